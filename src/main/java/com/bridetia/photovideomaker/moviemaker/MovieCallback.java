/*
 * Gives MovieController its only reach into the editor screen. ExportListener gets the Activity
 * through the controller's reference and checks that reference for null first. The setters hand
 * the screen the filter, transition and music lists for its menus.
 */
package com.bridetia.photovideomaker.moviemaker;

import android.app.Activity;

import com.bridetia.photovideomaker.moviemaker.widget.FilterItem;
import com.bridetia.photovideomaker.moviemaker.widget.MusicItem;
import com.bridetia.photovideomaker.moviemaker.widget.TransferItem;
import com.filter.apply.render.GLTextureView;

import java.util.List;

/**
 * What the movie controller needs of the slideshow editor screen.
 */
interface MovieCallback {
    GLTextureView getGlTextureView();

    Activity getActivity();

    void setFilterItems(List<FilterItem> filterItems);

    void setTransferItems(List<TransferItem> transferItems);

    void setMusicItems(List<MusicItem> musicItems);
}
