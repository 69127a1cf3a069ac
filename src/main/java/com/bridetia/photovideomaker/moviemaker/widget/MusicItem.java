package com.bridetia.photovideomaker.moviemaker.widget;

/**
 * One entry of the music menu: the track's name and file path.
 */
public class MusicItem {
    public String name;
    public String path;

    public MusicItem(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
