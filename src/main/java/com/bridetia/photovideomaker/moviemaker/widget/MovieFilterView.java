/*
 * Connects a list of FilterItem to the thumbnail row of MovieMenuView: setItemList adds one
 * thumbnail per item, tagged with its list index, and a tap maps that index back to the item for
 * the FilterCallback.
 */
package com.bridetia.photovideomaker.moviemaker.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * The filter menu: a row of filter thumbnails. Choosing one hands it to the callback.
 */
public class MovieFilterView extends MovieMenuView {
    private List<FilterItem> itemList;
    private FilterCallback filterCallback;

    public MovieFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemList(List<FilterItem> itemList) {
        this.itemList = itemList;
        for (int i = 0; i < itemList.size(); i++) {
            addItem(itemList.get(i).iconRes, itemList.get(i).name, i);
        }
    }

    public void setFilterCallback(FilterCallback filterCallback) {
        this.filterCallback = filterCallback;
    }

    @Override
    void onItemClick(int index) {
        // Without a callback a tap only moves the highlight, which the base class does before
        // calling this method.
        if (filterCallback != null) {
            filterCallback.onFilterSelected(itemList.get(index));
        }
    }

    public interface FilterCallback {
        void onFilterSelected(FilterItem item);
    }
}
