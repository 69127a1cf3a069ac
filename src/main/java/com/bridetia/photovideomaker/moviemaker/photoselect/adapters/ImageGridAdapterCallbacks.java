package com.bridetia.photovideomaker.moviemaker.photoselect.adapters;

/**
 * What the image grid reports to its activity. Each position indexes the grid's image list.
 */
public interface ImageGridAdapterCallbacks {

    interface ImagePreviewListener {
        void showPreview(int position);
    }

    interface ImageSelectListener {
        void selectImage(int position);
    }

    interface ImageDeselectListener {
        void deselectImage(int position);
    }
}
