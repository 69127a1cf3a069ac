package com.c.a.b;

import android.graphics.BitmapFactory;
import android.os.Handler;

import com.c.a.b.a.d;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Stand-in for the image loader's DisplayImageOptions (obfuscated). It wraps universal-image-loader's
 * DisplayImageOptions; the builder's fields carry over to its builder.
 */
public class c_2 {
    final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }

    public static class a_2 {
        // image shown while loading, for an empty uri, and on failure (0: none)
        public int a;
        public int b;
        public int c;
        public boolean g;  // reset the view before loading
        public boolean h;  // cache in memory
        public boolean i;  // cache on disk
        public d j;  // scale type, null keeps the loader's default
        public BitmapFactory.Options k = new BitmapFactory.Options();  // decoding options
        public int l;  // delay before loading, in ms
        public boolean m;  // consider EXIF orientation
        public Handler r;  // handler the result is displayed through

        public a_2() {
        }

        public c_2 a() {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                    .showImageOnLoading(a)
                    .showImageForEmptyUri(b)
                    .showImageOnFail(c)
                    .resetViewBeforeLoading(g)
                    .cacheInMemory(h)
                    .cacheOnDisk(i)
                    .decodingOptions(k)
                    .delayBeforeLoading(l)
                    .considerExifParams(m)
                    .handler(r);
            if (j != null) {
                builder.imageScaleType(j.scaleType);
            }
            return new c_2(builder.build());
        }
    }
}
