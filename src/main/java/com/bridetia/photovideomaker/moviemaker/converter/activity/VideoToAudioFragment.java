package com.bridetia.photovideomaker.moviemaker.converter.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.converter.VideoCursorAdapter;
import com.bridetia.photovideomaker.moviemaker.converter.adapter.FolderAdapter;
import com.bridetia.photovideomaker.moviemaker.converter.model.FolderItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Video chooser of the "video to audio" tool. It first lists the device's video folders (media-store
 * buckets) with their counts, then the videos of the chosen folder. A tapped video opens the next
 * screen with its path in the "videofilename" extra. VideoCutterFragment is the same chooser with
 * another next screen.
 */
public class VideoToAudioFragment extends Activity {

    ListView listView;
    TextView titleText;
    FolderAdapter folderAdapter;
    // The chosen folder's videos; null while the folders are shown.
    Cursor videoCursor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_chooser);

        titleText = (TextView) findViewById(R.id.chooser_title);
        listView = (ListView) findViewById(R.id.chooser_list);

        folderAdapter = new FolderAdapter(this);
        folderAdapter.setItems(loadFolders());
        showFolders();
    }

    /**
     * The screen that a chosen video opens.
     */
    protected Class<?> nextScreen() {
        return ExtractAudio.class;
    }

    /**
     * Counts the media-store videos of each bucket, in bucket name order.
     */
    List<FolderItem> loadFolders() {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.BUCKET_DISPLAY_NAME}, null, null,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        if (cursor != null) {
            int column = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String bucket = cursor.getString(column);
                Integer count = counts.get(bucket);
                counts.put(bucket, count == null ? 1 : count + 1);
            }
            cursor.close();
        }

        List<FolderItem> folders = new ArrayList<FolderItem>();
        for (Map.Entry<String, Integer> entry : counts.entrySet())
            folders.add(new FolderItem(entry.getKey(), entry.getValue()));
        return folders;
    }

    void showFolders() {
        titleText.setText(R.string.v2a_video_folders);
        listView.setAdapter(folderAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showVideos(folderAdapter.getItem(position).name);
            }
        });
    }

    void showVideos(String bucket) {
        // The bucket name goes to the query as a parameter. VideoCursorAdapter reads _ID, TITLE
        // and DURATION; DATA is the path handed on.
        videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION},
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{bucket},
                MediaStore.Video.Media.TITLE);

        titleText.setText(bucket);
        listView.setAdapter(new VideoCursorAdapter(this, videoCursor));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                videoCursor.moveToPosition(position);
                Intent intent = new Intent(VideoToAudioFragment.this, nextScreen());
                intent.putExtra("videofilename", videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                startActivity(intent);
            }
        });
    }

    void closeVideos() {
        if (videoCursor != null) {
            videoCursor.close();
            videoCursor = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back from a folder's videos returns to the folder list.
        if (videoCursor != null) {
            showFolders();
            closeVideos();
        } else
            super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        closeVideos();
        super.onDestroy();
    }
}
