package com.bridetia.photovideomaker.moviemaker.photoselect.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.photoselect.adapters.AlbumAdapter;
import com.bridetia.photovideomaker.moviemaker.photoselect.adapters.AlbumAdapter.AlbumClickListener;
import com.bridetia.photovideomaker.moviemaker.photoselect.objects.Album;
import com.bridetia.photovideomaker.moviemaker.photoselect.objects.Image;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the albums by name with their image counts. The albums are built once from allImages and
 * hold those same Image objects, in the order of allImages (newest first).
 */
public class AlbumListFragment extends Fragment {
    public AlbumClickListener albumClickListener;
    public ArrayList<Image> allImages = new ArrayList<>();
    public ArrayList<Album> albums = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_list, container, false);
        // The fragment is shown again each time the user comes back from a grid, so the albums
        // are only built the first time.
        if (albums.isEmpty()) {
            HashMap<String, Album> byName = new HashMap<>();
            for (int i = 0; i < allImages.size(); i++) {
                Image image = allImages.get(i);
                Album album = byName.get(image.album);
                if (album == null) {
                    album = new Album(image.album);
                    byName.put(image.album, album);
                    albums.add(album);
                }
                album.images.add(image);
            }
        }
        ListView listView = (ListView) view.findViewById(R.id.lv_albums);
        listView.setAdapter(new AlbumAdapter(getActivity(), albums, albumClickListener));
        return view;
    }
}
