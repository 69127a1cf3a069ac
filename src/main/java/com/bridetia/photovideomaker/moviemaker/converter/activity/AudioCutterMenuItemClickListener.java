package com.bridetia.photovideomaker.moviemaker.converter.activity;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

/**
 * Ties a row's popup menu to its position in the audio cutter list.
 */
public final class AudioCutterMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final int position;
    final AudioCutterFragment fragment;

    public AudioCutterMenuItemClickListener(AudioCutterFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        return fragment.handleMenuClick(item, position);
    }
}
