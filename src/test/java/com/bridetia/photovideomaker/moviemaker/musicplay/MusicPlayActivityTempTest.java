/*
 * Robolectric tests for the music player screen. It plays the path given in "file_path", and as
 * the main looper advances it moves the current-time label and the seek bar. The button toggles
 * between Play and Pause, and the seek bar's listener seeks the player. Without a playable source,
 * the screen shows a toast and finishes. ShadowMediaPlayer plays only data sources registered with
 * addMediaInfo, so the unregistered file in the second test is one the player cannot open.
 */
package com.bridetia.photovideomaker.moviemaker.musicplay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.*;

import com.moviemaker.photovideomaker.mivi.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayActivityTempTest {
    /**
     * A shared base intent. The second start copies it, so the data URI is not added to this
     * field.
     */
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicPlayActivityTemp.class);
    Activity activity;

    @Test
    public void playsPausesSeeksAndShowsTimes() {
        // the conversion service hands over a path
        File song = new File("/sdcard/song.mp3");
        // Registers the file's URI with a 65000 ms duration and no preparation delay, which the
        // screen shows as "01:05".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(song)), new ShadowMediaPlayer.MediaInfo(65000, 0));
        start(intent.putExtra("file_path", song.getPath()));
        Button button = activity.findViewById(R.id.music_play_pause);
        SeekBar bar = activity.findViewById(R.id.music_seekbar);
        assertEquals("01:05", text(R.id.music_total_time));
        // Moves simulated time forward 2 s so that playback and the periodic label update advance.
        idleFor(2);
        assertEquals("00:02", text(R.id.music_current_time));
        assertEquals(65000, bar.getMax());
        assertEquals(2, bar.getProgress() / 1000);

        button.performClick();
        assertEquals("Play", button.getText().toString());
        // Calls the listener directly with fromUser true, as a drag to 30 s would.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30000, true);
        idleFor(2);
        assertEquals("00:30", text(R.id.music_current_time));
        assertEquals(30000, bar.getProgress());

        button.performClick();
        assertEquals("Pause", button.getText().toString());
        idleFor(1);
        // Playback has resumed, so after 1 s the progress has moved past the 30000 ms seek point.
        assertTrue(bar.getProgress() > 30000);
    }

    @Test
    public void withNothingPlayableSaysSoAndCloses() {
        // Neither a "file_path" extra nor data, so there is nothing to play.
        start(intent);
        assertEquals("Nothing to play", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // a file the player cannot open
        start(new Intent(intent).setData(Uri.fromFile(new File("/sdcard/gone.mp3"))));
        assertTrue(activity.isFinishing());
    }

    void start(Intent intent) {
        activity = Robolectric.buildActivity(MusicPlayActivityTemp.class, intent).setup().get();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
