// Stand-in for the movie engine's player (com.filter.apply.VideoPlayer): plays the movie on a timer
// on the main looper and reports its state; it draws nothing.
package com.filter.apply;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.filter.apply.render.OverlayRenderer;

public class VideoPlayer {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_COMPLETED = 3;
    // Timer step in ms
    private static final int FRAME_INTERVAL = 40;

    public OnStateChangeListener stateChangeListener;
    public OnCompletionListener onCompletionListener;
    public boolean looping;
    public int state = STATE_IDLE;
    // Playing position in ms
    public int position;
    public Movie movie;
    public OverlayRenderer overlayRenderer;
    private Handler handler;
    private long lastTick;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            advance();
            int total = movie.getTotalDuration();
            if (position >= total) {
                if (looping && total > 0) {
                    position = position % total;
                } else {
                    position = total;
                    setState(STATE_COMPLETED);
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(VideoPlayer.this);
                    }
                    return;
                }
            }
            handler.postDelayed(this, FRAME_INTERVAL);
        }
    };

    public VideoPlayer(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void setOverlayRenderer(OverlayRenderer overlayRenderer) {
        this.overlayRenderer = overlayRenderer;
    }

    // A new movie starts from its beginning, in the state the player is in
    public void setMovie(Movie movie) {
        this.movie = movie;
        position = 0;
        lastTick = SystemClock.uptimeMillis();
    }

    // Does nothing without a movie or while playing
    public void start() {
        if (movie == null || state == STATE_PLAYING) {
            return;
        }
        lastTick = SystemClock.uptimeMillis();
        handler.postDelayed(tick, FRAME_INTERVAL);
        setState(STATE_PLAYING);
    }

    public void pause() {
        if (state != STATE_PLAYING) {
            return;
        }
        handler.removeCallbacks(tick);
        advance();
        setState(STATE_PAUSED);
    }

    public void seekTo(int position) {
        this.position = position;
    }

    private void advance() {
        long now = SystemClock.uptimeMillis();
        position += (int) (now - lastTick);
        lastTick = now;
    }

    private void setState(int state) {
        this.state = state;
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(state);
        }
    }

    public interface OnStateChangeListener {
        void onStateChanged(int state);
    }

    public interface OnCompletionListener {
        void onCompletion(VideoPlayer player);
    }
}
