package com.bridetia.photovideomaker.moviemaker.photoselect;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.moviemaker.photovideomaker.mivi.R;

/**
 * Plays one video file with the standard controls. The path comes in "file_path" (the callers
 * put the same path in "imageUri" too); PlayVideoActivity reuses this screen with its own key.
 */
public class MyVideos extends Activity {
    VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_videos);

        videoView = (VideoView) findViewById(R.id.video_view);
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(getVideoPath());
        videoView.start();
    }

    // The extra that holds the video's path.
    protected String getVideoPath() {
        return getIntent().getStringExtra("file_path");
    }
}
