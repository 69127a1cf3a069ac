package com.bumptech.glide;

/**
 * Stand-in for Glide's RequestManager: load(path) starts a load of an image file.
 */
public class RequestManager {

    public RequestBuilder load(String path) {
        return new RequestBuilder(path);
    }
}
