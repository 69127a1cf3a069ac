package com.bridetia.photovideomaker.moviemaker.converter.activity;

/**
 * One entry of the bitrate spinner. The label reads "<number> kbps".
 */
public class BitrateOption {
    public String label;

    public BitrateOption(String label) {
        this.label = label;
    }
}
