// Stand-in for the movie engine's movie renderer (com.filter.apply.render.MovieRenderer): the
// exporter's data source, holding the movie and its overlays.
package com.filter.apply.render;

import com.filter.apply.Movie;

public class MovieRenderer {
    public OverlayRenderer overlayRenderer;
    private Movie movie;

    public MovieRenderer(OverlayRenderer overlayRenderer) {
        this.overlayRenderer = overlayRenderer;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    public Movie getMovie() {
        return movie;
    }
}
