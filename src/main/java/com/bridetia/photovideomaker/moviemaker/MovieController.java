package com.bridetia.photovideomaker.moviemaker;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.bridetia.photovideomaker.moviemaker.widget.FilterItem;
import com.bridetia.photovideomaker.moviemaker.widget.FilterType;
import com.bridetia.photovideomaker.moviemaker.widget.MovieFilterView;
import com.bridetia.photovideomaker.moviemaker.widget.MovieMusicView;
import com.bridetia.photovideomaker.moviemaker.widget.MovieTransferView;
import com.bridetia.photovideomaker.moviemaker.widget.MusicItem;
import com.bridetia.photovideomaker.moviemaker.widget.TransferItem;
import com.filter.apply.Movie;
import com.filter.apply.MovieFactory;
import com.filter.apply.MovieFactory.TransitionType;
import com.filter.apply.VideoPlayer;
import com.filter.apply.render.OverlayRenderer;

import java.io.File;
import java.util.ArrayList;

/**
 * Builds the slideshow editor's movie from its images, time per image and transition, plays it in
 * the preview, and takes the choices of the filter, transition and music menus.
 */
class MovieController implements VideoPlayer.OnStateChangeListener, MovieFilterView.FilterCallback,
        MovieTransferView.TransferCallback, MovieMusicView.MusicCallback {
    MovieCallback callback;
    OverlayRenderer overlayRenderer;
    VideoPlayer player;
    Movie movie;
    TransitionType transitionType = TransitionType.RANDOM;
    FilterType filterType = FilterType.NONE;
    Uri musicUri;
    // Time per image in ms
    int duration = 1000;

    // Builds the movie from the images at the time per image that the Duration dialog saved (its
    // index 0 to 4 is 1000 to 3000 ms) and plays it from the start
    void loadImages(ArrayList<String> paths) {
        duration = 1000 + 500 * callback.getActivity().getSharedPreferences("DURATION_SAVE", Context.MODE_PRIVATE).getInt("SNOW_DENSITY", 0);
        movie = MovieFactory.createMovie(paths, transitionType, duration);
        player.setMovie(movie);
        player.start();
    }

    // Replaces the movie's images; the player keeps its state
    void updateImages(ArrayList<String> paths) {
        movie = MovieFactory.createMovie(paths, transitionType, duration);
        player.setMovie(movie);
    }

    void setDuration(int duration) {
        this.duration = duration;
        restart();
    }

    void setMusic(Uri uri) {
        musicUri = uri;
    }

    // Rebuilds the movie with the current settings and plays it from the start
    private void restart() {
        if (movie == null) {
            return;
        }
        movie = MovieFactory.createMovie(movie.source, transitionType, duration);
        player.setMovie(movie);
        player.start();
    }

    // The play button shows while the preview is not playing
    @Override
    public void onStateChanged(int state) {
        if (DemoActivity.playPauseButton != null) {
            DemoActivity.playPauseButton.setVisibility(state == VideoPlayer.STATE_PLAYING ? View.GONE : View.VISIBLE);
        }
    }

    // Filters are kept, not drawn
    @Override
    public void onFilterSelected(FilterItem item) {
        filterType = item.type;
    }

    @Override
    public void onTransferSelected(TransferItem item) {
        transitionType = item.type;
        restart();
    }

    @Override
    public void onMusicSelected(MusicItem item) {
        setMusic(Uri.fromFile(new File(item.path)));
    }
}
