package com.bridetia.photovideomaker.moviemaker.photoselect.objects;

import java.util.ArrayList;

/**
 * An album of the picker: its name and its images, which are the fetcher's own Image objects.
 */
public class Album {
    public String name;
    public ArrayList<Image> images = new ArrayList<>();

    public Album(String name) {
        this.name = name;
    }
}
