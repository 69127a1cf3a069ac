// Stand-in for the movie engine's overlay renderer (com.filter.apply.render.OverlayRenderer): keeps
// the overlays (such as the watermark) of the view it renders to; it draws nothing.
package com.filter.apply.render;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class OverlayRenderer {
    public GLTextureView view;
    public List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    // Where each bitmap goes, in screen pixels
    public List<RectF> rects = new ArrayList<RectF>();

    public OverlayRenderer(GLTextureView view) {
        this.view = view;
    }

    public void addOverlay(Bitmap bitmap, RectF rect) {
        bitmaps.add(bitmap);
        rects.add(rect);
    }
}
