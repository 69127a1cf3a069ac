package com.bumptech.glide;

import android.content.Context;

/**
 * Stand-in for Glide (obfuscated): c_2.a(context).a(path).a(imageView) loads an image file into a
 * view, here through the app's image loader (com.c.a.b.d_2, on universal-image-loader).
 */
public class c_2 {

    public static k a(Context context) {
        return new k();
    }
}
