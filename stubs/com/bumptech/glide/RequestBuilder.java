package com.bumptech.glide;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * Stand-in for Glide's RequestBuilder: into(imageView) shows the file in the view through
 * universal-image-loader, which needs the file:// scheme.
 */
public class RequestBuilder {
    String path;

    RequestBuilder(String path) {
        this.path = path;
    }

    public void into(ImageView imageView) {
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path), imageView);
    }
}
