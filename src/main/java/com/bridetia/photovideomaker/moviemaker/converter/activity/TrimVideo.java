/*
 * Lets the user play a video, mark a start and an end at the current playback position, and send
 * that span to VideoTrimmingService to be cut. The cut click turns the marks into whole-second
 * start and duration extras and passes a Messenger, so the service's reply lands in trimHandler on
 * this thread. That handler registers the output file with MediaStore, opens ShowDialogueVideo and
 * stops the service, so outputFilePath must be set by a cut before any reply arrives. A
 * self-reposting runnable keeps the time labels and seek bar current, dragging the bar suspends
 * it, and a ringing call pauses playback.
 */
package com.bridetia.photovideomaker.moviemaker.converter.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.converter.model.PlaybackState;
import com.bridetia.photovideomaker.moviemaker.converter.util.FileListUtils;
import com.bridetia.photovideomaker.moviemaker.converter.util.TimeFormatter;
import com.bridetia.photovideomaker.moviemaker.converter.util.TimeUtils;
import com.bridetia.photovideomaker.moviemaker.converter.service.VideoTrimmingService;

import java.io.File;

public class TrimVideo extends FragmentActivity implements AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener {

    VideoView videoView;
    ImageView cutButton;

    ImageView playPauseButton;
    ImageView startMarker;
    ImageView stopMarker;
    ImageView resetButton;
    TextView fromTimeText;
    TextView toTimeText;
    TextView durationText;
    TextView currentTimeText;
    /**
     * Holds the input path, the marked start and end in milliseconds, the seek position saved in
     * onPause and the service's result text.
     */
    PlaybackState settings;
    String outputFilePath;
    TelephonyManager telephonyManager;
    /**
     * Where play resumes after the button pauses it; completion resets it to 0.
     */
    int resumePosition;
    private SeekBar seekBar;
    /**
     * Default bitrate until onItemSelected replaces it.
     */
    String audioBitrate = "320k";

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {

        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Runs when the service replies through the Messenger. It records the reply's text, adds the
     * trimmed file to the video MediaStore, then opens the result screen, stops the service and
     * closes this screen.
     */
    protected Handler trimHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {

            settings.resultText = msg.getData().getString("text");

            int pid = android.os.Process.myPid();

            File f = new File(outputFilePath);
            ContentValues values = new ContentValues(3);
            // The title is the file name before its last dot; a name with no dot makes lastIndexOf
            // return -1, and substring then throws.
            values.put(MediaStore.MediaColumns.TITLE, f.getName().substring(0, f.getName().lastIndexOf(".")));
            String name = f.getName();
            // Extensions outside this list keep video/mp4.
            String mime = "video/mp4";
            if (name.endsWith(".mp4"))
                mime = "video/mp4";
            else if (name.endsWith(".3gp"))
                mime = "video/3gpp";
            else if (name.endsWith(".avi"))
                mime = "video/x-msvideo";
            else if (name.endsWith(".mkv"))
                mime = "video/mkv";
            else if (name.endsWith(".vob"))
                mime = "video/vob";
            else if (name.endsWith(".flv"))
                mime = "video/x-flv";
            else if (name.endsWith(".wmv"))
                mime = "video/x-ms-wmv";
            // Duration is the span the service cut, in whole seconds as sent to it; for example,
            // 2500 to 7900 stores 5000.
            values.put(MediaStore.Video.Media.DURATION, (settings.endMs - settings.startMs) / 1000 * 1000);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
            values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
            ContentResolver contentResolver = TrimVideo.this.getContentResolver();
            Uri base = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

            // Inserting the row lists the file in the shared video MediaStore, and the returned
            // Uri is not kept.
            contentResolver.insert(base, values);

            Intent intent = new Intent(TrimVideo.this, ShowDialogueVideo.class);
            intent.putExtra("file_path",outputFilePath);
            intent.putExtra("pid", pid);
            startActivity(intent);

            // The service is stopped here, after its reply has been handled and the result screen
            // started.
            stopService(new Intent(TrimVideo.this, VideoTrimmingService.class));
            finish();
        }
    };

    private Handler seekHandler = new Handler();
    /**
     * Refreshes the labels and seek bar every 100 ms. It reposts itself, so only removeCallbacks
     * stops it, as onDestroy does.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // VideoView reports -1 for the duration before the video is prepared, a case
            // calculateProgress handles as described there.
            long videoDuration = videoView.getDuration();
            long videoPosition = videoView.getCurrentPosition();

            durationText.setText(TimeUtils.formatTime(videoDuration));
            currentTimeText.setText(TimeUtils.formatTime(videoPosition));

            seekBar.setProgress(calculateProgress(videoPosition, videoDuration));

            // Run this again in 100 ms unless this task is cancelled via
            // removeCallbacks().
            seekHandler.postDelayed(this, 100);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trim_video);

        // Listening to the call state lets playback pause on a ringing call; with no telephony
        // service, no listener is registered.
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        fromTimeText = (TextView) this.findViewById(R.id.from_time);
        toTimeText = (TextView) this.findViewById(R.id.to_time);


        seekBar = (SeekBar) findViewById(R.id.player_overlay_seekbar);

        seekBar.setOnSeekBarChangeListener(this);
        currentTimeText = (TextView) findViewById(R.id.player_overlay_time);
        durationText = (TextView) findViewById(R.id.player_overlay_length);
        startMarker = (ImageView) findViewById(R.id.start_time_marker);
        startMarker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks come from the live playback position, so the user sets them while playing
                // or while paused at the wanted frame.
                settings.startMs = videoView.getCurrentPosition();
                updateTimeLabels();
            }
        });
        stopMarker = (ImageView) findViewById(R.id.stop_time_marker);
        stopMarker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings.endMs = videoView.getCurrentPosition();
                updateTimeLabels();
            }
        });
        resetButton = (ImageView) findViewById(R.id.reset_time);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting both to 0 makes the span 0, which the cut button rejects until new
                // marks are set.
                settings.endMs = settings.startMs = 0;
                updateTimeLabels();
            }
        });

        cutButton = (ImageView) findViewById(R.id.cut_video);
        cutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPlaying = false;
                playPauseButton.setImageResource(R.drawable.ic_play);
                // Pausing before the cut stores the position, so the play button resumes from
                // here.
                resumePosition = videoView.getCurrentPosition();
                videoView.pause();

                // A conversion flagged as running in shared preferences blocks a new cut and shows
                // a wait message instead.
                boolean isDoing = getSharedPreferences("all_media_converter_rating", Context.MODE_PRIVATE).getBoolean("v2a_converting", false);
                if (isDoing) {
                    MessageDialogFragment dialog = new MessageDialogFragment(getString(R.string.wait));
                    dialog.show(getSupportFragmentManager(), "fragment_msg");
                    return;
                }
                // At least one second must lie between the marks: start 2500 and end 7900 give
                // 5400 and pass, while an end before the start gives a negative span and shows
                // invalid_timing.
                if (settings.endMs - settings.startMs >= 1000) {
                    Intent toTrimService = new Intent(TrimVideo.this, VideoTrimmingService.class);

                    String inputFileName = settings.inputPath;
                    toTrimService.putExtra("inputFileName", inputFileName);

                    String outputFileName = FileListUtils.getOutputPath(inputFileName);
                    toTrimService.putExtra("outputFileName", outputFileName);
                    // Kept for trimHandler, which registers and shows this same path.
                    outputFilePath = FileListUtils.getOutputPath(inputFileName);

                    // Both values are truncated to whole seconds, so 2500 to 7900 sends start 2
                    // and duration 5.
                    int startTime = settings.startMs / 1000;
                    toTrimService.putExtra("start", startTime);

                    int duration = (settings.endMs - settings.startMs) / 1000;
                    toTrimService.putExtra("duration", duration);
                    toTrimService.putExtra("type", "trim");
                    // The Messenger carries the service's reply back to trimHandler.
                    toTrimService.putExtra("messenger", new Messenger(trimHandler));
                    startService(toTrimService);
                    // No code here dismisses the progress dialog; it goes when trimHandler
                    // finishes this activity.
                    ProgressDialogFragment dialog = new ProgressDialogFragment();
                    dialog.show(getSupportFragmentManager(), "fragment_prog");
                } else {
                    MessageDialogFragment dialog = new MessageDialogFragment(getString(R.string.invalid_timing));
                    dialog.show(getSupportFragmentManager(), "fragment_msg");
                }

            }
        });
        playPauseButton = (ImageView) findViewById(R.id.play_pause);

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying) {
                    isPlaying = false;
                    playPauseButton.setImageResource(R.drawable.ic_play);
                    resumePosition = videoView.getCurrentPosition();
                    videoView.pause();

                } else {
                    isPlaying = true;
                    playPauseButton.setImageResource(R.drawable.ic_pause);
                    // Resuming at or past the end restarts from 0.
                    if (resumePosition < videoView.getDuration()) {
                        videoView.seekTo(resumePosition);
                        videoView.start();
                    } else {
                        videoView.seekTo(0);
                        videoView.start();
                    }
                }
            }
        });
        // settings can be created after the listeners above because they read it only when
        // clicked.
        settings = new PlaybackState();

        // The caller must pass videofilename; with no extras at all, getExtras() returns null and
        // this line throws.
        settings.inputPath = getIntent().getExtras().getString("videofilename");
        videoView = (VideoView) this.findViewById(R.id.VideoView);
        videoView.setVideoPath(settings.inputPath);
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        // The controller is attached but hidden, so the custom buttons and seek bar drive
        // playback.
        mediaController.setVisibility(View.INVISIBLE);
        videoView.requestFocus();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playPauseButton.setImageResource(R.drawable.ic_play);
                resumePosition = 0;
                isPlaying = false;
            }
        });
        // Playback starts at once, matching the initial true value of isPlaying.
        videoView.start();
        startProgressUpdates();
        updateTimeLabels();

    }

    public void onItemSelected(AdapterView<?> parent, View view,
                               final int position, final long id) {
        String selection = parent.getItemAtPosition(position).toString();
        // The text before the label's last space, plus k, becomes the bitrate: a label such as
        // "192 kbps" gives "192k". A label without a space makes substring throw.
        audioBitrate = selection.substring(0, selection.lastIndexOf(" "));
        audioBitrate = audioBitrate + "k";

    }

    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing

    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns to the position that onPause saved.
        videoView.seekTo(settings.seekPosition);

    }

    @Override
    public void onPause() {
        videoView.pause();
        super.onPause();
        // The position is read after pause(), so it is where playback stopped.
        settings.seekPosition = videoView.getCurrentPosition();

    }

    final void updateTimeLabels() {
        // Called after each mark change and once in onCreate to show both marks.
        final String startTime = TimeFormatter.format(settings.startMs);
        final String endTime = TimeFormatter.format(settings.endMs);
        fromTimeText.setText(startTime);
        toTimeText.setText(endTime);

    }

    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only ringing pauses playback; answering or ending a call does not resume it.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Tracks the play/pause button's state. It starts true because onCreate starts playback.
     */
    boolean isPlaying = true;

    @Override
    public void onDestroy() {

        if (telephonyManager != null) {
            // Unregistering the call listener and removing the updater keep both from touching
            // views after destruction.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        seekHandler.removeCallbacks(progressUpdater);
        super.onDestroy();
    }

    private void startProgressUpdates() {
        // The first refresh runs 100 ms later, and progressUpdater then reposts itself.
        seekHandler.postDelayed(progressUpdater, 100);
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // While tracking touch, cancel queued seek bar updates.
        seekHandler.removeCallbacks(progressUpdater);

    }

    @Override
    public void onProgressChanged(SeekBar sBar, int progress, boolean fromUser) {
        // We don't need to do anything here. Seek bar updates are handled
        // elsewhere. onStartTrackingTouch() disables seek bar updators,
        // then onStopTrackingTouch() re-enables them.

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Cancel the task that updates the seek bar.
        seekHandler.removeCallbacks(progressUpdater);

        // Seeking happens before updates restart, so the first refresh reads the new position.
        videoView.seekTo(TimeUtils.progressToPosition(seekBar.getProgress(),
                videoView.getDuration()));

        // Re-enable seek bar updates.
        startProgressUpdates();

    }

    // Convert media timestamp into a percentage that can be used as a SeekBar
    // progress.
    public static int calculateProgress(final long currentMs, final long videoDurationMs) {
        double progress = 0;
        // Both values are cut to whole seconds before dividing: 45300 of 180900 gives 45/180, so
        // 25. A duration under one second, or -1 before preparation, divides by zero. A current
        // time under one second then yields NaN and returns 0, and a later one yields infinity and
        // returns Integer.MAX_VALUE.
        progress = 100d * (((int) (currentMs / 1000)) / ((double)
                (int) (videoDurationMs / 1000)));
        return (int) progress;
    }


}
