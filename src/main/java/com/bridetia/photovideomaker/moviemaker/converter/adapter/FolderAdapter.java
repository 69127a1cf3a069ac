/*
 * Shows folders as rows with a name and a file count, using items from BaseListAdapter. A new row
 * gets a ViewHolder with its two text views. A recycled row gets its holder back from the view's
 * tag.
 */
package com.bridetia.photovideomaker.moviemaker.converter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.converter.model.FolderItem;

public final class FolderAdapter extends BaseListAdapter<FolderItem> {
    /**
     * Used only to look up the inflater service when a row is first created.
     */
    private Context context;

    final class ViewHolder {
        TextView countView;
        TextView nameView;

        private ViewHolder() {
        }
    }

    public FolderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the layout's own root layout parameters are not
            // applied against the list.
            view = layoutInflater.inflate(R.layout.folder_row, null);
            viewHolder.nameView = (TextView) view.findViewById(R.id.folder_name);
            viewHolder.countView = (TextView) view.findViewById(R.id.count);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        FolderItem folderItem = getItem(i);
        viewHolder.nameView.setText(folderItem.name);
        // String.valueOf is needed because setText(int) would treat the count as a string resource
        // id.
        viewHolder.countView.setText(String.valueOf(folderItem.fileCount));
        // The tag is stored after binding so that the next recycle of this view finds the holder.
        view.setTag(viewHolder);
        return view;
    }
}
