/*
 * Fills rows of a video list from a MediaStore cursor. newView inflates an empty row, and bindView
 * fills it from the cursor's current row: the title, a duration formatted by TimeFormatter, and a
 * thumbnail that ImageLoader loads from the video's content URI.
 */
package com.bridetia.photovideomaker.moviemaker.converter;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.converter.util.TimeFormatter;

public final class VideoCursorAdapter extends CursorAdapter {
    public VideoCursorAdapter(Context context, Cursor cursor) {
        // Flag 0 asks CursorAdapter neither to requery automatically nor to register a content
        // observer, so the owner must swap in new cursors itself.
        super(context, cursor, 0);
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.video_row, viewGroup, false);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        ImageView imageView = (ImageView) view.findViewById(R.id.image_preview);
        TextView nameView = (TextView) view.findViewById(R.id.file_name);
        TextView durationView = (TextView) view.findViewById(R.id.duration);
        // The cursor must include the TITLE, DURATION and _ID columns; getColumnIndexOrThrow
        // throws IllegalArgumentException for any missing one.
        String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE));
        String duration = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
        int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
        nameView.setText(title);
        // A null duration clears the text view; a non-numeric one makes parseInt throw.
        if (duration != null) {
            durationView.setText(TimeFormatter.formatDuration(Integer.parseInt(duration)));
        } else {
            durationView.setText("");
        }
        // The URI is the external video collection URI with the row id appended; for id 42 it ends
        // in /42. ImageLoader loads the image asynchronously with the default options set in
        // MyApplication.
        ImageLoader.getInstance().displayImage(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id).toString(), imageView);
    }
}
