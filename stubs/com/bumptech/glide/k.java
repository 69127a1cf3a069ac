package com.bumptech.glide;

/**
 * Stand-in for Glide's RequestManager (obfuscated): a(path) starts a load of an image file.
 */
public class k {

    public j a(String path) {
        return new j(path);
    }
}
