/*
 * Answers Cancel in the trimmed-video delete dialog by cancelling it, so the file and the list
 * stay unchanged.
 */
package com.bridetia.photovideomaker.moviemaker.converter.result;

import android.content.DialogInterface;

final class DeleteDialogCancelListener implements DialogInterface.OnClickListener {
	   final VideoResultFragment fragment;

	   DeleteDialogCancelListener(VideoResultFragment fragment) {
	      this.fragment = fragment;
	   }

	   @Override
	   public final void onClick(DialogInterface dialog, int which) {
	      dialog.cancel();
	   }
	}
