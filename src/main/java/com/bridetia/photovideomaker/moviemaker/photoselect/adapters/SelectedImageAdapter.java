/*
 * The adapter keeps a reference to the caller's list rather than its own copy, so getItemCount and
 * onBindViewHolder always read that list as it stands. Each holder wires its remove view once,
 * when created, and reports the holder's position at tap time, so a holder rebound to another
 * image needs no new listener.
 */
package com.bridetia.photovideomaker.moviemaker.photoselect.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.photoselect.objects.Image;

import java.util.ArrayList;

/**
 * The strip of picked images. It shows the caller's own list, so the caller changes that list and
 * then calls notifyDataSetChanged. The remove control hands the item's position to the listener.
 */
public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.PickedViewHolder> {
    private ArrayList<Image> images;
    private Context context;
    private SelectedImageRemoveListener removeListener;

    public interface SelectedImageRemoveListener {
        void removeSelectedImage(int position);
    }

    /**
     * The list is held by reference; adding or removing here shows up only after the caller
     * notifies the adapter.
     */
    public SelectedImageAdapter(ArrayList<Image> images, Context context, SelectedImageRemoveListener removeListener) {
        this.images = images;
        this.context = context;
        this.removeListener = removeListener;
    }

    @Override
    public PickedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_picked_image, parent, false);
        return new PickedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PickedViewHolder holder, int position) {
        // Only the picture is bound per position; the remove click needs no rebinding because it
        // looks up its position when tapped.
        Glide.with(context).load(images.get(position).path).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class PickedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;
        public ImageView remove;

        public PickedViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_picked_image);
            remove = (ImageView) view.findViewById(R.id.iv_picked_remove);
            remove.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the item's current position even after earlier items were
            // removed; during a pending layout it can be RecyclerView.NO_POSITION (-1), which is
            // passed on as it is.
            removeListener.removeSelectedImage(getAdapterPosition());
        }
    }
}
