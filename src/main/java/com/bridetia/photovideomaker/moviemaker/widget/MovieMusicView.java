/*
 * Shows tracks in a ListView instead of the base class's thumbnail row. The adapter built in
 * onFinishInflate reads itemList, which the activity fills first; setMusicCallback then appends
 * the audio files of the Custom Music folder and refreshes the list. A tap stores the position in
 * the inherited selected field, redraws so that row's label takes the highlight colour, and passes
 * the MusicItem to the callback. setMusicCallback uses the adapter, so it must come after
 * inflation.
 */
package com.bridetia.photovideomaker.moviemaker.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.moviemaker.photovideomaker.mivi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The music menu: a list of tracks. It shows the items the activity gives it, followed by the
 * audio files in <external storage>/MovieMaker/Custom Music. Choosing one hands it to the callback.
 */
public class MovieMusicView extends MovieMenuView {
    // File endings that are listed as tracks
    private static final String[] AUDIO_ENDINGS = {".m4a", ".mp3", ".aac", ".wav", ".ogg"};

    // The activity that hosts the menu
    public Activity activity;
    public List<MusicItem> itemList = new ArrayList<MusicItem>();
    /**
     * Null until onFinishInflate runs.
     */
    public BaseAdapter adapter;
    private MusicCallback musicCallback;

    public MovieMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No track is highlighted until one is chosen
        selected = -1;
    }

    /**
     * Runs once the layout's children exist, so movie_music_list can be found here and not in the
     * constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return itemList.size();
            }

            @Override
            public Object getItem(int position) {
                return itemList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused; the cast relies on the row layout's root being a
                // TextView.
                TextView nameView = (TextView) convertView;
                if (nameView == null) {
                    nameView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_music_item, parent, false);
                }
                nameView.setText(itemList.get(position).name);
                // Only the row at selected gets the highlight colour; with -1, as set in the
                // constructor, no row does.
                nameView.setTextColor(getResources().getColor(position == selected ? R.color.bk1 : R.color.white));
                return nameView;
            }
        };
        ListView listView = (ListView) findViewById(R.id.movie_music_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected = position;
                // Redraws the visible rows so the old highlight goes and the new one appears.
                adapter.notifyDataSetChanged();
                if (musicCallback != null) {
                    musicCallback.onMusicSelected(itemList.get(position));
                }
            }
        });
    }

    // The activity fills itemList before it hands over the callback, so the folder's tracks are
    // added here, after its entries.
    public void setMusicCallback(MusicCallback musicCallback) {
        this.musicCallback = musicCallback;
        File[] files = new File(Environment.getExternalStorageDirectory() + "/MovieMaker/Custom Music").listFiles();
        if (files != null) {
            // Files sort by path name, so the tracks are appended in name order.
            Arrays.sort(files);
            for (int i = 0; i < files.length; i++) {
                String name = files[i].getName();
                for (int j = 0; j < AUDIO_ENDINGS.length; j++) {
                    // The name is lowercased only for matching, so Song.MP3 is listed, and
                    // subfolders fail isFile. The label drops the last extension: Zed.mp3 becomes
                    // Zed.
                    if (files[i].isFile() && name.toLowerCase().endsWith(AUDIO_ENDINGS[j])) {
                        itemList.add(new MusicItem(name.substring(0, name.lastIndexOf('.')), files[i].getAbsolutePath()));
                    }
                }
            }
        }
        // Lets the list show the tracks just appended.
        adapter.notifyDataSetChanged();
    }

    public interface MusicCallback {
        void onMusicSelected(MusicItem item);
    }
}
