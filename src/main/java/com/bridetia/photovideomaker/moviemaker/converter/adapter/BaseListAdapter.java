/*
 * Base adapter backed by a list it owns. setItems copies the given elements into that list and
 * refreshes the view. Positions are used as ids, and an out-of-range position gives a null item
 * instead of an exception.
 */
package com.bridetia.photovideomaker.moviemaker.converter.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> items = new ArrayList<>();

    /**
     * Replaces the whole contents; a null list leaves the adapter empty.
     */
    public final void setItems(List<T> list) {
        updateItems(list, true, false);
    }

    /**
     * The clear step runs before the add, and notifyDataSetChanged always runs, even when list is
     * null.
     */
    private void updateItems(List<T> list, Boolean clear, Boolean prepend) {
        if (clear) {
            this.items.clear();
        }
        if (list != null) {
            if (prepend) {
                this.items.addAll(0, list);
            } else {
                this.items.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public T getItem(int i) {
        // Returns null for a negative position or one at or past the end.
        return (i < 0 || i >= getCount()) ? null : this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
