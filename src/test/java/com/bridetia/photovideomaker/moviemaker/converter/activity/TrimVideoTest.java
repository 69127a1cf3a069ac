/*
 * Robolectric tests drive the trim screen from start to finish. Before each test, setup writes a
 * five-second video with the ffmpeg command line and registers an in-memory media store provider.
 * The tests then open the trim screen, either through the home screen's chooser or directly with a
 * "videofilename" extra, drag the seek bar to set the start and stop marks, and press cut. The
 * main test runs the recorded trimming-service intent by hand and waits for a message on the
 * activity's trimHandler. It then checks the cut's length with ffprobe, the new media store row
 * and the result screens. The open helper stores the controller field, so a test can later pause,
 * stop and destroy that same activity.
 */
package com.bridetia.photovideomaker.moviemaker.converter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bridetia.photovideomaker.moviemaker.converter.result.PlayVideoActivity;
import com.bridetia.photovideomaker.moviemaker.converter.service.VideoTrimmingService;
import com.bridetia.photovideomaker.moviemaker.photoselect.MainActivity;
import com.moviemaker.photovideomaker.mivi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TrimVideoTest {

    /**
     * Path of the generated input video in Robolectric's external storage directory; it is rebuilt
     * before every test and passed to the trim screen as its "videofilename" extra.
     */
    String video;
    /**
     * Controller of the trim screen opened most recently; each call to open overwrites it, so the
     * destroy step acts on the first screen only because it runs before the second open.
     */
    ActivityController<TrimVideo> controller;

    @Before
    public void makeVideo() throws Exception {
        video = new File(Environment.getExternalStorageDirectory(), "in.mp4").getPath();
        // A five-second 64x48 test pattern encoded as MPEG-4 with a GOP size of 1, so every frame
        // is a key frame; run asserts a zero exit code, so setup fails if ffmpeg is missing.
        run("ffmpeg", "-v", "quiet", "-f", "lavfi", "-i", "testsrc=d=5:s=64x48", "-c:v", "mpeg4", "-g", "1", video);
        // rows is static and outlives a test, so without clearing it rows from an earlier test
        // would stay and shift the indexes the assertions use, such as rows.get(1).
        Media.rows.clear();
        // Registers the provider under the "media" authority, so the app's media store queries and
        // inserts reach Media.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    @Test
    public void trimFromHomesChooserCutsMarkedRangeAndOpensResult() throws Exception {
        // The one row the chooser will list: a "Movies" folder holding this video, with a 5000 ms
        // duration.
        ContentValues row = new ContentValues();
        row.put("bucket_display_name", "Movies");
        row.put("_id", 1);
        row.put("_data", video);
        row.put("title", "in");
        row.put("duration", "5000");
        Media.rows.add(row);
        MainActivity home = VideoToAudioFragmentTest.home();
        home.findViewById(R.id.iv_video_trim).performClick();
        Activity chooser = Robolectric.buildActivity(VideoCutterFragment.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = chooser.findViewById(R.id.chooser_list);
        // The first click opens the folder at position 0, and the second click picks the video at
        // position 0 inside it.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 0, 0);
        TrimVideo trim = open(shadowOf(chooser).getNextStartedActivity());
        drag(trim, 10);
        assertEquals("00:01", text(trim, R.id.player_overlay_time));
        assertEquals("00:05", text(trim, R.id.player_overlay_length));
        trim.findViewById(R.id.start_time_marker).performClick();
        drag(trim, 50);
        trim.findViewById(R.id.stop_time_marker).performClick();
        assertEquals(60, ((SeekBar) trim.findViewById(R.id.player_overlay_seekbar)).getProgress());
        assertEquals("00:01", text(trim, R.id.from_time));
        assertEquals("00:03", text(trim, R.id.to_time));

        ImageView playPause = trim.findViewById(R.id.play_pause);
        playPause.performClick();
        assertEquals(R.drawable.ic_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        assertEquals(ShadowVideoView.PAUSE, shadowOf((VideoView) trim.findViewById(R.id.VideoView)).getCurrentVideoState());
        playPause.performClick();
        assertEquals(R.drawable.ic_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        assertEquals(ShadowVideoView.START, shadowOf((VideoView) trim.findViewById(R.id.VideoView)).getCurrentVideoState());

        trim.findViewById(R.id.cut_video).performClick();
        // Runs the work the click posted to the main looper before the progress dialog is checked.
        idle();
        assertTrue(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
        Intent job = shadowOf(trim).getNextStartedService();
        String out = job.getStringExtra("outputFileName");
        // The first trim of in.mp4 is named with the suffix 1 and placed in the "trim video"
        // folder under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "trim video/in_trim_1.mp4").getPath(), out);
        // Under Robolectric startService only records the intent: run the service as the system would.
        Robolectric.buildService(VideoTrimmingService.class, job).create().startCommand(0, 1);
        // The service does the cut off the main thread, so this polls up to 300 times at 50 ms
        // each (about 15 s) until message 0 is queued on trimHandler; the idle after the loop then
        // delivers that message.
        for (int i = 0; i < 300 && !trim.trimHandler.hasMessages(0); i++)
            Thread.sleep(50);
        idle();
        // Marked 1 s to 3 s: cut from second 1 for 2 seconds.
        assertEquals(2.0, Double.parseDouble(run("ffprobe", "-v", "quiet", "-show_entries", "format=duration",
                "-of", "csv=p=0", out)), 0.2);
        // The service's insert reaches Media.insert, so the new video lands at index 1, after the
        // test's own row at index 0.
        assertEquals(out, Media.rows.get(1).getAsString("_data"));
        assertEquals("video/mp4", Media.rows.get(1).getAsString("mime_type"));
        assertTrue(trim.isFinishing());

        // The result intent is taken before the screen is torn down.
        Intent result = shadowOf(trim).getNextStartedActivity();
        // Once the finished screen is destroyed, its labels no longer follow the video.
        String shown = text(trim, R.id.player_overlay_time);
        controller.pause().stop().destroy();
        ((VideoView) trim.findViewById(R.id.VideoView)).seekTo(4000);
        // Advances the main looper 200 ms, so any periodic label update would have had time to run
        // after the seek.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(shown, text(trim, R.id.player_overlay_time));

        // The result screen is built from the intent the trim screen started, so it receives the
        // output file.
        ShowDialogueVideo show = Robolectric.buildActivity(ShowDialogueVideo.class, result).setup().get();
        assertEquals(show.getString(R.string.out_put_file) + " : in_trim_1.mp4", text(show, R.id.info));
        show.findViewById(R.id.play).performClick();
        Intent player = shadowOf(show).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(out, player.getStringExtra("video_path"));

        // A second trim of the same video gets a new name.
        TrimVideo again = open();
        drag(again, 50);
        again.findViewById(R.id.stop_time_marker).performClick();
        again.findViewById(R.id.cut_video).performClick();
        String second = shadowOf(again).getNextStartedService().getStringExtra("outputFileName");
        assertTrue(second.endsWith("/trim video/in_trim_2.mp4"));
        // The first output still exists, which is why the second cut of the same input gets the
        // suffix 2.
        assertTrue(new File(out).exists());
    }

    @Test
    public void cutRefusesShortRangeAndWhileConverting() {
        TrimVideo trim = open();
        drag(trim, 50);
        trim.findViewById(R.id.stop_time_marker).performClick();
        trim.findViewById(R.id.reset_time).performClick();
        assertEquals("00:00", text(trim, R.id.to_time));
        trim.findViewById(R.id.cut_video).performClick();
        idle();
        assertEquals(trim.getString(R.string.invalid_timing), message());

        drag(trim, 50);
        trim.findViewById(R.id.stop_time_marker).performClick();
        // commit writes synchronously, so the flag is already visible when the click handler reads
        // it.
        trim.getSharedPreferences("all_media_converter_rating", 0).edit().putBoolean("v2a_converting", true).commit();
        trim.findViewById(R.id.cut_video).performClick();
        idle();
        assertEquals(trim.getString(R.string.wait), message());
        assertEquals(null, shadowOf(trim).getNextStartedService());
    }

    TrimVideo open() {
        // Opens the trim screen directly on the generated video, without going through the
        // chooser.
        return open(new Intent().putExtra("videofilename", video));
    }

    TrimVideo open(Intent intent) {
        // setup carries the activity through create, start and resume, so its views and listeners
        // exist when the test returns.
        controller = Robolectric.buildActivity(TrimVideo.class, intent).setup();
        TrimVideo trim = controller.get();
        // The length the device's player reports for the video.
        shadowOf((VideoView) trim.findViewById(R.id.VideoView)).setDuration(5000);
        return trim;
    }

    // The user drags the seek bar to percent of its width; the labels follow 100 ms later.
    static void drag(Activity activity, int percent) {
        SeekBar bar = activity.findViewById(R.id.player_overlay_seekbar);
        // The touch x lies inside the track between the paddings. For example, a width of 200 with
        // padding of 10 on each side at 50 percent gives 10 + 180 × 0.5 = 100.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * percent / 100f;
        // Down and up at the same x make a tap that jumps the thumb to that point.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static String run(String... command) throws Exception {
        // stderr is merged into stdout, and only the first line is read; for ffprobe with csv=p=0
        // that line is the duration in seconds.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        // A non-zero exit code fails the test. The returned line is null when the command prints
        // nothing, as ffmpeg does with -v quiet.
        assertEquals(0, process.waitFor());
        return output;
    }

    // The media store of a device the app targets (API 28): rows with their file paths.
    public static class Media extends ContentProvider {
        /**
         * Shared by the provider instance and the test: the test adds rows to it directly, and
         * insert appends rows the app writes.
         */
        static ArrayList<ContentValues> rows = new ArrayList<>();
        public boolean onCreate() { return true; }
        /**
         * Builds a cursor with exactly the requested columns, taking each value from the row by
         * name; a column the row lacks reads as null. Selection, args and order are ignored, so
         * every row is returned.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < values.length; i++)
                    values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The returned id equals the new row count; for example, the first insert after the
            // test's single row returns id 2.
            return ContentUris.withAppendedId(uri, rows.size());
        }
        public String getType(Uri uri) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
