// Stand-in for the movie engine's segment (com.filter.apply.segment.MovieSegment): one image shown
// for its duration.
package com.filter.apply.segment;

public class MovieSegment {
    public String path;
    public int duration;
    private OnPrepareListener prepareListener;

    public MovieSegment(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }

    public void setPrepareListener(OnPrepareListener prepareListener) {
        this.prepareListener = prepareListener;
    }

    // Nothing is drawn, so the segment has no texture to load: it is ready at once.
    public void prepare() {
        if (prepareListener != null) {
            prepareListener.onPrepared(this);
        }
    }

    public interface OnPrepareListener {
        void onPrepared(MovieSegment segment);
    }
}
