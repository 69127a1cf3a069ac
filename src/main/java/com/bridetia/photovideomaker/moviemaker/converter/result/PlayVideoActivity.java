package com.bridetia.photovideomaker.moviemaker.converter.result;

import com.bridetia.photovideomaker.moviemaker.photoselect.MyVideos;

/**
 * The trim-result dialog's player: MyVideos with the path under "video_path".
 */
public class PlayVideoActivity extends MyVideos {

    @Override
    protected String getVideoPath() {
        return getIntent().getStringExtra("video_path");
    }
}
