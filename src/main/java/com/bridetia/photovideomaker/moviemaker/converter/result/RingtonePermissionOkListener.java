/*
 * Answers OK in the ringtone permission dialog by asking the fragment to open the system
 * write-settings page for this app.
 */
package com.bridetia.photovideomaker.moviemaker.converter.result;

import android.content.DialogInterface;

final class RingtonePermissionOkListener implements DialogInterface.OnClickListener {
		   final AudioResultFragment fragment;

		   RingtonePermissionOkListener(AudioResultFragment fragment) {
		      this.fragment = fragment;
		   }

		   @Override
		   public final void onClick(DialogInterface dialog, int which) {
		      fragment.openWriteSettings();
		   }
		}
