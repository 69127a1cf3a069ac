package com.bridetia.photovideomaker.moviemaker.widget;

/**
 * One entry of the filter menu: its thumbnail, label and filter.
 */
public class FilterItem {
    public int iconRes;
    public String name;
    public FilterType type;

    public FilterItem(int iconRes, String name, FilterType type) {
        this.iconRes = iconRes;
        this.name = name;
        this.type = type;
    }
}
