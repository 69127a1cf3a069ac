/*
 * Handles OK in the trimmed-video delete dialog. It deletes the file at the stored path and shows
 * a toast for success or failure.
 */
package com.bridetia.photovideomaker.moviemaker.converter.result;

import android.content.DialogInterface;
import android.widget.Toast;

import com.moviemaker.photovideomaker.mivi.R;

import java.io.File;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	   final VideoResultFragment fragment;
	   final String filePath;

	   DeleteConfirmListener(VideoResultFragment fragment, String filePath) {
	      this.fragment = fragment;
	      this.filePath = filePath;
	   }

	   @Override
	   public final void onClick(DialogInterface dialog, int which) {
	      // The path was fixed when the dialog was built, so a reload before OK does not change
	      // which file is deleted.
	      File file = new File(filePath);
	      VideoResultFragment owner = fragment;
		   boolean deleted;
		   VideoResultFragment target = owner;

		   if (new File(filePath).delete()) {
			   deleted = true;
		   } else {
			   deleted = false;
		   }
		   if (deleted) {
			   Toast.makeText(target.getActivity(), target.getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
		   } else {
			   Toast.makeText(target.getActivity(), target.getString(R.string.sorry_unable_to_delete),  Toast.LENGTH_SHORT).show();
		   }
		   // Row removal runs after either toast, then loadVideos queries the trimmed-video bucket
		   // again so the list follows the media store.
		   VideoResultFragment.removeMediaEntry(fragment.getActivity().getApplicationContext().getContentResolver(), file);
		   fragment.loadVideos("trim video");
	   }
	}
