/*
 * Walks the four pages of the My Creation screen, opened from the home button, and the actions
 * each page's rows offer. open() reports the device as offline, grants storage permissions,
 * installs the Media provider under "media", then swipes the pager to the requested page. It
 * stores the activity and pager, which every other helper reads, so open must run first. Test
 * files are zero-filled byte arrays of a chosen size under external storage. The trimmed-video
 * page reads its rows from Media's query, while the other pages show files from their folders.
 */
package com.bridetia.photovideomaker.moviemaker.converter.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.media.RingtoneManager;
import android.net.*;
import android.os.*;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.*;

import com.bridetia.photovideomaker.moviemaker.converter.audiotrimmer.AudioEditor;
import com.bridetia.photovideomaker.moviemaker.musicplay.MusicPlayActivityTemp;
import com.bridetia.photovideomaker.moviemaker.photoselect.*;
import com.moviemaker.photovideomaker.mivi.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ResultFragmentTest {
    Context app = RuntimeEnvironment.getApplication();
    Activity activity;
    ViewPager pager;

    @Test
    public void opensOnMySlideshowSwipesThroughFourTitledPagesAndBackCloses() {
        open(0);
        assertEquals(R.id.slideshow_listview, list().getId());
        assertEquals("My Slideshow", title());
        // After My Slideshow come three pages. The fourth swipe, past the last page, stays on
        // Video to Audio, which is why that entry repeats. "trim video" stands for the Video
        // Cutter page, whose list has no adapter when the store has no videos.
        String[] pages = {"ResultTrimAudioAdapter", "trim video", "ResultAudioAdapter", "ResultAudioAdapter"};
        String[] titles = {"Audio Cutter", "Video Cutter", "Video to Audio", "Video to Audio"};
        for (int i = 0; i < pages.length; i++) {
            swipe(pager, -200);
            Adapter adapter = list().getAdapter();
            assertEquals(pages[i], adapter == null ? "trim video" : adapter.getClass().getSimpleName());
            assertEquals(titles[i], title());
        }
        // A rightward swipe goes back one page, to Video Cutter.
        swipe(pager, 200);
        assertNull(list().getAdapter());
        assertEquals("Video Cutter", title());
        activity.findViewById(R.id.back_view).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mySlideshowListsNewestFirstAndPlays() throws Exception {
        // 1000000 ms after the epoch makes old.mp4 far older than new.mp4, so it is row 1. The m4a
        // in the Custom Music subfolder is not counted: the list has 2 rows.
        file("MovieMaker/old.mp4", 10).setLastModified(1000000);
        String path = file("MovieMaker/new.mp4", 10).getPath();
        file("MovieMaker/Custom Music/song.m4a", 10);
        open(0);
        assertEquals(2, list().getCount());
        assertEquals("old.mp4", ((TextView) row(1)).getText().toString());
        list().performItemClick(row(0), 0, 0);
        assertEquals(path, played(next(MyVideos.class)));
    }

    @Test
    public void trimmedAudioPlaysCutsShowsInfoAndShares() throws Exception {
        // 1536 bytes is 1536 / 1024 = 1.50 KB in the info dialog.
        File a = file("audio converter/trimmed audio/a.mp3", 1536);
        file("audio converter/trimmed audio/b.mp3", 10);
        open(1);
        assertEquals(2, list().getCount());
        list().performItemClick(row(0), 0, 0);
        // The player gets the media store URI that Media.insert returned for this path, not a file
        // URI.
        assertEquals(Media.INSERTED, next(MusicPlayActivityTemp.class).getData());
        menu(R.id.menu_cut);
        assertEquals(a.getPath(), next(AudioEditor.class).getStringExtra("url"));
        menu(R.id.menu_info);
        assertTrue(info().endsWith("Size: 1.50 KB"));
        menu(R.id.menu_share);
        // Share goes through a chooser, whose EXTRA_INTENT holds the actual share intent.
        Intent share = chosen();
        assertEquals("audio/*", share.getType());
        assertEquals(Uri.fromFile(a), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void trimmedAudioRingtoneAsksForWriteSettingsFirstAndDeleteConfirms() throws Exception {
        File a = file("audio converter/trimmed audio/a.mp3", 10);
        open(1);
        // With the write-settings op denied, Set as Ringtone first shows a dialog whose OK opens
        // the system's write-settings page.
        writeSettings(AppOpsManager.MODE_ERRORED);
        menu(R.id.menu_set_as_ring_tone);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        writeSettings(AppOpsManager.MODE_ALLOWED);
        menu(R.id.menu_set_as_ring_tone);
        assertEquals("Ringtone changed", ShadowToast.getTextOfLatestToast());
        assertEquals(Media.INSERTED, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        // Again: the file has its row now, and that row stays the ringtone.
        menu(R.id.menu_set_as_ring_tone);
        // Media.insert returns null for a path it already has; the "_data" query then finds row 7,
        // so the ringtone stays the same URI.
        assertEquals(Media.INSERTED, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));

        menu(R.id.menu_delete);
        confirm();
        assertFalse(a.exists());
        assertEquals("File deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list().getCount());
    }

    @Test
    public void trimmedVideoListsMediaStoreRowsPlaysAndActsFromMenu() throws Exception {
        // 2 × 1024 × 1024 bytes prints as 2.00 MB.
        File v = file("trim video/v_trim_1.mp4", 2 * 1024 * 1024);
        open(2);
        // This page fills its list in the background, so the test waits until an adapter appears.
        waitForAdapter(null);
        // The provider's title is the file name without ".mp4".
        assertEquals("v_trim_1", ((TextView) row(0).findViewById(R.id.file_name)).getText().toString());
        list().performItemClick(row(0), 0, 0);
        assertEquals(v.getPath(), played(next(MyVideos.class)));
        menu(R.id.menu_play);
        assertEquals(v.getPath(), next(MyVideos.class).getStringExtra("file_path"));
        menu(R.id.menu_extract);
        assertEquals(v.getPath(), next(ExtractAudio.class).getStringExtra("videofilename"));
        menu(R.id.menu_info);
        assertTrue(info().endsWith("Size: 2.00 MB"));
        menu(R.id.menu_share);
        Intent share = chosen();
        assertEquals(v.getPath(), share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath());
        assertEquals("video/*", share.getType());
        menu(R.id.menu_delete);
        confirm();
        // Delete reloads the list; the test waits until the adapter differs from the one before.
        // With no videos left the page has no adapter at all.
        waitForAdapter(list().getAdapter());
        assertFalse(v.exists());
        assertNull(list().getAdapter());
    }

    @Test
    public void afterADeleteTheOtherRowsActOnWhatTheyShow() throws Exception {
        file("trim video/a.mp4", 10);
        file("trim video/b.mp4", 10);
        open(2);
        waitForAdapter(null);
        // The second row's menu, left open while the first row is deleted
        row(1).findViewById(R.id.video_more).performClick();
        // This menu belongs to the second row and stays open while the first row is deleted below.
        PopupMenu stale = ShadowPopupMenu.getLatestPopupMenu();
        String second = ((TextView) row(1).findViewById(R.id.file_name)).getText().toString();
        menu(R.id.menu_delete);
        // Counts Media queries so the test can tell when the reload's query has run.
        int queries = Media.queries;
        // OK runs the delete and starts the reload, and the main thread goes on no further.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        // The reload's query is done, its list not shown yet: a tap plays the row it shows.
        for (int i = 0; i < 500 && Media.queries == queries; i++)
            Thread.sleep(10);
        // The extra 100 ms gives the reload time past its query, while its list is still not
        // shown.
        Thread.sleep(100);
        list().performItemClick(row(1), 1, 0);
        // Row 1 is still on screen after the delete and must play the video it names, captured
        // before the delete as second.
        assertTrue(next(MyVideos.class).getStringExtra("file_path").endsWith("/" + second + ".mp4"));
        waitForAdapter(list().getAdapter());
        assertEquals(1, list().getCount());
        // The stale menu's row is gone: nothing happens.
        assertFalse(shadowOf(stale).getOnMenuItemClickListener().onMenuItemClick(stale.getMenu().findItem(R.id.menu_play)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void extractedAudioPlaysFromListAndMenu() throws Exception {
        file("audio converter/extracted audio/a.mp3", 3000);
        open(3);
        list().performItemClick(row(0), 0, 0);
        assertEquals(Media.INSERTED, next(MusicPlayActivityTemp.class).getData());
        menu(R.id.menu_play);
        assertEquals(Media.INSERTED, next(MusicPlayActivityTemp.class).getData());
    }

    // The media store: the "trim video" folder's videos for a query, a path's row for a "_data"
    // query, an audio type, a fixed insert that a path gets once
    public static class Media extends ContentProvider {
        /**
         * The fixed URI every first insert returns, and the row id 7 that "_data" lookups report.
         */
        static final Uri INSERTED = Uri.parse("content://media/external/audio/media/7");
        /**
         * volatile because the test thread polls it while queries may run on another thread.
         */
        static volatile int queries;
        /**
         * Paths inserted so far; a second insert of the same path returns null.
         */
        final Set<String> paths = new HashSet<>();

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] args, String order) {
            queries++;
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "title", "duration"});
            // A selection starting with "_data" is a lookup by path in args[0]. It returns row 7
            // only if that path was inserted before; any other query lists the trim video folder.
            if (s.startsWith("_data")) {
                if (paths.contains(args[0]))
                    cursor.addRow(new Object[]{7, args[0], "", "0"});
                return cursor;
            }
            // listFiles gives null when the folder does not exist, and the query then returns no
            // rows. Ids are list positions, and every duration is 65000.
            File[] files = new File(Environment.getExternalStorageDirectory(), "trim video").listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                cursor.addRow(new Object[]{i, files[i].getPath(), files[i].getName().replace(".mp4", ""), "65000"});
            }
            return cursor;
        }
        public String getType(Uri uri) { return "audio/mpeg"; }
        public Uri insert(Uri uri, ContentValues values) {
            return paths.add(values.getAsString("_data")) ? INSERTED : null;
        }
        public int delete(Uri uri, String s, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String s, String[] args) { return 0; }
    }

    // From the home screen's My Creation button, then to the page
    void open(int page) {
        // Each open sets up offline state, permissions and a fresh Media provider, because each
        // test starts with a new application.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowOf((Application) app).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        Robolectric.setupContentProvider(Media.class, "media");
        Activity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.iv_my_creation).performClick();
        activity = Robolectric.buildActivity(ResultFragment.class, shadowOf(home).getNextStartedActivity()).setup().get();
        pager = activity.findViewById(R.id.pager);
        for (int i = 0; i < page; i++) {
            swipe(pager, -200);
        }
        idle();
    }

    // A finger's swipe by dx (negative: on to the next page)
    static void swipe(ViewPager pager, float dx) {
        // A horizontal drag from x=400 by dx over 20 ms of event time: down, halfway move, up. The
        // looper is idled so the page change settles.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 400 + dx / 2, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 400 + dx, 100, 0));
        idle();
    }

    // Opens the first row's menu with its more button and picks the item
    void menu(int item) {
        // Audio rows carry result_more_options and video rows carry video_more, so the first that
        // exists is tapped.
        View more = row(0).findViewById(R.id.result_more_options);
        (more != null ? more : row(0).findViewById(R.id.video_more)).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    String info() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    void writeSettings(int mode) {
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    // The pager holds its title strip, then the page
    ListView list() {
        // Casting fails if the page's view is not a ListView.
        return (ListView) pager.getChildAt(1);
    }

    String title() {
        return ((TextView) pager.getChildAt(0)).getText().toString();
    }

    View row(int position) {
        return list().getChildAt(position);
    }

    void waitForAdapter(Object old) throws InterruptedException {
        // Polls until the list's adapter is no longer old, up to 500 rounds of 10 ms real sleep
        // plus 20 ms of looper time. A timeout does not fail here; the assertions that follow do.
        for (int i = 0; i < 500 && list().getAdapter() == old; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    Intent next(Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails unless the next started activity is of the given class; null is returned if
        // nothing was started.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    Intent chosen() {
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    String played(Intent intent) throws Exception {
        // Builds the activity the intent names and returns the path its video view was given to
        // play.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity player = Robolectric.buildActivity(type, intent).setup().get();
        return shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoPath();
    }

    static File file(String name, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        // The content is all zero bytes; only the size matters, for the sizes shown in the info
        // dialog.
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
