/*
 * Robolectric tests of the slideshow editor, DemoActivity, driven through its views. Each test
 * opens the editor the way the app does, from the arrange screen's Done with three small images.
 * The tests then check preview playback, the filter, transition and music menus, the duration
 * dialog, the add and arrange round trip, and saving. setUp writes the images with the ffmpeg
 * command-line tool and the save test checks the export with ffprobe, so both tools must be on the
 * path. Helpers find views by type in a window, advance the main looper and run external commands,
 * failing on a non-zero exit.
 */
package com.bridetia.photovideomaker.moviemaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.filter.apply.VideoPlayer.*;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.*;

import com.bridetia.photovideomaker.moviemaker.photoselect.MyVideos;
import com.bridetia.photovideomaker.moviemaker.photoselect.activities.*;
import com.bridetia.photovideomaker.moviemaker.photoselect.objects.Image;
import com.bridetia.photovideomaker.moviemaker.photoselect.utils.AppConfig;
import com.bridetia.photovideomaker.moviemaker.widget.*;
import com.filter.apply.MovieFactory.TransitionType;
import com.moviemaker.photovideomaker.mivi.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {
    private File ext;
    /**
     * Paths of the three images in creation order, with Image objects for the same files; tests
     * compare the editor's sources against these paths.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<Image> images = new ArrayList<>();
    private ActivityController<DemoActivity> ctrl;
    private DemoActivity demo;

    @Before
    public void setUp() throws Exception {
        ext = Environment.getExternalStorageDirectory();
        // AppConfig's folders are statics computed from external storage when the class loads.
        // They and restartPending are set here so each test starts from the same values under ext.
        AppConfig.appFolder = ext + "/SlideshowMaker";
        AppConfig.videoFolder = AppConfig.appFolder + "/video/";
        AppConfig.tempFolder = AppConfig.appFolder + "/temp";
        AppConfig.restartPending = 0;
        for (String c : new String[]{"red", "green", "blue"}) {
            String p = ext + "/" + c + ".png";
            // Writes one 64x48 frame of a solid colour as a PNG; run fails the setup if ffmpeg
            // exits non-zero.
            run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=" + c + ":s=64x48", "-frames:v", "1", p);
            paths.add(p);
            images.add(new Image(p, "test"));
        }
    }

    // As the app starts it: the arrange screen's Done opens the editor with the images
    private void start() {
        Activity swap = Robolectric.buildActivity(SwapAndEditActivity.class,
                new Intent().putParcelableArrayListExtra("IMAGE", images)).setup().get();
        swap.findViewById(R.id.rl_swap_done).performClick();
        // The editor is built from the intent the Done click started, so it gets whatever extras
        // the arrange screen puts there.
        ctrl = Robolectric.buildActivity(DemoActivity.class, shadowOf(swap).getNextStartedActivity()).setup();
        demo = ctrl.get();
    }

    @Test
    public void previewPlaysWithWatermarkAndPauses() {
        start();
        MovieController c = demo.controller;
        // The movie's sources are the image paths in the order given.
        assertEquals(paths, c.movie.source);
        // After 500 ms of looper time playback has advanced at least 400, so the preview starts
        // without a tap.
        idle(500);
        assertTrue(c.player.position >= 400);
        RectF r = c.overlayRenderer.rects.get(0);
        // The first overlay rectangle, the watermark, reaches the right edge of the screen and
        // sits at the top.
        assertEquals(demo.getResources().getDisplayMetrics().widthPixels, r.right, 0);
        assertEquals(0, r.top, 0);
        View play = demo.findViewById(R.id.play_pause_btn);
        // Tapping the preview pauses it and shows the play button; tapping that button hides it
        // and plays again.
        demo.findViewById(R.id.play_pause_view).performClick();
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(STATE_PAUSED, c.player.state);
        play.performClick();
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(STATE_PLAYING, c.player.state);
        // Five lifecycle pause and resume rounds: each pause must stop playback and each resume
        // must restart it.
        for (int i = 0; i < 5; i++) {
            ctrl.pause();
            assertEquals(STATE_PAUSED, c.player.state);
            ctrl.resume();
            assertEquals(STATE_PLAYING, c.player.state);
        }
    }

    @Test
    public void transitionMenuIsShownFirstAndApplies() {
        start();
        // The transition menu is open with no tap and has 15 thumbnails; the fourth selects
        // GRADIENT.
        menu(MovieTransferView.class, 15).getChildAt(3).performClick();
        assertEquals(TransitionType.GRADIENT, demo.controller.movie.transitionType);
    }

    @Test
    public void filterMenuApplies() {
        start();
        demo.findViewById(R.id.movie_filter).performClick();
        // Ten thumbnails, one per FilterType value; index 4 is the fifth value, WATER_COLOR.
        menu(MovieFilterView.class, 10).getChildAt(4).performClick();
        assertEquals(FilterType.WATER_COLOR, demo.controller.filterType);
    }

    // The shown menu's row of items
    private ViewGroup menu(Class<? extends View> type, int count) {
        // Takes the first view of that type in the window, checks that it is visible and that its
        // movie_menu_items row has the expected count, and returns the row.
        View menu = find(demo.getWindow().getDecorView(), type);
        assertEquals(View.VISIBLE, menu.getVisibility());
        ViewGroup row = menu.findViewById(R.id.movie_menu_items);
        assertEquals(count, row.getChildCount());
        return row;
    }

    @Test
    public void musicMenuListsTheCustomMusicFolder() throws Exception {
        start();
        File dir = new File(ext, "MovieMaker/Custom Music");
        File rock = new File(dir, "Experimental Rock.m4a");
        // On start the editor has written the raw resource m9 to Custom Music as Experimental
        // Rock.m4a and uses that file as the music.
        assertEquals(rock.getPath(), demo.controller.musicUri.getPath());
        assertArrayEquals(demo.getResources().openRawResource(R.raw.m9).readAllBytes(), Files.readAllBytes(rock.toPath()));
        File own = new File(dir, "Zed.mp3");
        // A one-byte file is enough, since the menu picks files by their ending. It is written
        // after the editor has started, yet the list must include it.
        Files.write(own.toPath(), new byte[]{1});
        demo.findViewById(R.id.movie_music).performClick();
        ListView list = find(demo.getWindow().getDecorView(), ListView.class);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((MusicItem) list.getItemAtPosition(i)).name);
        }
        // Expected labels, with extensions dropped, in name order with Zed last at position 9.
        assertEquals(Arrays.asList("Blues Shouter", "Contemporary Bluegrass", "Contemporary R&B", "Experimental Rock",
                "Gothic Rock", "Mass Requiem", "Modern Composition", "Musique Concrète", "Progressive Rock", "Zed"), names);
        // Clicking position 9 must switch the music to Zed.mp3's path.
        list.performItemClick(null, 9, 9);
        assertEquals(own.getPath(), demo.controller.musicUri.getPath());
    }

    @Test
    public void savedDurationStartsTheMovieIsPreselectedAndApplies() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("DURATION_SAVE", 0);
        // The saved duration choice is a list position: 2 here must give a duration of 2000, and
        // choosing position 4 must give 3000 and store 4.
        prefs.edit().putInt("SNOW_DENSITY", 2).commit();
        start();
        assertEquals(2000, demo.controller.movie.duration);
        demo.findViewById(R.id.movie_time).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = find(d.getWindow().getDecorView(), ListView.class);
        // The dialog's last entry reads "3 second " with a trailing space, and the saved position
        // comes up checked.
        assertEquals("3 second ", list.getItemAtPosition(list.getCount() - 1));
        assertEquals(2, list.getCheckedItemPosition());
        list.performItemClick(null, 4, 4);
        // Choosing an entry closes the dialog at once.
        assertFalse(d.isShowing());
        assertEquals(3000, demo.controller.movie.duration);
        assertEquals(4, prefs.getInt("SNOW_DENSITY", 0));
    }

    @Test
    public void addAndArrangeSendTheImagesAndTheReturnedListReplacesThem() {
        start();
        demo.findViewById(R.id.add_photo).performClick();
        // Add opens the picker for result with request code 70 in mode 2, sending the current
        // images as the IMAGE extra.
        IntentForResult add = shadowOf(demo).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals(70, add.requestCode);
        assertEquals(2, AppConfig.mode);
        assertEquals(images, add.intent.getParcelableArrayListExtra("IMAGE"));
        demo.findViewById(R.id.arrange_photo).performClick();
        IntentForResult arrange = shadowOf(demo).getNextStartedActivityForResult();
        assertEquals(70, arrange.requestCode);
        ActivityController<SwapAndEditActivity> swapC = Robolectric.buildActivity(SwapAndEditActivity.class, arrange.intent);
        // Setting the calling activity makes the arrange screen appear to have been opened for
        // result by the editor.
        shadowOf(swapC.get()).setCallingActivity(demo.getComponentName());
        Activity swap = swapC.setup().get();
        ListView list = swap.findViewById(R.id.lv_swap_images);
        // The down arrow of the first row swaps it with the second, so the order becomes green,
        // red, blue.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_swap_down).performClick();
        swap.findViewById(R.id.rl_swap_done).performClick();
        // The arrange screen's result is delivered by hand, and its list replaces the editor's
        // sources.
        shadowOf(demo).receiveResult(arrange.intent, Activity.RESULT_OK, shadowOf(swap).getResultIntent());
        assertEquals(Arrays.asList(paths.get(1), paths.get(0), paths.get(2)), demo.controller.movie.source);
    }

    @Test
    public void saveExportsTheMovieAndOpensIt() throws Exception {
        // Registers the stub provider under the authority media, so the export's media-store
        // insert is recorded.
        Robolectric.setupContentProvider(Media.class, "media");
        start();
        save("clip");
        Intent next = shadowOf(demo).getNextStartedActivity();
        String out = ext + "/MovieMaker/clip.mp4";
        assertEquals(MyVideos.class.getName(), next.getComponent().getClassName());
        assertEquals(out, next.getStringExtra("file_path"));
        // The export is registered in the media store by its path in _data, and restartPending is
        // raised so the preview reloads.
        assertEquals(out, Media.inserted.getAsString("_data"));
        assertEquals(1, AppConfig.restartPending);
        String probe = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name:format=duration", "-of", "default=nw=1", out);
        // The export must hold an H.264 video stream and an AAC audio stream; the probe output
        // serves as the failure message.
        assertTrue(probe, probe.contains("=h264") && probe.contains("=aac"));
        // The regex keeps the number after duration=; the clip must last 3.0 seconds, within 0.1.
        assertEquals(3.0, Double.parseDouble(probe.replaceAll("(?s).*duration=([0-9.]+).*", "$1")), 0.1);
        Robolectric.buildActivity(MyVideos.class, next).setup();
        // After MyVideos has run, pressing play in the editor clears restartPending.
        demo.findViewById(R.id.play_pause_btn).performClick();
        assertEquals(0, AppConfig.restartPending);
    }

    @Test
    public void saveFailureClosesTheProgressWithAMessage() throws Exception {
        start();
        // Deleting the default track makes the export fail; a toast must report it and no screen
        // may open.
        new File(ext, "MovieMaker/Custom Music/Experimental Rock.m4a").delete();
        save("clip");
        assertEquals(demo.getString(R.string.demo_export_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(demo).getNextStartedActivity());
    }

    // Saves under the name (after an empty one is refused) and waits for the progress to close
    private void save(String name) throws Exception {
        demo.findViewById(R.id.next_layout).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText text = find(d.getWindow().getDecorView(), EditText.class);
        // A name of only a space is refused with an error on the field and the dialog stays open,
        // so the second click below can save.
        text.setText(" ");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Please Enter Text!", String.valueOf(text.getError()));
        text.setText(name);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the name dialog close and the progress dialog appear.
        idle(100);
        Dialog p = ShadowDialog.getLatestDialog();
        assertTrue(p instanceof ProgressDialog && p.isShowing());
        // Sleeps in real time between looper idles, so work not driven by the looper can progress.
        // After 600 rounds, about a minute, the check below fails.
        for (int i = 0; i < 600 && p.isShowing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(p.isShowing());
    }

    // The media store as a device gives it to an app of targetSdk 28 (which may set _data)
    public static class Media extends ContentProvider {
        static ContentValues inserted;
        /**
         * insert keeps the last values in a static field for the save test and returns the given
         * Uri; query returns null and the other calls do nothing.
         */
        public Uri insert(Uri u, ContentValues v) { inserted = v; return u; }
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Advances the main looper's clock by ms, running the tasks due in that time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Depth-first, pre-order search: returns v itself if it matches, otherwise the first match
     * among its children in order, or null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount() && !type.isInstance(v); i++) {
            View t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return type.cast(t);
            }
        }
        return type.isInstance(v) ? type.cast(v) : null;
    }

    /**
     * Runs the command with stderr merged into stdout, reads all of its output, then fails with
     * that output as the message if the exit code is not 0.
     */
    private static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
        return out;
    }
}
