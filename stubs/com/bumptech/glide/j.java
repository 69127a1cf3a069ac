package com.bumptech.glide;

import android.widget.ImageView;

import com.c.a.b.d_2;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * Stand-in for Glide's RequestBuilder (obfuscated): a(imageView) shows the file in the view through
 * the app's image loader, which needs the file:// scheme.
 */
public class j {
    String path;

    j(String path) {
        this.path = path;
    }

    public void a(ImageView imageView) {
        d_2.a().a(ImageDownloader.Scheme.FILE.wrap(path), imageView);
    }
}
