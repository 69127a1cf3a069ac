/*
 * onCreate prepares a MediaPlayer for the file and sizes the seek bar to its duration, so the
 * bar's progress is in milliseconds. While playback runs, progressUpdater moves the bar. The start
 * and end buttons copy the bar's value into startMs and endMs. Save checks that range, pauses
 * playback and runs CutTask with copies of both values. onPostExecute turns the save button back
 * on. onPause pauses the player, and onDestroy stops the updates before releasing it.
 */
package com.bridetia.photovideomaker.moviemaker.converter.audiotrimmer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.converter.util.FileListUtils;
import com.bridetia.photovideomaker.moviemaker.converter.util.TimeUtils;

import java.io.File;
import java.util.Locale;

import mp3.converter.video.converter.natives.VideoToMp3;

/**
 * Plays the audio file in the "url" extra and cuts the range between the start and end set at the
 * player's position into a new file in the trimmed-audio folder. The range starts as the whole
 * file.
 */
public class AudioEditor extends Activity {
    String filePath;
    MediaPlayer mediaPlayer;
    // False when the file could not be opened; the player is then left alone.
    boolean prepared;
    /**
     * Stays 0 when the file fails to prepare. The bar's max and endMs are then 0 as well, and save
     * refuses because end <= start.
     */
    int durationMs;
    int startMs;
    int endMs;
    SeekBar seekBar;
    TextView nameText;
    TextView positionText;
    TextView startText;
    TextView endText;
    Button playButton;
    Button startButton;
    Button endButton;
    Button saveButton;

    /**
     * Created while the activity is built on the main thread, so its posts run there.
     */
    private Handler seekHandler = new Handler();
    // Moves the seek bar with the playback every 100 ms until removeCallbacks.
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Because the bar's max is the duration, this position maps straight onto it.
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            seekHandler.postDelayed(this, 100);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_editor);

        // The opening intent must carry the "url" extra, as AudioCutterFragment's cut item sets
        // it.
        filePath = getIntent().getExtras().getString("url");

        nameText = (TextView) findViewById(R.id.editor_name);
        positionText = (TextView) findViewById(R.id.editor_position);
        startText = (TextView) findViewById(R.id.editor_start);
        endText = (TextView) findViewById(R.id.editor_end);
        seekBar = (SeekBar) findViewById(R.id.editor_seekbar);
        playButton = (Button) findViewById(R.id.editor_play);
        startButton = (Button) findViewById(R.id.editor_set_start);
        endButton = (Button) findViewById(R.id.editor_set_end);
        saveButton = (Button) findViewById(R.id.editor_save);

        nameText.setText(new File(filePath).getName());

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            // prepare() works synchronously and blocks this thread until the file is ready. On any
            // exception the toast shows and prepared stays false.
            mediaPlayer.prepare();
            prepared = true;
            durationMs = mediaPlayer.getDuration();
        } catch (Exception e) {
            Toast.makeText(this, R.string.cutter_cannot_play, Toast.LENGTH_SHORT).show();
        }
        // The range starts as the whole file, for example 0 to 200000 for a 200-second file.
        endMs = durationMs;
        seekBar.setMax(durationMs);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Playback reaching the end stops the ticks and resets the label. The bar stays
                // where the last tick left it.
                seekHandler.removeCallbacks(progressUpdater);
                playButton.setText(R.string.cutter_play);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Runs for user drags and for the updater's ticks alike, so the label follows
                // both.
                positionText.setText(TimeUtils.formatTime(progress) + " / " + TimeUtils.formatTime(durationMs));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Stopping the ticks keeps the updater from moving the thumb while it is being
                // dragged.
                seekHandler.removeCallbacks(progressUpdater);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // The ticks restart only if the player is still playing, so a paused player keeps
                // them off.
                if (prepared) {
                    mediaPlayer.seekTo(bar.getProgress());
                    if (mediaPlayer.isPlaying()) {
                        seekHandler.postDelayed(progressUpdater, 100);
                    }
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!prepared) {
                    return;
                }
                if (mediaPlayer.isPlaying()) {
                    pausePlayer();
                } else {
                    mediaPlayer.start();
                    playButton.setText(R.string.cutter_pause);
                    seekHandler.postDelayed(progressUpdater, 100);
                }
            }
        });

        // The start and end are taken from the seek bar, which follows the playback.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start is not checked against the end here. Start 5000 with end 3000 is
                // accepted, and save then refuses it.
                startMs = seekBar.getProgress();
                updateRangeLabels();
            }
        });
        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endMs = seekBar.getProgress();
                updateRangeLabels();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, start 2500 with end 10000 passes; equal values such as 0 and 0 do
                // not.
                if (endMs <= startMs) {
                    Toast.makeText(AudioEditor.this, R.string.cutter_invalid_range, Toast.LENGTH_SHORT).show();
                    return;
                }
                pausePlayer();
                // The button stays off until onPostExecute, so this button can start only one cut
                // at a time.
                saveButton.setEnabled(false);
                // The ints are passed by value, so later start or end taps do not change a cut
                // that is already running.
                new CutTask(startMs, endMs).execute();
            }
        });

        // Sets the label before any seek bar change has fired.
        positionText.setText(TimeUtils.formatTime(0) + " / " + TimeUtils.formatTime(durationMs));
        updateRangeLabels();
    }

    void pausePlayer() {
        // Playback is paused only when prepared and playing, but the ticks and the label are reset
        // in every case.
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        seekHandler.removeCallbacks(progressUpdater);
        playButton.setText(R.string.cutter_play);
    }

    void updateRangeLabels() {
        startText.setText(getString(R.string.cutter_start) + " " + TimeUtils.formatTime(startMs));
        endText.setText(getString(R.string.cutter_end) + " " + TimeUtils.formatTime(endMs));
    }

    /**
     * Cuts the range with ffmpeg on a worker thread into a new file in the trimmed-audio folder,
     * which My Creation lists, and reports on the main thread.
     */
    final class CutTask extends AsyncTask<Void, Void, Integer> {
        final int fromMs;
        final int toMs;
        String outputPath;

        CutTask(int fromMs, int toMs) {
            this.fromMs = fromMs;
            this.toMs = toMs;
        }

        @Override
        protected final Integer doInBackground(Void... voids) {
            // mkdirs is also called on an existing folder; its result is not checked.
            File folder = new File(Environment.getExternalStorageDirectory(), "audio converter/trimmed audio");
            folder.mkdirs();
            // The name is built from the source file's name with "_cut" and ".mp3" through
            // FileListUtils.getNewPath. onPostExecute reads outputPath after this background step
            // has set it.
            outputPath = FileListUtils.getNewPath(folder, new File(filePath).getName(), "_cut", ".mp3");
            // With -ss after -i, the seek applies to the output. -t is a length, not an end, so
            // 2500 to 10000 gives "-ss 2.500 -t 7.500". -vn leaves out any video stream.
            String[] argv = new String[]{"ffmpeg", "-i", filePath, "-ss", seconds(fromMs),
                    "-t", seconds(toMs - fromMs), "-vn", outputPath};
            // The ffmpeg-style arguments and their count go to VideoToMp3. Its return value
            // becomes the task's result code.
            return new VideoToMp3().a(argv, argv.length);
        }

        @Override
        protected final void onPostExecute(Integer returnCode) {
            saveButton.setEnabled(true);
            // 0 counts as success. On any other code the output file is deleted, so no partial cut
            // is left in the folder.
            if (returnCode == 0) {
                Toast.makeText(AudioEditor.this, getString(R.string.cutter_saved) + " " + new File(outputPath).getName(), Toast.LENGTH_LONG).show();
            } else {
                new File(outputPath).delete();
                Toast.makeText(AudioEditor.this, R.string.cutter_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Milliseconds as ffmpeg seconds, e.g. 2500 gives "2.500".
    static String seconds(int ms) {
        // The remainder is zero-padded to three digits, so 7 gives "0.007" and 65042 gives
        // "65.042".
        return String.format(Locale.US, "%d.%03d", ms / 1000, ms % 1000);
    }

    @Override
    public void onPause() {
        // Leaving the screen pauses playback and stops the ticks; the player keeps its position.
        pausePlayer();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The ticks are removed before release, so none can read the position of a released
        // player.
        seekHandler.removeCallbacks(progressUpdater);
        mediaPlayer.release();
        super.onDestroy();
    }
}
