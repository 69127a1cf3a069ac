// Stand-in for the movie engine's factory (com.filter.apply.MovieFactory): builds the movie's
// segments; transitions are recorded, not drawn.
package com.filter.apply;

import com.filter.apply.segment.MovieSegment;

import java.util.ArrayList;
import java.util.List;

public class MovieFactory {

    public enum TransitionType {
        RANDOM, WINDOW, SCALE_TRANS, GRADIENT, PUSH, SLIDE_SHOW, WINDOW_0, WINDOW_1, ANIM_A, ANIM_1,
        ANIM_IN, HORIZONTAL_TRANS, VERTICAL_TRANS, SCALE, RAMDOM_FIRST
    }

    // One segment per image, each shown for duration ms
    public static Movie createMovie(List<String> source, TransitionType transitionType, int duration) {
        Movie movie = new Movie();
        movie.source = new ArrayList<String>(source);
        movie.transitionType = transitionType;
        movie.duration = duration;
        movie.segments = new ArrayList<MovieSegment>();
        for (int i = 0; i < source.size(); i++) {
            movie.segments.add(new MovieSegment(source.get(i), duration));
        }
        return movie;
    }
}
