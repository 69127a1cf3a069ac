/*
 * Forwards a popup-menu choice for one row of the audio result list to
 * AudioResultFragment.handleMenuClick, along with the row position fixed when the listener was
 * built.
 */
package com.bridetia.photovideomaker.moviemaker.converter.result;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

public final class AudioMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
		   final int position;
		   final AudioResultFragment fragment;
		   
		   public AudioMenuItemClickListener(AudioResultFragment fragment, int position) {
		      this.fragment = fragment;
		      this.position = position;
		   }

		   @Override
		   public final boolean onMenuItemClick(MenuItem item) {
		      return fragment.handleMenuClick(item, position);
		   }
		}
