/*
 * Lists audio file names with an icon and a per-row "more" button, and narrows the list through a
 * case-insensitive name filter. The names and paths are parallel lists: index i of allNames
 * belongs to index i of allPaths. Filtering swaps shownNames and filteredPaths together, so
 * positions stay aligned. The more button opens a popup menu whose click handler gets the fragment
 * and the row position. That position indexes the filtered lists, not the full ones.
 */
package com.bridetia.photovideomaker.moviemaker.converter.adapter;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.converter.activity.AudioCutterFragment;
import com.bridetia.photovideomaker.moviemaker.converter.activity.AudioCutterMenuItemClickListener;

import java.util.ArrayList;

public final class AudioCutterAdapter extends BaseAdapter implements Filterable {
    /**
     * Static, so every instance shares one inflater, and the most recently constructed adapter
     * sets it.
     */
    private static LayoutInflater inflater;
    ListFilter listFilter;
    int iconResId = R.drawable.ic_audio;
    /**
     * allNames and allPaths must have equal length; the filter reads allPaths.get(i) for each
     * matching name index.
     */
    ArrayList<String> allNames;
    ArrayList<String> allPaths;
    AudioCutterFragment fragment;
    /**
     * Paths in the same order as shownNames. Consumers look up a row's path here by its position.
     */
    public ArrayList<String> filteredPaths;
    public ArrayList<String> shownNames;

    // Case-insensitive name filter; keeps the matching paths in filteredPaths
    final class ListFilter extends Filter {
        private ListFilter() {
        }

        @Override
        public final FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // A null or empty constraint restores the full lists.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<String> matchingNames = new ArrayList<>();
                ArrayList<String> matchingPaths = new ArrayList<>();
                for (int i = 0; i < AudioCutterAdapter.this.allNames.size(); i++) {
                    // Uppercases both sides for a substring match; for example, with names "Song",
                    // "intro", "Outro" and constraint "ro", "INTRO" and "OUTRO" match, giving
                    // count 2.
                    if (AudioCutterAdapter.this.allNames.get(i).toUpperCase().contains(constraint.toString().toUpperCase())) {
                        matchingNames.add(AudioCutterAdapter.this.allNames.get(i));
                        matchingPaths.add(AudioCutterAdapter.this.allPaths.get(i));
                    }
                }
                filterResults.count = matchingNames.size();
                filterResults.values = matchingNames;
                AudioCutterAdapter.this.filteredPaths = matchingPaths;
            } else {
                filterResults.count = AudioCutterAdapter.this.allNames.size();
                filterResults.values = AudioCutterAdapter.this.allNames;
                AudioCutterAdapter.this.filteredPaths = AudioCutterAdapter.this.allPaths;
            }
            return filterResults;
        }

        @Override
        public final void publishResults(CharSequence constraint, FilterResults filterResults) {
            // Runs on the UI thread after performFiltering. Swapping in the new list and notifying
            // refreshes the rows.
            AudioCutterAdapter.this.shownNames = (ArrayList<String>) filterResults.values;
            AudioCutterAdapter.this.notifyDataSetChanged();
        }
    }

    public final class ViewHolder {
        ImageView imageView;
        ImageView moreButton;
        TextView textView;

        public ViewHolder() {
        }
    }

    public AudioCutterAdapter(AudioCutterFragment fragment, Context context, ArrayList<String> names, ArrayList<String> paths) {
        this.fragment = fragment;
        // shownNames and allNames start as the same list object, so the adapter first shows every
        // name.
        this.shownNames = names;
        this.allNames = names;
        this.allPaths = paths;
        this.filteredPaths = paths;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return this.shownNames.size();
    }

    @Override
    public final Object getItem(int i) {
        return nameAt(i);
    }

    private String nameAt(int i) {
        return this.shownNames.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Returns i unless an earlier name is equal. With names "a", "b", "a", position 2 gets id
        // 0.
        return this.shownNames.indexOf(nameAt(i));
    }

    @Override
    public final Filter getFilter() {
        // Creates one filter lazily and reuses it for every later call.
        if (this.listFilter == null) {
            this.listFilter = new ListFilter();
        }
        return this.listFilter;
    }

    @Override
    public final View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View rowView;
        if (view == null) {
            // Inflates without a parent only for a new row; recycled rows reuse the ViewHolder
            // stored in their tag.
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
        viewHolder.textView.setText(this.shownNames.get(i));
        viewHolder.imageView.setImageResource(this.iconResId);
        // The listener is replaced on every call so that it captures the current position i, not
        // the one the recycled row had before.
        viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Does nothing when the adapter was built without a fragment.
                if (AudioCutterAdapter.this.fragment != null) {
                    AudioCutterFragment audioCutterFragment = AudioCutterAdapter.this.fragment;
                    int position = i;
                    PopupMenu popupMenu = new PopupMenu(audioCutterFragment, view);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_cut_audio, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new AudioCutterMenuItemClickListener(audioCutterFragment, position));
                    popupMenu.show();
                }
            }
        });
        return rowView;
    }
}
