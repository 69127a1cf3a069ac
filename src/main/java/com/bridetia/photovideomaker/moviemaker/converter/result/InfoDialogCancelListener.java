/*
 * Answers Cancel in the video info dialog by cancelling it; the dialog only displays name, date
 * and size, so nothing else changes.
 */
package com.bridetia.photovideomaker.moviemaker.converter.result;

import android.content.DialogInterface;

final class InfoDialogCancelListener implements DialogInterface.OnClickListener {
	   final VideoResultFragment fragment;
	   
	   InfoDialogCancelListener(VideoResultFragment fragment) {
	      this.fragment = fragment;
	   }

	   @Override
	   public final void onClick(DialogInterface dialog, int which) {
	      dialog.cancel();
	   }
	}
