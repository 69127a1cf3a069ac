package com.bridetia.photovideomaker.moviemaker.converter.result;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.converter.adapter.ResultAudioAdapter;
import com.bridetia.photovideomaker.moviemaker.converter.util.FileListUtils;
import com.bridetia.photovideomaker.moviemaker.musicplay.MusicPlayActivityTemp;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The "video to audio" page: the files ExtractAudio's conversions write into the extracted-audio
 * folder, with play, info, share and delete. Info, share and delete are AudioResultFragment's, so
 * both audio pages behave alike. Also holds the size text of every info dialog.
 */
public final class FileSizeUtils extends Fragment {
    ResultAudioAdapter audioAdapter;
    // Index-aligned, like AudioResultFragment's: a row position indexes both.
    ArrayList<String> names = new ArrayList<>();
    ArrayList<String> paths = new ArrayList<>();
    String extractedDirectory = Environment.getExternalStorageDirectory().toString() + "/audio converter/extracted audio";
    ListView listView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.result_ex_audio, container, false);

        listView = (ListView) view.findViewById(R.id.ex_audio_listview);
        loadFiles();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(paths.get(position));
            }
        });

        return view;
    }

    // Scans the folder again and gives the list a fresh adapter.
    void loadFiles() {
        names = FileListUtils.getFileNames(extractedDirectory);
        paths = FileListUtils.getFilePaths(extractedDirectory);
        audioAdapter = new ResultAudioAdapter(this, getActivity().getApplicationContext(), names);
        listView.setAdapter(audioAdapter);
    }

    // Plays through the media-store content URI, as the trimmed-audio page does.
    void play(String path) {
        Intent intent = new Intent(getActivity(), MusicPlayActivityTemp.class);
        intent.setData(AudioResultFragment.getAudioUri(getActivity(), new File(path)));
        startActivity(intent);
    }

    /**
     * Runs from the row's popup menu (menu_result_ex_audio). Returns true when the item was
     * handled.
     */
    boolean handleMenuClick(MenuItem item, int position) {
        String path = paths.get(position);
        switch (item.getItemId()) {
            case R.id.menu_play:
                play(path);
                return true;
            case R.id.menu_info:
                AudioResultFragment.showInfo(this, new File(path));
                return true;
            case R.id.menu_share:
                AudioResultFragment.share(this, path);
                return true;
            case R.id.menu_delete:
                AudioResultFragment.confirmDelete(this, path, new Runnable() {
                    @Override
                    public void run() {
                        loadFiles();
                    }
                });
                return true;
            default:
                return false;
        }
    }

    /**
     * The size as text with two decimals: in KB below one megabyte, else in MB, e.g. 1536 bytes
     * gives "1.50 KB" and 3 145 728 bytes "3.00 MB". A missing file gives "0.00 KB".
     */
    public static String formatFileSize(File file) {
        double kb = file.length() / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2f KB", kb);
        }
        return String.format(Locale.US, "%.2f MB", kb / 1024);
    }
}
