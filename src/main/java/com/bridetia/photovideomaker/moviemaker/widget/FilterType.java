package com.bridetia.photovideomaker.moviemaker.widget;

/**
 * The preview filters of the slideshow editor.
 */
public enum FilterType {
    NONE, BLACK_WHITE, SNOW, COOL, WATER_COLOR, WARM, WINTER, VINTAGE, ELEGANT, EMBOSS
}
