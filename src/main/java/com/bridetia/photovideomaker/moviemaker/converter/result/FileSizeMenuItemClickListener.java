package com.bridetia.photovideomaker.moviemaker.converter.result;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

/**
 * Ties an extracted-audio row's popup menu to its row. The position captured when the menu is
 * built is passed on each click.
 */
public final class FileSizeMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final int position;
    final FileSizeUtils fragment;

    public FileSizeMenuItemClickListener(FileSizeUtils fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        return fragment.handleMenuClick(item, position);
    }
}
