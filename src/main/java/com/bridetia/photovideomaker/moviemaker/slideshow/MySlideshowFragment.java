/*
 * Lists the .mp4 files directly inside the export folder, newest first by modification time, and
 * opens the tapped one in MyVideos, passing its absolute path as the "file_path" extra. The list
 * is built once, when the view is created. Names go to a plain ArrayAdapter, and the matching
 * paths go into a second list filled in the same loop, so a row's position indexes both. A missing
 * or empty folder leaves the list empty.
 */
package com.bridetia.photovideomaker.moviemaker.slideshow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.photoselect.MyVideos;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The "My Slideshow" page: the slideshows DemoActivity exported into <ext>/MovieMaker, newest
 * first. A tap plays one in MyVideos.
 */
public final class MySlideshowFragment extends Fragment {
    ListView listView;
    // The export folder of DemoActivity.
    String slideshowDirectory = Environment.getExternalStorageDirectory() + "/MovieMaker";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_slideshow, container, false);
        listView = (ListView) view.findViewById(R.id.slideshow_listview);

        // Only the .mp4 files; the "Custom Music" subfolder and anything else are left out. A
        // missing folder lists nothing.
        File[] files = new File(slideshowDirectory).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                // isFile drops a folder whose name ends in .mp4. endsWith is case-sensitive, so a
                // name ending in .MP4 is not listed.
                return file.isFile() && file.getName().endsWith(".mp4");
            }
        });
        // listFiles gives null when the folder is missing or cannot be read; the empty array lets
        // the sort and the loop below run on nothing.
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // The arguments are swapped to sort in descending order: with times 1000 and 2000,
                // compare(older, newer) is Long.compare(2000, 1000) = 1, so the newer file sorts
                // first.
                return Long.compare(f2.lastModified(), f1.lastModified());
            }
        });
        ArrayList<String> names = new ArrayList<>();
        // final because the click listener captures it. It is filled in step with names, so a
        // position picks the same file in both lists.
        final ArrayList<String> paths = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
            paths.add(file.getAbsolutePath());
        }

        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MyVideos.class);
                intent.putExtra("file_path", paths.get(position));
                startActivity(intent);
            }
        });
        return view;
    }
}
