/*
 * A Robolectric test walks the extract-audio chooser that the home screen opens. A fixed provider
 * answers with three video rows. The chooser first lists folders with their video counts, then a
 * folder's videos with formatted durations, and a click on a video starts ExtractAudio with that
 * video's path in "videofilename". The static helpers home and rows are also used by
 * TrimVideoTest.
 */
package com.bridetia.photovideomaker.moviemaker.converter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetia.photovideomaker.moviemaker.photoselect.MainActivity;
import com.moviemaker.photovideomaker.mivi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoToAudioFragmentTest {

    /** The device's video rows, as the media store answers them. */
    public static class Media extends ContentProvider {
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns are fixed and the projection is ignored, so the chooser must read them
            // by these names.
            MatrixCursor cursor = new MatrixCursor(new String[]{"bucket_display_name", "_id", "_data", "title", "duration"});
            // 3723000 ms is 1 h 2 min 3 s, which the list shows as "1:02:03"; a zero duration
            // shows as "0:00".
            Object[][] rows = {{"Camera", 1, "/a.mp4", "a", "0"}, {"Movies", 2, "/b.mp4", "b", "3723000"},
                    {"Movies", 3, "/c.mp4", "c", "0"}};
            // With selection args, only rows whose folder equals args[0] are kept, which is how a
            // folder's videos are listed; without args, all three rows come back.
            for (Object[] row : rows)
                if (args == null || row[0].equals(args[0]))
                    cursor.addRow(row);
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The rows' texts, e.g. "Camera 1|Movies 2|" */
    static String rows(ListView list, int... ids) {
        // Makes the list create its row views, so getChildCount and getChildAt reflect the
        // adapter's items without a layout pass.
        shadowOf(list).populateItems();
        String text = "";
        for (int row = 0; row < list.getChildCount(); row++)
            for (int i = 0; i < ids.length; i++)
                text += ((TextView) list.getChildAt(row).findViewById(ids[i])).getText() + (i < ids.length - 1 ? " " : "|");
        return text;
    }

    /** The home screen with storage granted and no network. */
    static MainActivity home() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // No active network, so the home screen does not fetch its product list during the test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void choosingAVideoOpensExtractAudioWithItsPath() {
        // Registered before the home screen starts, so every media query in the flow reaches this
        // provider.
        Robolectric.setupContentProvider(Media.class, "media");
        MainActivity home = home();
        home.findViewById(R.id.iv_video_cutter).performClick();
        VideoToAudioFragment chooser = Robolectric.buildActivity(VideoToAudioFragment.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = chooser.findViewById(R.id.chooser_list);
        TextView title = chooser.findViewById(R.id.chooser_title);

        assertEquals("Video folders", title.getText().toString());
        assertEquals("Camera 1|Movies 2|", rows(list, R.id.folder_name, R.id.count));

        // Position 1 is the "Movies" folder, which holds b and c.
        shadowOf(list).performItemClick(1);
        assertEquals("Movies", title.getText().toString());
        assertEquals("b 1:02:03|c 0:00|", rows(list, R.id.file_name, R.id.duration));

        // Position 1 in "Movies" is c, so its path is the one passed on.
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(ExtractAudio.class.getName(), next.getComponent().getClassName());
        assertEquals("/c.mp4", next.getStringExtra("videofilename"));
    }
}
