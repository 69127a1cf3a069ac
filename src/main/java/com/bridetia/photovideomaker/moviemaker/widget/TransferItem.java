package com.bridetia.photovideomaker.moviemaker.widget;

import com.filter.apply.MovieFactory.TransitionType;

/**
 * One entry of the transition menu: its thumbnail, label and transition.
 */
public class TransferItem {
    public int iconRes;
    public String name;
    public TransitionType type;

    public TransferItem(int iconRes, String name, TransitionType type) {
        this.iconRes = iconRes;
        this.name = name;
        this.type = type;
    }
}
