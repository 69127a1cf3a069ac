/*
 * Drives the audio cutter flow from the home screen, using a fake media provider and real ffmpeg
 * and ffprobe processes on the host. setUp reports the device as offline, registers a "media"
 * provider that returns three songs for every query and grants storage permissions; this must
 * happen before any screen opens. The helpers open the list through home's button, type searches
 * and poll until the filtered rows appear, and pick items from a row's popup menu. The last two
 * tests build the editor from the intent the Cut item starts, save cuts, and check the toasts and
 * the files written under the trimmed-audio folder.
 */
package com.bridetia.photovideomaker.moviemaker.converter.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bridetia.photovideomaker.moviemaker.converter.audiotrimmer.AudioEditor;
import com.bridetia.photovideomaker.moviemaker.musicplay.MusicPlayActivityTemp;
import com.bridetia.photovideomaker.moviemaker.photoselect.MainActivity;
import com.moviemaker.photovideomaker.mivi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AudioCutterFragmentTest {
    /**
     * Folder the fake rows point into; a file exists there only if the test creates it.
     */
    File music;
    /**
     * Folder where saved cuts are expected, named like Song_cut_1.mp3.
     */
    File trimmed;

    @Before
    public void setUp() {
        // Offline, so the home screen fetches no product list.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        music = new File(Environment.getExternalStorageDirectory(), "Music");
        trimmed = new File(Environment.getExternalStorageDirectory(), "audio converter/trimmed audio");
        // Every query gets the same three rows, whatever its selection or sort order, so any
        // filtering seen in the tests is done by the list screen itself.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // addRow throws unless each row has exactly as many values as the projection has
                // columns. The screen must therefore ask for two columns: the name first, then the
                // path.
                MatrixCursor rows = new MatrixCursor(projection);
                for (String name : new String[]{"Another.mp3", "Classic ROCK.mp3", "Song.mp3"}) {
                    rows.addRow(new Object[]{name, new File(music, name).getPath()});
                }
                return rows;
            }

            public boolean onCreate() { return true; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Test
    public void listsFiltersAndOpensCutOrPlayForTheRowShown() throws Exception {
        AudioCutterFragment list = openList();
        // The rows keep the provider's order.
        assertEquals(Arrays.asList("Another.mp3", "Classic ROCK.mp3", "Song.mp3"), rows(list, R.id.cutter_listview));

        // "rock" matches "Classic ROCK.mp3", so the filter ignores case; the count 1 is what
        // search waits for.
        search(list, "rock", 1);
        assertEquals(Arrays.asList("Classic ROCK.mp3"), rows(list, R.id.cutter_listview));

        // Row 0 of the filtered list is Classic ROCK, not Another. The menu's intent must carry
        // the path of the row shown, not the row at that position in the unfiltered data.
        Intent cut = menu(list, 0, R.id.menu_cut);
        assertEquals(AudioEditor.class.getName(), cut.getComponent().getClassName());
        assertEquals(new File(music, "Classic ROCK.mp3").getPath(), cut.getExtras().getString("url"));
        Intent play = menu(list, 0, R.id.menu_play);
        assertEquals(MusicPlayActivityTemp.class.getName(), play.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(music, "Classic ROCK.mp3")), play.getData());
    }

    @Test
    public void afterClearingTheSearchTheMenuUsesTheRowShown() throws Exception {
        AudioCutterFragment list = openList();
        search(list, "rock", 1);
        // The empty query brings back all three rows, so row 2 is Song.mp3 again.
        search(list, "", 3);
        assertEquals(new File(music, "Song.mp3").getPath(), menu(list, 2, R.id.menu_cut).getExtras().getString("url"));
    }

    @Test
    public void cutsTheRangeSetWhilePlayingIntoANewFileListedInMyCreation() throws Exception {
        music.mkdirs();
        File song = new File(music, "Song.mp3");
        // Writes a real 4-second sine wave as an MP3. ffmpeg must be on the host's PATH, and run
        // fails the test on a nonzero exit.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=d=4", song.getPath());
        // The shadow player decodes nothing; registering a 4000 ms duration for this path lets the
        // editor prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        AudioEditor editor = Robolectric.buildActivity(AudioEditor.class, menu(openList(), 2, R.id.menu_cut)).setup().get();

        editor.findViewById(R.id.editor_play).performClick();
        // Advances the main looper's clock by 1000 ms while playing, so Set Start takes 00:01.
        // Another 2000 ms gives the 00:03 end.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        editor.findViewById(R.id.editor_set_start).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        editor.findViewById(R.id.editor_set_end).performClick();
        assertEquals("Start: 00:01", text(editor, R.id.editor_start));
        assertEquals("End: 00:03", text(editor, R.id.editor_end));

        assertEquals("Saved: Song_cut_1.mp3", save(editor, true));
        File first = new File(trimmed, "Song_cut_1.mp3");
        // The cut should last 3 - 1 = 2 seconds; ffprobe prints the duration alone, and it must be
        // within 0.1 s of that.
        double seconds = Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", first.getPath()));
        assertEquals(2.0, seconds, 0.1);
        long firstLength = first.length();
        // A second save with the same range gets the next number instead of overwriting. The
        // unchanged length of the first file shows it was left alone.
        assertEquals("Saved: Song_cut_2.mp3", save(editor, true));
        assertTrue(new File(trimmed, "Song_cut_2.mp3").isFile());
        assertEquals(firstLength, first.length());

        ((SeekBar) editor.findViewById(R.id.editor_seekbar)).setProgress(500);
        // Position 500 on the seek bar gives an end before the 00:01 start, as the expected
        // message shows. Save then runs no cut, so save is told not to wait.
        editor.findViewById(R.id.editor_set_end).performClick();
        assertEquals("The end must be after the start", save(editor, false));
        assertFalse(new File(trimmed, "Song_cut_3.mp3").exists());

        ResultFragment creation = Robolectric.buildActivity(ResultFragment.class).setup().get();
        // One swipe moves from My Slideshow to the page that lists trimmed audio.
        ResultFragmentTest.swipe((ViewPager) creation.findViewById(R.id.pager), -200);
        assertEquals(Arrays.asList("Song_cut_1.mp3", "Song_cut_2.mp3"), rows(creation, R.id.ex_audio_listview));
    }

    @Test
    public void failedCutIsReportedAndLeavesNoFile() throws Exception {
        music.mkdirs();
        File broken = new File(music, "Song.mp3");
        // An empty file named like the song: the editor opens on the registered duration, but
        // ffmpeg cannot decode it.
        assertTrue(broken.createNewFile());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(broken.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        AudioEditor editor = Robolectric.buildActivity(AudioEditor.class, menu(openList(), 2, R.id.menu_cut)).setup().get();
        // The cut uses the editor's default range. The failure must show this toast and leave no
        // partial output file.
        assertEquals("Audio cut failed", save(editor, true));
        assertFalse(new File(trimmed, "Song_cut_1.mp3").exists());
    }

    // Home's "audio cutter" entry, as the user taps it
    AudioCutterFragment openList() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.iv_audio_cutter).performClick();
        // Returns the intent the tap started, which is then built as the list screen.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(AudioCutterFragment.class, intent).setup().get();
    }

    // Types the query and waits for the filter (a worker thread) to show count rows
    void search(AudioCutterFragment list, String query, int count) throws Exception {
        ((EditText) list.findViewById(R.id.cutter_search)).setText(query);
        ListView listView = list.findViewById(R.id.cutter_listview);
        // Filtering runs on a worker thread, so this polls up to 100 times, 50 ms each (about 5 s
        // of real time). Each pass idles the main looper so results posted from the worker reach
        // the adapter.
        for (int i = 0; i < 100 && listView.getAdapter().getCount() != count; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(count, listView.getAdapter().getCount());
    }

    // Opens the row's "more" popup and picks the item; returns the activity intent it starts
    Intent menu(AudioCutterFragment list, int row, int itemId) {
        // Idling lets the list lay out its rows. getChildAt counts visible children, so row is a
        // position on screen.
        shadowOf(getMainLooper()).idle();
        ListView listView = list.findViewById(R.id.cutter_listview);
        listView.getChildAt(row).findViewById(R.id.result_more_options).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the chosen item, as a tap on that item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        // Returns null if the item started nothing, which makes the callers' assertions fail.
        return shadowOf(list).getNextStartedActivity();
    }

    List<String> rows(Activity activity, int listId) {
        shadowOf(getMainLooper()).idle();
        ListView listView = activity.findViewById(listId);
        List<String> names = new ArrayList<>();
        // Reads only the child views laid out, so the result is the rows shown rather than the
        // adapter's count.
        for (int i = 0; i < listView.getChildCount(); i++) {
            names.add(text(listView.getChildAt(i).findViewById(R.id.result_text)));
        }
        return names;
    }

    // Taps Save; when a cut runs, waits for its toast. Returns the latest toast's text.
    String save(AudioEditor editor, boolean cuts) throws Exception {
        // Counts toasts before the tap. The loop then waits for a new one, up to 600 × 50 ms
        // (about 30 s), while the cut runs off the main thread.
        int toasts = ShadowToast.shownToastCount();
        editor.findViewById(R.id.editor_save).performClick();
        // With cuts false the condition fails at once, so no waiting happens.
        for (int i = 0; cuts && i < 600 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        // If no toast arrived in time, this returns an older toast's text, and the caller's
        // comparison fails.
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }

    static String run(String... command) throws Exception {
        // stderr is merged into stdout so one stream holds all output. readAllBytes blocks until
        // the process closes it, before waitFor is reached.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes()).trim();
        assertTrue(process.waitFor(30, TimeUnit.SECONDS));
        // A nonzero exit fails with the tool's output as the message. On success the trimmed
        // output is returned, such as ffprobe's duration.
        assertEquals(out, 0, process.exitValue());
        return out;
    }
}
