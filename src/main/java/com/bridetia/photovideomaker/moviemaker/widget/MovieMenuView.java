package com.bridetia.photovideomaker.moviemaker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.moviemaker.photovideomaker.mivi.R;

/**
 * A menu of the slideshow editor that slides in from below and out again. The filter and
 * transition menus show their items in a row of thumbnails (movie_menu_items).
 */
public class MovieMenuView extends FrameLayout {
    // Index of the highlighted item in the row
    int selected;

    public MovieMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Slide in from below
    public void show() {
        setTranslationY(getResources().getDimensionPixelSize(R.dimen.demo_menu_height));
        setAlpha(0.0F);
        setVisibility(View.VISIBLE);
        animate().setDuration(400L).alpha(1.0F).translationY(0.0F).setListener(null).start();
    }

    // Slide out downwards; a show() before the end cancels the slide and keeps the menu
    public void hide() {
        animate().setDuration(400L).alpha(0.0F).translationY(getResources().getDimensionPixelSize(R.dimen.demo_menu_height))
                .setListener(null).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(View.GONE);
                    }
                }).start();
    }

    // Adds a thumbnail with its label to the row; a click highlights it and calls onItemClick
    void addItem(int iconRes, String name, final int index) {
        ViewGroup row = (ViewGroup) findViewById(R.id.movie_menu_items);
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.movie_menu_item, row, false);
        ((ImageView) itemView.findViewById(R.id.movie_menu_item_icon)).setImageResource(iconRes);
        ((TextView) itemView.findViewById(R.id.movie_menu_item_name)).setText(name);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(index);
                onItemClick(index);
            }
        });
        row.addView(itemView);
        selectItem(selected);
    }

    // The highlighted item's label takes the selected tab colour
    void selectItem(int index) {
        selected = index;
        ViewGroup row = (ViewGroup) findViewById(R.id.movie_menu_items);
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView nameView = (TextView) row.getChildAt(i).findViewById(R.id.movie_menu_item_name);
            nameView.setTextColor(getResources().getColor(i == index ? R.color.bk1 : R.color.white));
        }
    }

    void onItemClick(int index) {
    }
}
