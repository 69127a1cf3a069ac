/*
 * onCreate fills two index-aligned lists of names and paths from the media store and builds the
 * adapter over them. Each keystroke in the search box re-filters that adapter. A row's popup menu
 * calls handleMenuClick with the row's position in the filtered list. The path found there is
 * passed on to the audio editor or the player.
 */
package com.bridetia.photovideomaker.moviemaker.converter.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.converter.adapter.AudioCutterAdapter;
import com.bridetia.photovideomaker.moviemaker.converter.audiotrimmer.AudioEditor;
import com.bridetia.photovideomaker.moviemaker.musicplay.MusicPlayActivityTemp;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the device's audio files from the media store with a search box. Each row's menu cuts
 * the file in AudioEditor or plays it.
 */
public class AudioCutterFragment extends Activity {
    AudioCutterAdapter audioAdapter;
    ArrayList<String> names = new ArrayList<>();
    ArrayList<String> paths = new ArrayList<>();
    EditText searchText;
    ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_cutter);

        searchText = (EditText) findViewById(R.id.cutter_search);
        listView = (ListView) findViewById(R.id.cutter_listview);

        // Runs before the adapter is built, so the list starts with every file.
        loadAudioFiles();
        audioAdapter = new AudioCutterAdapter(this, this, names, paths);
        listView.setAdapter(audioAdapter);

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change filters on the whole current text, not just the typed character.
                // Android's Filter does its work off the UI thread and publishes the results back
                // on it.
                audioAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // Names and paths of every audio file the media store knows, index-aligned, by name.
    void loadAudioFiles() {
        String[] projection = new String[]{MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA};
        // The null selection asks for every audio row, sorted by display name. Columns 0 and 1
        // follow the projection's order.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Audio.Media.DISPLAY_NAME);
        if (cursor == null) {
            // With no cursor both lists stay empty, and the screen shows no rows.
            return;
        }
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
            paths.add(cursor.getString(1));
        }
        cursor.close();
    }

    /**
     * Runs from the row's popup menu; position indexes the rows shown, so the path comes from the
     * adapter's filtered paths. Returns true when the item was handled.
     */
    boolean handleMenuClick(MenuItem item, int position) {
        // After a search that leaves only the third file, position 0 maps to that file here,
        // whereas paths.get(0) would give the first file.
        String selectedPath = audioAdapter.filteredPaths.get(position);
        switch (item.getItemId()) {
            case R.id.menu_cut:
                Intent cutIntent = new Intent(this, AudioEditor.class);
                Bundle bundle = new Bundle();
                // AudioEditor reads its file from this "url" extra.
                bundle.putString("url", selectedPath);
                cutIntent.putExtras(bundle);
                startActivity(cutIntent);
                return true;

            case R.id.menu_play:
                Intent playIntent = new Intent(this, MusicPlayActivityTemp.class);
                // The player receives the file as a file Uri in the intent's data.
                playIntent.setData(Uri.fromFile(new File(selectedPath)));
                startActivity(playIntent);
                return true;

            default:
                break;
        }
        // Returning false reports any other menu item as not handled.
        return false;
    }
}
