package com.c.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Stand-in for the image loader's ImageScaleType (obfuscated). Hands on to universal-image-loader's
 * ImageScaleType; only the constant the app uses is here.
 */
public enum d {
    d(ImageScaleType.IN_SAMPLE_INT);

    public final ImageScaleType scaleType;

    d(ImageScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
