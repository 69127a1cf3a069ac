package com.bridetia.photovideomaker.moviemaker;

import com.filter.apply.VideoPlayer;

/**
 * The preview player's completion listener: a movie that has played to its end starts from its
 * first image when it is played again.
 */
class PlayerCallback implements VideoPlayer.OnCompletionListener {
    private MovieController controller;

    PlayerCallback(MovieController controller) {
        this.controller = controller;
    }

    @Override
    public void onCompletion(VideoPlayer player) {
        controller.player.seekTo(0);
    }
}
