/*
 * Lists result audio file paths, one row per path, each with an icon and a "more" button. Rows are
 * recycled through a ViewHolder kept in the view tag. Pressing the button opens a popup menu built
 * from menu_result_ex_audio. The click handler gets the owning FileSizeUtils fragment and the row
 * position, so it can look up the path in the same list.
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
import com.bridetia.photovideomaker.moviemaker.converter.result.FileSizeMenuItemClickListener;
import com.bridetia.photovideomaker.moviemaker.converter.result.FileSizeUtils;

import java.util.ArrayList;

public final class ResultAudioAdapter extends BaseAdapter {
    /**
     * Static and shared by every instance; each constructor call overwrites it.
     */
    private static LayoutInflater inflater;
    int iconResId = R.drawable.ic_audio;
    FileSizeUtils resultFragment;
    /**
     * The displayed rows. Their order defines the positions passed to the menu handler.
     */
    ArrayList<String> paths;

    public final class ViewHolder {
        ImageView imageView;
        ImageView moreButton;
        TextView textView;

        public ViewHolder() {
        }
    }

    public ResultAudioAdapter(FileSizeUtils resultFragment, Context context, ArrayList<String> paths) {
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
        // Returns the position itself, boxed as an Integer, not the path.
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
            // Only new rows are inflated. Recycled rows take their holder from the tag set here.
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
        // The full path string is shown as the row text.
        viewHolder.textView.setText(this.paths.get(i));
        viewHolder.imageView.setImageResource(this.iconResId);
        // The listener is reset on each bind so that it captures this call's position i.
        viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // With a null fragment the button does nothing.
                if (ResultAudioAdapter.this.resultFragment != null) {
                    FileSizeUtils fileSizeUtils = ResultAudioAdapter.this.resultFragment;
                    int position = i;
                    // The popup is anchored to the clicked button and uses the fragment's activity
                    // as its context.
                    PopupMenu popupMenu = new PopupMenu(fileSizeUtils.getActivity(), view);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_result_ex_audio, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new FileSizeMenuItemClickListener(fileSizeUtils, position));
                    popupMenu.show();
                }
            }
        });
        return rowView;
    }
}
