package com.bridetia.photovideomaker.moviemaker.converter.result;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

/**
 * Carries the long-pressed position to the menu click, because the shared cursor may move between
 * showing the menu and choosing an item.
 */
final class VideoMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
		   final int position;
		   final VideoResultFragment fragment;
		   
		   VideoMenuItemClickListener(VideoResultFragment fragment, int position) {
		      this.fragment = fragment;
		      this.position = position;
		   }

		   @Override
		   public final boolean onMenuItemClick(MenuItem item) {
		      // point the shared cursor at the long-clicked row before acting on it; a row that a
		      // reload has dropped is not acted on
		      return fragment.cursor.moveToPosition(position) && fragment.handleMenuClick(item);
		   }
		}
