package com.c.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.concurrent.Executor;

/**
 * Stand-in for the image loader's ImageLoaderConfiguration (obfuscated). It wraps
 * universal-image-loader's configuration; the builder's fields carry over to its builder.
 */
public class e_2 {
    final ImageLoaderConfiguration configuration;

    e_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class a_2 {
        Context context;
        public Executor b;  // task executor
        public Executor c;  // task executor for cached images
        public int d = ImageLoaderConfiguration.Builder.DEFAULT_THREAD_POOL_SIZE;  // thread pool size
        public c_2 e;  // default display options, null keeps the loader's default

        public a_2(Context context) {
            this.context = context;
        }

        public e_2 a() {
            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                    .threadPoolSize(d);
            if (b != null) {
                builder.taskExecutor(b);
            }
            if (c != null) {
                builder.taskExecutorForCachedImages(c);
            }
            if (e != null) {
                builder.defaultDisplayImageOptions(e.options);
            }
            return new e_2(builder.build());
        }
    }
}
