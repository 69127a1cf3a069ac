/*
 * Answers No in the ringtone permission dialog by dismissing it, so the ringtone stays unchanged
 * and no settings screen opens.
 */
package com.bridetia.photovideomaker.moviemaker.converter.result;

import android.content.DialogInterface;

final class RingtonePermissionCancelListener implements DialogInterface.OnClickListener {
		   final AudioResultFragment fragment;

		   RingtonePermissionCancelListener(AudioResultFragment fragment) {
		      this.fragment = fragment;
		   }

		   @Override
		   public final void onClick(DialogInterface dialog, int which) {
		      dialog.dismiss();
		   }
		}
