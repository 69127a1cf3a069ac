package com.bridetia.photovideomaker.moviemaker.photoselect.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.bridetia.photovideomaker.moviemaker.photoselect.objects.Image;

import java.util.ArrayList;

/**
 * Reads the device's images from the media store once, newest first. allImages holds one Image
 * per file and albumNames each album name once, in the order the albums are first met.
 */
public class ImageFetcher {
    public ArrayList<Image> allImages = new ArrayList<>();
    public ArrayList<String> albumNames = new ArrayList<>();

    public ImageFetcher(Context context) {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // The query returns null when no media store answers.
        if (cursor == null) {
            return;
        }
        int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        int albumColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        while (cursor.moveToNext()) {
            String album = cursor.getString(albumColumn);
            allImages.add(new Image(cursor.getString(dataColumn), album));
            if (!albumNames.contains(album)) {
                albumNames.add(album);
            }
        }
        cursor.close();
    }
}
