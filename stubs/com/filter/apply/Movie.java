// Stand-in for the movie engine's movie (com.filter.apply.Movie): its images, time per image,
// segments and transition.
package com.filter.apply;

import com.filter.apply.segment.MovieSegment;

import java.util.List;

public class Movie {
    // Image paths, in playing order
    public List<String> source;
    // Time per image in ms
    public int duration;
    public List<MovieSegment> segments;
    public MovieFactory.TransitionType transitionType;

    // Length of the whole movie in ms
    public int getTotalDuration() {
        int total = 0;
        for (int i = 0; i < segments.size(); i++) {
            total += segments.get(i).duration;
        }
        return total;
    }
}
