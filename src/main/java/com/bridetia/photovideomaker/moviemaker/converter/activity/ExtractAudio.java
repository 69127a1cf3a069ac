/*
 * Plays a chosen video and extracts its audio to MP3 or AAC through a bound conversion service.
 * onCreate binds the service, reads the video path into playbackState, starts playback and wires
 * the mode, format and encoding radio groups, the quality slider and the bitrate spinner, which
 * write the fields format, encodingMode, quality and bitrate. The extract button builds an output
 * path from those fields and calls startConversion once onServiceConnected has set service, while
 * a countdown timer advances the progress bar. The service ends the run with a "test_broadcast"
 * intent, and the receiver then opens ShowDialogueAudio with the result or restores the button. A
 * native ad is also loaded into a placeholder frame.
 */
package com.bridetia.photovideomaker.moviemaker.converter.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.moviemaker.photovideomaker.mivi.R;
import com.bridetia.photovideomaker.moviemaker.AdManager;
import com.bridetia.photovideomaker.moviemaker.converter.adapter.SpinnerItemAdapter;
import com.bridetia.photovideomaker.moviemaker.converter.model.PlaybackState;
import com.bridetia.photovideomaker.moviemaker.converter.service.VideoServiceHelper;
import com.bridetia.photovideomaker.moviemaker.converter.service.VideoToAudioInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own ServiceConnection, so the binding made in onCreate reports back through
 * onServiceConnected and onServiceDisconnected below.
 */
public class ExtractAudio extends AppCompatActivity implements ServiceConnection {

    private Toolbar toolbar;
    private VideoView videoView;
    /**
     * Token returned by VideoServiceHelper.bind in onCreate and handed back to
     * VideoServiceHelper.unbind in onDestroy.
     */
    private VideoServiceHelper.ServiceToken serviceToken;
    private SeekBar qualitySeekBar;
    private LinearLayout qualityLayout;
    private LinearLayout encodingBitrateLayout;
    private LinearLayout bitrateLayout;
    LinearLayout progressLayout;
    private RadioGroup modeGroup;
    private RadioGroup formatGroup;
    private RadioGroup encodingGroup;
    private TextView qualityText;
    /**
     * Remote conversion interface; it stays null until onServiceConnected runs and is set back to
     * null on disconnect, and while it is null the extract button starts nothing.
     */
    VideoToAudioInterface service;
    Button extractButton;
    ProgressBar progressBar;
    /**
     * Rebuilt on every click of the extract button; the receiver does not read it but asks the
     * service for the finished path instead.
     */
    String outputPath;
    private IntentFilter intentFilter;
    CountDownTimer countDownTimer;
    /**
     * Video length in milliseconds; it sizes the progress timer and is passed to startConversion.
     */
    int durationMs;
    /**
     * True for two seconds after a first back press during a conversion; a second press in that
     * window really leaves the screen.
     */
    boolean backPressed = false;
    /**
     * Static, so it is shared by every instance; it is true from onCreate until onDestroy.
     */
    private static boolean isRunning;
    /**
     * Matches the first spinner entry, "320 kbps", and is used only for CBR MP3 output.
     */
    String bitrate = "320k";
    String encodingMode = "vbr";
    String format = "mp3";
    /**
     * Slider value from 0 to 9, where 9 is the best quality; onCreate starts it at 9 and the click
     * handler inverts it for the encoder.
     */
    int quality = 0;
    int defaultQuality = 1;
    boolean extracting = false;

    @Override
    public View onCreateView(View view, String name, Context context, AttributeSet attributeSet) {
        return super.onCreateView(view, name, context, attributeSet);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attributeSet) {
        return super.onCreateView(name, context, attributeSet);
    }

    /**
     * Handles the end of a conversion. It is registered from onCreate to onDestroy, so a broadcast
     * that arrives while the screen is paused is seen too.
     */
    private BroadcastReceiver conversionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered only for this action, so the check mainly guards against
            // a null intent.
            if (intent != null && intent.getAction().equals("test_broadcast")) {
                // Fills the bar to 100, the value the countdown timer climbs toward in about one
                // hundred ticks.
                progressBar.setProgress(100);
                Toast.makeText(ExtractAudio.this, getString((R.string.convetred_to_audio)), Toast.LENGTH_LONG).show();

                String outputPath = null;
                try {
                    // The finished path is read from the service rather than from the outputPath
                    // field.
                    outputPath = service.getOutputPath();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                // With no path, from the service or after a RemoteException, the progress layout
                // stays on screen.
                if (outputPath == null)
                    return;


                // The service reports a failed conversion with the literal text "try again" in
                // place of a path.
                if (!"try again".equals(outputPath)) {
                    // Tells the media scanner about the new file so it shows up in media apps.
                    scanMediaFile(ExtractAudio.this, new File(outputPath));

                    // The id of the current process goes to the next screen as the "pid" extra,
                    // next to the path.
                    int pid = android.os.Process.myPid();
                    Intent i = new Intent(ExtractAudio.this, ShowDialogueAudio.class);
                    i.putExtra("file_path", outputPath);
                    i.putExtra("pid", pid);
                    startActivity(i);
                    // Closing this screen runs onDestroy, which unregisters this receiver and
                    // unbinds the service.
                    finish();
                } else {
                    Toast.makeText(ExtractAudio.this, (getString((R.string.try_again))), Toast.LENGTH_SHORT).show();
                    // The button comes back so the user can try again.
                    extractButton.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Playback is paused when a call comes in.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                if (videoView.isPlaying())
                    videoView.pause();
            }

            super.onCallStateChanged(state, incomingNumber);
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // The slider max is 9, so quality stays between 0 and 9.
            quality = progress;
            qualityText.setText(getString(R.string.quality) + ": " + quality);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isRunning = true;


        // Binding is asynchronous and onServiceConnected arrives on the main thread after onCreate
        // returns, so extractButton is already set when that callback hides it.
        serviceToken = VideoServiceHelper.bind(this, this);
        new StringBuilder().append("this.mToken----").append(serviceToken);

        setContentView(R.layout.extract_audio);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        Bundle extras = getIntent().getExtras();
        // The "videofilename" extra is the video's path; it is both the playback source and the
        // conversion input.
        playbackState.videoPath = extras.getString("videofilename");


        videoView = (VideoView) findViewById(R.id.VideoView);


        int mScreenWidth = 0;
        int mScreenHeight = 0;

        // Display.getSize only exists from API 13, so older devices read width and height
        // directly.
        if (Build.VERSION.SDK_INT < 13) {
            Display display = getWindowManager().getDefaultDisplay();
            mScreenWidth = display.getWidth();  // deprecated
            mScreenHeight = display.getHeight();  // deprecated
        } else {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            mScreenWidth = size.x;
            mScreenHeight = size.y;
        }
        // 16:9 frame fitted to the screen width
        boolean isWidth = "width".equals("width");
        double mResult = isWidth ? mScreenWidth : mScreenHeight;
        // A 1080-pixel-wide screen gives a 1080 by 607 view, since 1080 / 16 * 9 = 607.5 and the
        // cast drops the fraction.
        videoView.setLayoutParams(new LinearLayout.LayoutParams(
                (int) mResult, (int) (mResult / 16.0 * 9.0)));


        videoView.setVideoPath(playbackState.videoPath);


        videoView.setMediaController(new MediaController(this));
        videoView.requestFocus();
        // Playback starts at once; onPause and onResume then keep its position in playbackState.
        videoView.start();
        // A ringing call pauses playback; onDestroy stops listening.
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        Spinner spinner = (Spinner) findViewById(R.id.bitrate_spinner);
        // Labels read "N kbps"; the selection listener below turns a label into the "Nk" form that
        // bitrate holds.
        List<BitrateOption> list = new ArrayList<BitrateOption>(7);
        list.add(new BitrateOption("320 kbps"));
        list.add(new BitrateOption("256 kbps"));
        list.add(new BitrateOption("192 kbps"));
        list.add(new BitrateOption("128 kbps"));
        list.add(new BitrateOption("96 kbps"));
        list.add(new BitrateOption("64 kbps"));
        list.add(new BitrateOption("32 kbps"));

        SpinnerItemAdapter adapter = new SpinnerItemAdapter(this, list);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // "192 kbps" is cut at its last space to "192" and then becomes "192k".
                bitrate = ((BitrateOption) parent.getItemAtPosition(position)).label;
                bitrate = bitrate.substring(0, bitrate.lastIndexOf(" "));
                bitrate += "k";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        encodingBitrateLayout = (LinearLayout) findViewById(R.id.encoding_bitrate_layout);
        // The encoding and bitrate row starts hidden and is shown only in advanced mode with MP3.
        encodingBitrateLayout.setVisibility(View.GONE);

        qualityLayout = (LinearLayout) findViewById(R.id.qulaity_layout);
        bitrateLayout = (LinearLayout) findViewById(R.id.bitrate_layout);

        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);

        progressBar = (ProgressBar) findViewById(R.id.ex_progress);
        // The progress row stays hidden until a conversion starts.
        progressLayout.setVisibility(View.GONE);

        modeGroup = (RadioGroup) findViewById(R.id.mode_);
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // encodingGroup is assigned later in onCreate, but this listener runs only on user
                // input, by which time it is set; check(R.id.vbr) fires the encoding listener only
                // if VBR was not already checked.
                if (checkedId == R.id.advanced) {
                    encodingGroup.check(R.id.vbr);
                    if (formatGroup.getCheckedRadioButtonId() == R.id.mp3) {
                        qualityLayout.setVisibility(View.VISIBLE);
                        encodingBitrateLayout.setVisibility(View.VISIBLE);
                    }

                    Toast.makeText(getApplicationContext(),
                            getString(R.string.advanced_mode), Toast.LENGTH_SHORT)
                            .show();
                } else if (checkedId == R.id.simple) {
                    // Simple mode goes back to VBR and hides the encoding and bitrate choices. It
                    // keeps the quality slider for MP3 only.
                    encodingGroup.check(R.id.vbr);
                    if (formatGroup.getCheckedRadioButtonId() == R.id.mp3)
                        qualityLayout.setVisibility(View.VISIBLE);
                    else
                        qualityLayout.setVisibility(View.GONE);
                    encodingBitrateLayout.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.simple_mode), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        formatGroup = (RadioGroup) findViewById(R.id.format);
        formatGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The encoding and bitrate row appears for MP3 unless simple mode is chosen; the
                // quality slider appears in both modes.
                if (checkedId == R.id.mp3) {
                    format = "mp3";

                    if (modeGroup.getCheckedRadioButtonId() != R.id.simple)
                        encodingBitrateLayout.setVisibility(View.VISIBLE);
                    qualityLayout.setVisibility(View.VISIBLE);

                } else if (checkedId == R.id.aac) {
                    // AAC takes no quality or encoding settings, so both rows are hidden and
                    // qualityLibMp3 stays 0.
                    format = "aac";
                    qualityLayout.setVisibility(View.GONE);
                    encodingBitrateLayout.setVisibility(View.GONE);
                }
            }
        });

        encodingGroup = (RadioGroup) findViewById(R.id.encoding);
        encodingGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // VBR uses the quality slider and CBR uses the bitrate spinner, so exactly one of
                // the two rows is shown.
                if (checkedId == R.id.vbr) {
                    encodingMode = "vbr";
                    qualityLayout.setVisibility(View.VISIBLE);
                    bitrateLayout.setVisibility(View.GONE);
                } else if (checkedId == R.id.cbr) {
                    encodingMode = "cbr";
                    qualityLayout.setVisibility(View.GONE);
                    bitrateLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        qualityText = (TextView) findViewById(R.id.quality_text);
        qualitySeekBar = (SeekBar) findViewById(R.id.quality_seekbar);
        // The slider runs from 0 to 9 and starts at 9, the best quality, matching the quality
        // field set next.
        qualitySeekBar.setMax(9);
        qualitySeekBar.setProgress(9);
        quality = 9;

        qualityText.setText(getString(R.string.quality) + ": " + quality);
        qualitySeekBar.setOnSeekBarChangeListener(seekBarListener);

        extractButton = (Button) findViewById(R.id.extract_button);
        extractButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Playback is paused before the conversion starts.
                videoView.pause();

                extracting = true;

                // get the video file name from the path
                String inputPath = playbackState.videoPath;
                // A video at /sdcard/Movies/trip.mp4 gives "trip.mp4" here and "trip" once the
                // extension is removed below.
                String baseName = new File(inputPath).getAbsoluteFile().getName();

                // create the output folder if not exist
                if (!new File(Environment.getExternalStorageDirectory()
                        + "/audio converter/extracted audio").exists())
                    new File(Environment.getExternalStorageDirectory()
                            + "/audio converter/extracted audio").mkdirs();

                // remove extension of the video file name; a name with no dot is kept whole
                if (baseName.lastIndexOf(".") >= 0)
                    baseName = baseName.substring(0, baseName.lastIndexOf("."));

                // build the output path
                outputPath = new File(Environment.getExternalStorageDirectory()
                        .toString() + "/audio converter/extracted audio",
                        baseName).getPath();

                // Stays 0 for AAC and for CBR MP3; only the VBR branch sets it.
                int qualityLibMp3 = 0;

                // format only ever holds "mp3" or "aac", as set by the format radio group.
                if (format.equals("aac")) {
                    outputPath += ".aac";
                } else if (format.equals("mp3")) {

                    switch (encodingMode) {
                        case "vbr":
                            // The slider is inverted, so 9 becomes 0; values 0 to 2 get the high
                            // suffix, 3 to 6 medium and 7 to 9 low, so slider 5 gives 4 and
                            // "_medium_quality".
                            qualityLibMp3 = 9 - quality;

                            if (qualityLibMp3 < 3) {
                                outputPath += "_high_quality";
                            } else if (qualityLibMp3 > 2 && qualityLibMp3 < 7) {
                                outputPath += "_medium_quality";
                            } else {
                                outputPath += "_low_quality";
                            }
                            break;
                        case "cbr":
                            // With bitrate "192k" the suffix is "_192kbps".
                            outputPath += "_" + bitrate + "bps";
                            break;
                    }

                    // A full MP3 name looks like "trip_high_quality.mp3" or "trip_192kbps.mp3".
                    outputPath += ".mp3";
                }


                // Before the service connects, a click pauses the video and builds the path but
                // starts nothing.
                if (service != null) {
                    extractButton.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);

                    // The timer runs for a quarter of the video length and ticks every hundredth
                    // of that, so a 60000 ms video gives a 15000 ms timer ticking every 150 ms,
                    // about 100 steps of the bar.
                    int interval = durationMs / 4;
                    countDownTimer = new CountDownTimer(interval, interval / 100) {

                        int incr = 0;

                        @Override
                        public void onTick(long millisUntilFinished) {
                            incr++;
                            progressBar.setProgress(incr);
                        }

                        @Override
                        public void onFinish() {
                        }
                    };
                    countDownTimer.start();


                    try {
                        // Errors are only logged, so after a failure the progress layout stays
                        // shown and the button stays hidden.
                        service.startConversion(inputPath, outputPath, format, encodingMode,
                                bitrate, qualityLibMp3, durationMs);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }

            }
        });

        // The player is usually not prepared yet, so this value is replaced by the duration read
        // from the file's metadata below.
        durationMs = videoView.getDuration();

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(playbackState.videoPath);
            String metaDuration = mediaMetadataRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // METADATA_KEY_DURATION is the length in milliseconds, given as text.
            durationMs = Integer.parseInt(metaDuration);
        } catch (Exception e) {

            e.printStackTrace();
            Toast.makeText(this, getString(R.string.error_playing),
                    Toast.LENGTH_LONG).show();
            // finish only ends the screen once onCreate returns, so the code after this still
            // runs.
            finish();
        }

        setSupportActionBar(toolbar);
        // The up arrow shown here is handled in onOptionsItemSelected.
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getDelegate().getSupportActionBar().show();
        getDelegate().getSupportActionBar().isShowing();

        intentFilter = new IntentFilter();
        intentFilter.addAction("test_broadcast");
        // This call is paired with the unregister call in onDestroy.
        registerReceiver(conversionReceiver, intentFilter);


        AdManager.init();


        /**
         * get size screen
         * **/
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Screen size is stored in AdManager's static fields and used below for the ad's media and
        // image heights.
        AdManager.screenWidth = displayMetrics.widthPixels;
        AdManager.screenHeight = displayMetrics.heightPixels;

        String nativead = getResources().getString(R.string.native_ad);
        // The ad unit id comes from the native_ad string resource.
        AdLoader.Builder builder = new AdLoader.Builder(this, (nativead));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                // The placeholder frame is made visible only once an ad has loaded.
                frameLayout.setVisibility(View.VISIBLE);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_admob_unified, null);
                VideoController vc = unifiedNativeAd.getVideoController();
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();

                    }
                });
                MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
                ImageView mainImageView = (ImageView) adView.findViewById(R.id.ad_image);
                LinearLayout.LayoutParams mediaLayoutParams = (LinearLayout.LayoutParams) mediaView.getLayoutParams();
                LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) mainImageView.getLayoutParams();
                mediaLayoutParams.height = AdManager.screenHeight * 0 / 1280;
                imageLayoutParams.height = AdManager.screenHeight * 0 / 1280;
                // Video ads use the MediaView and hide the image; other ads use the ImageView and
                // hide the media view.
                if (vc.hasVideoContent()) {
                    adView.setMediaView(mediaView);
                    mainImageView.setVisibility(View.GONE);
                    vc.getAspectRatio();
                } else {
                    adView.setImageView(mainImageView);
                    mediaView.setVisibility(View.GONE);

                    List<NativeAd.Image> images = unifiedNativeAd.getImages();

                    // Only the first image is shown, and only when the ad has one.
                    if (images.size() > 0) {
                        mainImageView.setImageDrawable(images.get(0).getDrawable());
                    }
                }
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
                ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                // Icon and advertiser are optional assets, so their views are hidden when the ad
                // has none.
                if (unifiedNativeAd.getIcon() == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }
                if (unifiedNativeAd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.GONE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }
                // Registers the ad with its view after all asset views are assigned.
                adView.setNativeAd(unifiedNativeAd);
                // Any ad already in the frame is replaced.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);

            }


        });
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        };
        builder.withAdListener(adListener);
        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();

            }
        })
                .build();

        // Loading is asynchronous; the loaded listener above fills the placeholder later.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes from the position saved in onPause.
        videoView.seekTo(playbackState.position);
    }

    @Override
    public void onPause() {
        // The position is saved before pausing so that onResume can seek back to it.
        playbackState.position = videoView.getCurrentPosition();
        videoView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Undoes the registerReceiver call in onCreate.
        unregisterReceiver(conversionReceiver);
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        try {
            isRunning = false;
            // The service was started too, so a running conversion goes on after the unbind.
            VideoServiceHelper.unbind(serviceToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * Broadcasts a media scanner request for one file so it appears in the media store; failures
     * are only logged.
     */
    public static void scanMediaFile(Context context, File photoFile) {
        try {
            Intent mediaScanIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(photoFile);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like back, so it follows the same wait-during-conversion
        // rule.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Turns the binder into the conversion interface; if a conversion is already running, the
        // extract button is hidden so a second one cannot be started.
        this.service = VideoToAudioInterface.InterfaceStub.asInterface(service);

        try {
            if (this.service.isConverting())
                extractButton.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Losing the service ends the screen, since it cannot convert without it.
        service = null;
        finish();
    }

    /**
     * Ends the current process at once.
     */
    public static void killApp() {
        try {
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // While a conversion runs, the first back press only shows a wait message and opens a
            // two-second window; a second press inside it leaves, and the Handler closes the
            // window when the time is up.
            if (service != null && service.isConverting()) {
                if (backPressed)
                    super.onBackPressed();
                else {
                    backPressed = true;
                    Toast.makeText(this, R.string.wait, Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            backPressed = false;
                        }
                    }, 2000);
                }
            } else
                super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the video path and the saved playback position.
     */
    PlaybackState playbackState;

    {
        // Instance initializers run before onCreate, so playbackState exists when onCreate stores
        // the video path.
        this.playbackState = new PlaybackState();
    }
}
