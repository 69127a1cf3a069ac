package com.bridetia.photovideomaker.moviemaker.converter.model;

/**
 * One video folder (a media-store bucket) and the number of videos in it.
 */
public class FolderItem {
    public String name;
    public int fileCount;

    public FolderItem(String name, int fileCount) {
        this.name = name;
        this.fileCount = fileCount;
    }
}
