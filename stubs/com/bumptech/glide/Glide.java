package com.bumptech.glide;

import android.content.Context;

/**
 * Stand-in for Glide: Glide.with(context).load(path).into(imageView) loads an image file into a
 * view, here through universal-image-loader.
 */
public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
