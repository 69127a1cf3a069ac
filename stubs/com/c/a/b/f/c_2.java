package com.c.a.b.f;

/**
 * Stand-in for the image loader's SimpleImageLoadingListener (obfuscated). The app only makes an
 * empty one, so it has no members and the stand-in loader does not call it.
 */
public class c_2 {
}
