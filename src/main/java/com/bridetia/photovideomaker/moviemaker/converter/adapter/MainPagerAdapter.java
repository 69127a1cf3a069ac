/*
 * Supplies the main screen's four tabs. For each position from 0 to 3 it gives the tab title and a
 * new fragment. The two switches and getCount must stay in step: a page added in one must be added
 * in the others.
 */
package com.bridetia.photovideomaker.moviemaker.converter.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.converter.result.AudioResultFragment;
import com.bridetia.photovideomaker.moviemaker.converter.result.FileSizeUtils;
import com.bridetia.photovideomaker.moviemaker.converter.result.VideoResultFragment;
import com.bridetia.photovideomaker.moviemaker.slideshow.MySlideshowFragment;

public final class MainPagerAdapter extends FragmentPagerAdapter {
    Context context;

    public MainPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public final int getCount() {
        // Positions 0 to 3 are the only ones the pager will request.
        return 4;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        switch (i) {
            case 0:
                return this.context.getString(R.string.my_slideshow);
            case 1:
                return this.context.getString(R.string.audio_cutter);
            case 2:
                return this.context.getString(R.string.video_cutter);
            case 3:
                return this.context.getString(R.string.video_to_audio);
            default:
                // Unreachable while getCount is 4; it falls back to the base title.
                return super.getPageTitle(i);
        }
    }

    @Override
    public final Fragment getItem(int i) {
        switch (i) {
            case 0:
                return new MySlideshowFragment();
            case 1:
                return new AudioResultFragment();
            case 2:
                return new VideoResultFragment();
            case 3:
                return new FileSizeUtils();
            default:
                // Out-of-range positions give no fragment.
                return null;
        }
    }
}
