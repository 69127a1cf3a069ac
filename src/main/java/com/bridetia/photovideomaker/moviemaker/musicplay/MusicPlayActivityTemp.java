package com.bridetia.photovideomaker.moviemaker.musicplay;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.converter.util.TimeFormatter;

import java.io.File;

/**
 * Plays one audio file: the intent's data (a media-store content Uri or a file Uri), or else the
 * "file_path" extra that VideoToAudioService adds. Playback starts at once; the button pauses and
 * resumes, the seek bar shows and moves the position. With nothing playable it says so and closes.
 */
public class MusicPlayActivityTemp extends Activity {
    MediaPlayer mediaPlayer;
    Button playPauseButton;
    SeekBar seekBar;
    TextView currentTimeText;
    Handler handler = new Handler(Looper.getMainLooper());

    // Moves the seek bar and the current time along while the screen is open, twice a second.
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int position = mediaPlayer.getCurrentPosition();
            seekBar.setProgress(position);
            currentTimeText.setText(TimeFormatter.format(position));
            handler.postDelayed(this, 500);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getAudioUri gives null for a file that is neither indexed nor present, so the service's
        // path is the fallback.
        Uri uri = getIntent().getData();
        String filePath = getIntent().getStringExtra("file_path");
        if (uri == null && filePath != null) {
            uri = Uri.fromFile(new File(filePath));
        }

        if (uri != null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(this, uri);
                mediaPlayer.prepare();
            } catch (Exception e) {
                // A missing or unreadable file cannot be played either.
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        if (mediaPlayer == null) {
            Toast.makeText(this, R.string.player_nothing_to_play, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setContentView(R.layout.activity_music_play);
        TextView totalTimeText = (TextView) findViewById(R.id.music_total_time);
        currentTimeText = (TextView) findViewById(R.id.music_current_time);
        seekBar = (SeekBar) findViewById(R.id.music_seekbar);
        playPauseButton = (Button) findViewById(R.id.music_play_pause);

        seekBar.setMax(mediaPlayer.getDuration());
        totalTimeText.setText(TimeFormatter.format(mediaPlayer.getDuration()));
        currentTimeText.setText(TimeFormatter.format(0));

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playPauseButton.setText(R.string.player_play);
                } else {
                    mediaPlayer.start();
                    playPauseButton.setText(R.string.player_pause);
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only a drag by the user seeks; the updater's own changes do not.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                    currentTimeText.setText(TimeFormatter.format(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        // At the end the button offers to play again, from the start.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playPauseButton.setText(R.string.player_play);
            }
        });

        mediaPlayer.start();
        handler.post(progressUpdater);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
