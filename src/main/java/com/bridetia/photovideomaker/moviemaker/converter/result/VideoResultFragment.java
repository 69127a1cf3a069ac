/*
 * Shows the videos of one media-store bucket, newest first by date taken, queried off the UI
 * thread by VideoQueryTask. On the UI thread, the task's result replaces the shared cursor field
 * and the adapter. Taps and popup menus then move that one cursor to the touched row before
 * reading its file path. Menu actions delete the file (through DeleteConfirmListener, which
 * reloads the bucket), extract audio, show info, play or share. loadVideos cancels an unfinished
 * query before starting the next, so only the latest query fills the list.
 */
package com.bridetia.photovideomaker.moviemaker.converter.result;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.converter.VideoPopupCursorAdapter;
import com.bridetia.photovideomaker.moviemaker.converter.activity.ExtractAudio;
import com.bridetia.photovideomaker.moviemaker.photoselect.MyVideos;
import com.bridetia.photovideomaker.moviemaker.photoselect.utils.AppConfig;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

public final class VideoResultFragment extends Fragment {
	private ListView listView = null;
	private VideoResultFragment.VideoQueryTask queryTask;

	/**
	 * Shared by the adapter, the tap handler and the popup menu. Each action moves its position,
	 * so every reader must position it first.
	 */
	Cursor cursor = null;
	Set<Object> selectedItems = new HashSet<>();

	public final void loadVideos(String bucketName) {
		// A cancelled task gets onCancelled instead of onPostExecute from AsyncTask, so its result
		// never reaches the list.
		if (this.queryTask != null && this.queryTask.getStatus() != AsyncTask.Status.FINISHED) {
			this.queryTask.cancel(true);
		}

		this.queryTask = new VideoResultFragment.VideoQueryTask();
		// THREAD_POOL_EXECUTOR lets this query run alongside other AsyncTasks instead of queueing
		// behind them on the serial default executor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.queryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{bucketName});
		} else {
			this.queryTask.execute(new String[]{bucketName});
		}

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.result_trim_video, container, false);
		listView = (ListView) view.findViewById(R.id.trim_video_listview);
		// "trim video" is the bucket this page lists; DeleteConfirmListener reloads the same name.
		loadVideos("trim video");
		return view;
	}

	/**
	 * Reads the path from the cursor's current row, which VideoMenuItemClickListener sets just
	 * before calling; returns false for unknown menu ids.
	 */
	boolean handleMenuClick(MenuItem item) {
		Cursor current = this.cursor;
		String filePath = current.getString(current.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
		AlertDialog.Builder deleteDialog;
		switch(item.getItemId()) {
		case R.id.menu_delete:
			//alert
			deleteDialog = new AlertDialog.Builder(getActivity());
			deleteDialog.setTitle(getString(R.string.are_you_sure));
			// The path is bound into the OK listener now, not read from the cursor again when OK
			// is pressed.
			deleteDialog.setMessage(getString(R.string.delete_the_file))
					.setCancelable(false)
					.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this, filePath))
					.setNegativeButton(android.R.string.cancel, new DeleteDialogCancelListener(this));

			deleteDialog.create().show();
			return true;
		case R.id.menu_extract:
			Intent selectedVideo = new Intent(getActivity(), ExtractAudio.class);
			selectedVideo.putExtra("videofilename", filePath);
			startActivity(selectedVideo);
			return true;
		case R.id.menu_info:
			File file = new File(filePath);
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			String lastModDate = dateFormat.format((file.lastModified()));
			String fileSizeInKB = FileSizeUtils.formatFileSize(file);
			AlertDialog.Builder infoDialog = new AlertDialog.Builder(getActivity());
			infoDialog.setTitle(getString(R.string.info));
			infoDialog.setMessage("Name: " + file.getName() + "\n" + "Date: " + lastModDate + "\n" + "Size: " + fileSizeInKB)
					.setCancelable(false)
					.setNegativeButton(android.R.string.cancel, new InfoDialogCancelListener(this));
			AlertDialog alert = infoDialog.create();
			alert.show();
			return true;
		case R.id.menu_play:
			// playerMode is set to 1 on both play routes, the menu and the row tap; the player
			// screen gets the path under two extras.
			AppConfig.playerMode = 1;
			Intent i = new Intent(getActivity(), MyVideos.class);
			i.putExtra("imageUri", filePath);
			i.putExtra("file_path", filePath);
			startActivity(i);
			return true;
		case R.id.menu_share:
			Intent shareIntent = new Intent();
			String imagePath  = filePath;
			Uri uri = Uri.parse(imagePath.startsWith("file") ? imagePath :(
					imagePath.startsWith("content") ? imagePath :(
							imagePath.startsWith("FILE") ? imagePath :(
									imagePath.startsWith("CONTENT") ? imagePath : "file://" + imagePath))));
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			shareIntent.setType("video/*");
			startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_file)));
			return true;

		default:
			return false;
		}
	}

	// 删除文件
	public static void removeMediaEntry(ContentResolver contentResolver, File file) {
		// Uses the same matching as the audio page's removeMediaEntry: canonical path first, then
		// the absolute path if nothing matched and the two differ. Below API 11 nothing is
		// removed.
		String absPath;
		try {
			absPath = file.getCanonicalPath();
		} catch (IOException e) {
			absPath = file.getAbsolutePath();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Uri uri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
			int numRows = contentResolver.delete(uri, "_data=?", new String[]{absPath});
			if (numRows == 0 && !file.getAbsolutePath().equals(absPath)) {
				contentResolver.delete(uri, "_data=?", new String[]{file.getAbsolutePath()});
			}
		}
	}

	// 查询视频
	final class VideoQueryTask extends AsyncTask<String,Void,Object> {
		private VideoQueryTask() {
		}

		@Override
		public final Object doInBackground(String... params) {
			// params[0] is the bucket name passed by loadVideos.
			return queryVideos(params);
		}

		/**
		 * The result goes to onPostExecute, which puts it into the fragment's cursor field on the
		 * UI thread together with the adapter. A failed query gives null, which leaves the
		 * previous value in place.
		 */
		private Cursor queryVideos(String... params) {
			try {
				// The bucket name goes in as a selection argument rather than into the SQL text,
				// and datetaken DESC puts the newest first.
				return VideoResultFragment.this.getActivity().getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "bucket_display_name = ?", new String[]{params[0]}, "datetaken DESC");
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		public final void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The cursor it replaces is closed; the new adapter below takes the new one.
			if (result != null) {
				if (VideoResultFragment.this.cursor != null)
					VideoResultFragment.this.cursor.close();
				VideoResultFragment.this.cursor = (Cursor) result;
			}
			// An empty cursor, or none at all, clears the adapter, so a bucket whose last video
			// was deleted shows an empty list.
			if (VideoResultFragment.this.cursor != null && VideoResultFragment.this.cursor.getCount() > 0) {
				VideoPopupCursorAdapter adapter = new VideoPopupCursorAdapter(VideoResultFragment.this.getActivity(), VideoResultFragment.this.cursor);
				VideoResultFragment.this.listView.setAdapter(adapter);
				VideoResultFragment.this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Checked again at tap time, because a later reload may have replaced the
						// field since this listener was set.
						if (VideoResultFragment.this.cursor != null && VideoResultFragment.this.cursor.getCount() > 0 && VideoResultFragment.this.cursor.moveToPosition(position)) {
							String filePath = VideoResultFragment.this.cursor.getString(VideoResultFragment.this.cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
							AppConfig.playerMode = 1;
							Intent i = new Intent(VideoResultFragment.this.getContext(), MyVideos.class);
							i.putExtra("imageUri", filePath);
							i.putExtra("file_path", filePath);
							VideoResultFragment.this.startActivity(i);
						}
					}
				});
				VideoResultFragment.this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
						VideoResultFragment fragment = VideoResultFragment.this;
						// The popup is anchored on the row's video_more view.
						View moreButton = view.findViewById(R.id.video_more);
						PopupMenu menu = new PopupMenu(fragment.getActivity(), moreButton);
						menu.getMenuInflater().inflate(R.menu.menu_result_trim_video, menu.getMenu());
						// Only the position is captured here; the listener moves the cursor to it
						// when a menu item is chosen.
						menu.setOnMenuItemClickListener(new VideoMenuItemClickListener(fragment, position));
						menu.show();
						return true;
					}
				});
			} else {
				VideoResultFragment.this.listView.setAdapter(null);
			}

		}
	}
}
