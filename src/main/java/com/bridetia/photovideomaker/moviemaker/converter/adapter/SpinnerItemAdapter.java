/*
 * Shows BitrateOption labels in a spinner. It uses one layout for the closed selection and another
 * for the dropdown rows. Both views read the label from the list given to the constructor, the
 * same list ArrayAdapter uses for its count, so positions match.
 */
package com.bridetia.photovideomaker.moviemaker.converter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.converter.activity.BitrateOption;

import java.util.List;

public final class SpinnerItemAdapter extends ArrayAdapter<BitrateOption> {
    private Context context;
    /**
     * The same list object given to the superclass, kept so that the label can be read by
     * position.
     */
    List<BitrateOption> items = null;

    static final class ViewHolder {
        TextView nameView;

        private ViewHolder() {
        }
    }

    public SpinnerItemAdapter(Context context, List<BitrateOption> list) {
        // The layout passed here is used only by the base class; both overridden methods inflate
        // their own layouts.
        super(context, R.layout.spinner_selected_item1, list);
        this.context = context;
        this.items = list;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // The selected view inflates without a parent and looks up the text view on each call,
            // with no holder.
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spinner_selected_item1, null);
        }
        ((TextView) view.findViewById(R.id.text)).setText(this.items.get(i).label);
        return view;
    }

    @Override
    public final View getDropDownView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Dropdown rows are inflated against the parent without attaching, so the parent's
            // layout parameters apply.
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spinner_list_item, viewGroup, false);
        }
        // A holder is created once per view and found again from its tag when the row is recycled.
        if (view.getTag() == null) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) view.findViewById(R.id.text);
            view.setTag(viewHolder);
        }
        ((ViewHolder) view.getTag()).nameView.setText(this.items.get(i).label);
        return view;
    }
}
