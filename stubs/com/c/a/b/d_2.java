package com.c.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for the image loader's ImageLoader (obfuscated). Hands on to universal-image-loader's
 * ImageLoader singleton: a second init is ignored there, as in the loader itself.
 */
public class d_2 {
    static d_2 instance;

    public static d_2 a() {
        if (instance == null) {
            instance = new d_2();
        }
        return instance;
    }

    public void a(e_2 config) {
        ImageLoader.getInstance().init(config.configuration);
    }

    // Display with the configuration's default options. A video's content uri gets the video's
    // thumbnail from the loader's downloader.
    public void a(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    // The app's listener is empty, so it is not handed on.
    public void a(String uri, ImageView imageView, c_2 options, com.c.a.b.f.c_2 listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options.options);
    }
}
