package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for Google Mobile Ads' formats.NativeAd, used only for its Image type.
 */
public abstract class NativeAd {

    public static abstract class Image {

        public abstract Drawable getDrawable();
    }
}
