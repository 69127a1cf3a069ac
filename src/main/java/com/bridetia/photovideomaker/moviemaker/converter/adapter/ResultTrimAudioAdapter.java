/*
 * Shows trimmed audio results as rows with the path text, an icon and a "more" button. Rows are
 * recycled through a ViewHolder held in the view tag. The button opens a popup from
 * menu_result_trim_audio. AudioMenuItemClickListener handles its choices and gets the
 * AudioResultFragment and the row's position in paths.
 */
package com.bridetia.photovideomaker.moviemaker.converter.adapter;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.converter.result.AudioMenuItemClickListener;
import com.bridetia.photovideomaker.moviemaker.converter.result.AudioResultFragment;

import java.util.ArrayList;

public final class ResultTrimAudioAdapter extends BaseAdapter {
    /**
     * One inflater is shared across instances; the latest constructor call sets it.
     */
    private static LayoutInflater inflater;
    int iconResId = R.drawable.ic_audio;
    AudioResultFragment resultFragment;
    /**
     * The positions passed to the menu listener index this list.
     */
    ArrayList<String> paths;

    public final class ViewHolder {
        ImageView imageView;
        ImageView moreButton;
        TextView textView;

        public ViewHolder() {
        }
    }

    public ResultTrimAudioAdapter(AudioResultFragment resultFragment, Context context, ArrayList<String> paths) {
        this.resultFragment = resultFragment;
        this.paths = paths;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return this.paths.size();
    }

    @Override
    public final Object getItem(int i) {
        // The item is the boxed position, not the path at that position.
        return i;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View rowView;
        if (view == null) {
            // Inflated without a parent when no recycled view exists; the holder is cached in the
            // tag for reuse.
            rowView = inflater.inflate(R.layout.result_row, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) rowView.findViewById(R.id.result_text);
            viewHolder.imageView = (ImageView) rowView.findViewById(R.id.result_image);
            viewHolder.moreButton = (ImageView) rowView.findViewById(R.id.result_more_options);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            rowView = view;
        }
        // The row shows the full path string as stored in the list.
        viewHolder.textView.setText(this.paths.get(i));
        viewHolder.imageView.setImageResource(this.iconResId);
        // Set again on every bind so that a recycled row reports its new position rather than the
        // old one.
        viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The button is inert if the adapter was built with a null fragment.
                if (ResultTrimAudioAdapter.this.resultFragment != null) {
                    AudioResultFragment audioResultFragment = ResultTrimAudioAdapter.this.resultFragment;
                    int position = i;
                    // The popup's context is the fragment's activity, and it is anchored to the
                    // tapped button.
                    PopupMenu popupMenu = new PopupMenu(audioResultFragment.getActivity(), view);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_result_trim_audio, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new AudioMenuItemClickListener(audioResultFragment, position));
                    popupMenu.show();
                }
            }
        });
        return rowView;
    }
}
