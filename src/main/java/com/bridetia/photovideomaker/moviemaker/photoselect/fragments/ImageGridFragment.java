/*
 * The owning activity fills images and the three listener fields, then the fragment shows them;
 * the adapter exists from construction, so setImages works before or after the view is created.
 * Taps never change an Image here: the cell reads image.selected, calls the matching listener, and
 * the listener updates the flags and calls setImages to redraw. canReturnToAlbums uses the kept
 * root view to tell whether the grid is still attached.
 */
package com.bridetia.photovideomaker.moviemaker.photoselect.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.converter.adapter.BaseListAdapter;
import com.bridetia.photovideomaker.moviemaker.photoselect.adapters.ImageGridAdapterCallbacks.ImageDeselectListener;
import com.bridetia.photovideomaker.moviemaker.photoselect.adapters.ImageGridAdapterCallbacks.ImagePreviewListener;
import com.bridetia.photovideomaker.moviemaker.photoselect.adapters.ImageGridAdapterCallbacks.ImageSelectListener;
import com.bridetia.photovideomaker.moviemaker.photoselect.objects.Image;

import java.util.ArrayList;

/**
 * Shows one album's images in a grid, each marked when selected. A tap asks the listeners to
 * select or deselect the image, a long press to preview it. The listeners change the flags and
 * then call setImages to redraw.
 */
public class ImageGridFragment extends Fragment {
    /**
     * Handed to the adapter in onCreateView, so a list set before the view exists is the one
     * shown.
     */
    public ArrayList<Image> images = new ArrayList<>();
    /**
     * The three listeners are called without a null check, so all must be set before the first tap
     * or long press.
     */
    public ImagePreviewListener previewListener;
    public ImageDeselectListener deselectListener;
    public ImageSelectListener selectListener;
    /**
     * Kept after onCreateView so canReturnToAlbums can check whether it is still attached.
     */
    private View rootView;

    private BaseListAdapter<Image> adapter = new BaseListAdapter<Image>() {
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled cell still carries the previous position's picture, check mark and
            // listeners, so all are set again below.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_image, parent, false);
            }
            final Image image = getItem(position);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_grid_image);
            ImageView checkView = (ImageView) convertView.findViewById(R.id.iv_grid_check);
            Glide.with(parent.getContext()).load(image.path).into(imageView);
            // GONE rather than INVISIBLE, so an unselected cell takes no space for the mark.
            checkView.setVisibility(image.selected ? View.VISIBLE : View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice uses the flag at tap time; the grid only looks changed once the
                    // listener calls setImages.
                    if (image.selected) {
                        deselectListener.deselectImage(position);
                    } else {
                        selectListener.selectImage(position);
                    }
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    previewListener.showPreview(position);
                    // Returning true consumes the long press, so the tap's click listener does not
                    // fire too.
                    return true;
                }
            });
            return convertView;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_image_grid, container, false);
        GridView gridView = (GridView) rootView.findViewById(R.id.gv_images);
        adapter.setItems(images);
        gridView.setAdapter(adapter);
        return rootView;
    }

    /**
     * Both the field and the adapter get the new list, so a later onCreateView shows the same
     * images.
     */
    public void setImages(ArrayList<Image> images) {
        this.images = images;
        adapter.setItems(images);
    }

    // True while the grid is on screen: replacing the fragment takes its view out of the
    // container.
    public boolean canReturnToAlbums() {
        // Before onCreateView rootView is null, which gives false.
        return rootView != null && rootView.getParent() != null;
    }
}
