/*
 * Each row is a recycled item_album view filled from getItem(position); the album list goes to the
 * base adapter through setItems, and the listener given to the constructor receives every row tap.
 */
package com.bridetia.photovideomaker.moviemaker.photoselect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.converter.adapter.BaseListAdapter;
import com.bridetia.photovideomaker.moviemaker.photoselect.objects.Album;

import java.util.ArrayList;

/**
 * Rows of the album list: the newest image as cover, the album name and its image count. A tap
 * on a row hands its position to the listener.
 */
public class AlbumAdapter extends BaseListAdapter<Album> {
    private Context context;
    private AlbumClickListener listener;

    public interface AlbumClickListener {
        void onAlbumSelected(int position);
    }

    public AlbumAdapter(Context context, ArrayList<Album> albums, AlbumClickListener listener) {
        this.context = context;
        // The caller's list is passed straight to the base adapter, which then serves getItem and
        // the row count.
        setItems(albums);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so every field and the click listener below are set
        // again on each call to match the current position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_album, parent, false);
        }
        Album album = getItem(position);
        ImageView cover = (ImageView) convertView.findViewById(R.id.iv_album_cover);
        TextView name = (TextView) convertView.findViewById(R.id.tv_album_name);
        TextView count = (TextView) convertView.findViewById(R.id.tv_album_count);
        name.setText(album.name);
        // The count is the album's image list size in brackets, e.g. 12 images give "(12)".
        count.setText("(" + album.images.size() + ")");
        // The cover is the album's first image, so each album must hold at least one image;
        // AlbumListFragment only creates an album while adding an image to it.
        Glide.with(context).load(album.images.get(0).path).into(cover);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAlbumSelected(position);
            }
        });
        return convertView;
    }
}
