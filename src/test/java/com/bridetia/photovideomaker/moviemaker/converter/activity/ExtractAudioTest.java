/*
 * Exercises the video-to-audio extraction screen against a real clip made by ffmpeg on the host.
 * setUp installs a "media" provider and creates the conversion service in the test. It then hands
 * the service's binder to the shadow application, so the screen's bindService for that component
 * connects to this instance. Tests open the screen with a faked duration, tap Extract and poll
 * until the screen finishes or shows the try-again toast. They then inspect the output with
 * ffprobe and follow the ShowDialogueAudio intent.
 */
package com.bridetia.photovideomaker.moviemaker.converter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.bridetia.photovideomaker.moviemaker.converter.service.VideoToAudioService;
import com.bridetia.photovideomaker.moviemaker.musicplay.MusicPlayActivityTemp;
import com.moviemaker.photovideomaker.mivi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ExtractAudioTest {
    Application app = RuntimeEnvironment.getApplication();
    // Kept here: the service's binder holds it only weakly.
    VideoToAudioService service;
    String video;
    String out;

    @Before
    public void setUp() throws Exception {
        // A device takes this app's "_data" inserts (it targets 28); Robolectric's store does not.
        Robolectric.setupContentProvider(VideoToAudioFragmentTest.Media.class, "media");
        // create() runs the service's onCreate before its binder is taken.
        service = Robolectric.buildService(VideoToAudioService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VideoToAudioService.class), service.onBind(null));
        video = Environment.getExternalStorageDirectory() + "/clip.mp4";
        // A 1-second 64x48 video with a 1-second sine track. -shortest ends the file with the
        // shorter stream, and -nostdin keeps ffmpeg from reading the test's input.
        run("ffmpeg", "-nostdin", "-f", "lavfi", "-i", "testsrc=d=1:s=64x48", "-f", "lavfi", "-i", "sine=d=1",
                "-c:v", "mpeg4", "-c:a", "aac", "-shortest", video);
        // Ends in a slash, so output names are appended directly.
        out = Environment.getExternalStorageDirectory() + "/audio converter/extracted audio/";
    }

    /**
     * The exit code is not checked here. A failing ffprobe returns its error text, and the
     * caller's equality assertion fails on it.
     */
    static String run(String... argv) throws Exception {
        Process process = new ProcessBuilder(argv).redirectErrorStream(true).start();
        String text = new String(process.getInputStream().readAllBytes()).trim();
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        return text;
    }

    static String probe(String path, String entry) throws Exception {
        // nw=1:nk=1 drops section wrappers and keys, so the output is the bare value, for example
        // "mp3" or "192000".
        return run("ffprobe", "-v", "error", "-show_entries", "stream=" + entry, "-of", "default=nw=1:nk=1", path);
    }

    // Opened as the chooser opens it; the device reports the duration when one is given.
    ActivityController<ExtractAudio> open(String path, Integer durationMs) {
        // With null nothing is registered, so neither the retriever nor the player knows the file,
        // as for an unreadable video.
        if (durationMs != null) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        }
        ActivityController<ExtractAudio> controller = Robolectric.buildActivity(ExtractAudio.class,
                new Intent(app, ExtractAudio.class).putExtra("videofilename", path)).setup();
        // Runs the work the screen posted during setup, such as starting playback, before the test
        // looks at it.
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    // Taps Extract, waits for the end and returns the ShowDialogueAudio intent, if one was started.
    Intent extract(ExtractAudio screen) throws Exception {
        screen.findViewById(R.id.extract_button).performClick();
        // The progress layout must be visible right after the tap, before any waiting.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progress_layout).getVisibility());
        return finished(screen);
    }

    Intent finished(ExtractAudio screen) throws Exception {
        // Up to 300 rounds of 100 ms real sleep plus 100 ms of looper time. The loop stops early
        // on success (the screen finishes) or failure (the try-again toast).
        for (int i = 0; i < 300 && !screen.isFinishing() && !ShadowToast.showedToast(app.getString(R.string.try_again)); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Intent next;
        // Drains every started intent and returns the first ShowDialogueAudio one, skipping the
        // others. It returns null when none was started; the drained intents are gone for later
        // checks.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null)
            if (ShowDialogueAudio.class.getName().equals(next.getComponent().getClassName()))
                return next;
        return null;
    }

    @Test
    public void extractsMp3AndPlaysIt() throws Exception {
        ExtractAudio screen = open(video, 1000).get();
        assertTrue(((VideoView) screen.findViewById(R.id.VideoView)).isPlaying());
        ((SeekBar) screen.findViewById(R.id.quality_seekbar)).setProgress(4);

        // With the quality bar at 4 the output is named clip_medium_quality.mp3, as checked next.
        Intent done = extract(screen);
        String mp3 = out + "clip_medium_quality.mp3";
        assertEquals("mp3", probe(mp3, "codec_name"));

        ShowDialogueAudio dialogue = Robolectric.buildActivity(ShowDialogueAudio.class, done).setup().get();
        assertEquals("Output file : clip_medium_quality.mp3", ((TextView) dialogue.findViewById(R.id.info)).getText().toString());
        dialogue.findViewById(R.id.play).performClick();
        Intent play = shadowOf(dialogue).getNextStartedActivity();
        assertEquals(Uri.fromFile(new File(mp3)), play.getData());
        // Resolving rather than reading the component checks that the manifest routes this file
        // URI to the music player.
        assertEquals(MusicPlayActivityTemp.class.getName(),
                app.getPackageManager().resolveActivity(play, 0).activityInfo.name);
    }

    @Test
    public void conversionEndingWhileTheUserIsAwayStillOpensItsResult() throws Exception {
        ActivityController<ExtractAudio> controller = open(video, 1000);
        controller.get().findViewById(R.id.extract_button).performClick();
        // The screen is paused and stopped right after the tap; the result screen must still be
        // started when the conversion ends.
        controller.pause().stop();
        assertNotNull(finished(controller.get()));
    }

    @Test
    public void videoNameWithoutDotKeepsItsWholeName() throws Exception {
        String bare = Environment.getExternalStorageDirectory() + "/clip";
        assertTrue(new File(video).renameTo(new File(bare)));
        Intent done = extract(open(bare, 1000).get());
        // Without a dot the name stays "clip". The untouched quality setting gives the
        // high_quality suffix.
        assertEquals(out + "clip_high_quality.mp3", done.getStringExtra("file_path"));
    }

    @Test
    public void advancedCbrAndAacShowOnMyCreation() throws Exception {
        ActivityController<ExtractAudio> controller = open(video, 1000);
        ExtractAudio screen = controller.get();
        screen.findViewById(R.id.advanced).performClick();
        screen.findViewById(R.id.cbr).performClick();
        ((Spinner) screen.findViewById(R.id.bitrate_spinner)).setSelection(2);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(extract(screen));
        assertEquals("192000", probe(out + "clip_192kbps.mp3", "bit_rate"));
        // The first screen is destroyed before a second one is opened on the same clip.
        controller.pause().stop().destroy();

        screen = open(video, 1000).get();
        screen.findViewById(R.id.aac).performClick();
        assertNotNull(extract(screen));
        // The AAC output takes the plain video name with no quality or bitrate suffix.
        assertEquals("aac", probe(out + "clip.aac", "codec_name"));

        // My Creation's fourth page lists the extracted files.
        Activity home = VideoToAudioFragmentTest.home();
        home.findViewById(R.id.iv_my_creation).performClick();
        Activity creations = Robolectric.buildActivity(ResultFragment.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Three swipes from My Slideshow reach the fourth page.
        for (int i = 0; i < 3; i++) {
            ResultFragmentTest.swipe((ViewPager) creations.findViewById(R.id.pager), -200);
        }
        ListView list = creations.findViewById(R.id.ex_audio_listview);
        assertEquals("clip.aac|clip_192kbps.mp3|", VideoToAudioFragmentTest.rows(list, R.id.result_text));
    }

    @Test
    public void unreadableVideos() throws Exception {
        // A path that is never created, so no file exists there.
        String broken = video + ".part";
        // No duration: "error playing" and the screen closes.
        ActivityController<ExtractAudio> controller = open(broken, null);
        assertEquals(app.getString(R.string.error_playing), ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();

        // A duration, but ffmpeg cannot read it: "try again" and no result screen.
        ExtractAudio screen = open(broken, 1000).get();
        assertNull(extract(screen));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.try_again)));
        assertFalse(screen.isFinishing());
    }
}
