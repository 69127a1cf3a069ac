/*
 * Drives the settings and feedback screens under Robolectric and reaches them the way a user does:
 * home's settings entry starts settings, and settings' feedback-form entry starts the question
 * form. Each step captures the intent that a click would start, checks its target class, and then
 * launches that intent by hand. Shared preferences live in the one application context, so a value
 * written on one visit is read back when a later openSettings call builds a new screen in the same
 * test.
 */
package com.bridetia.photovideomaker.moviemaker.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import com.bridetia.photovideomaker.moviemaker.photoselect.MainActivity;
import com.bridetia.photovideomaker.moviemaker.setting.feedbak.QActivity;
import com.moviemaker.photovideomaker.mivi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Application context, used to read the shared preferences that the screens write and the
     * string resources they use.
     */
    Context context;

    /**
     * Runs before each test, so the offline network and the granted storage permissions are in
     * place before any activity is built.
     */
    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Offline, so the home screen fetches no product list.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** Opens settings as home's settings entry does. */
    private Activity openSettings() {
        // setup() takes home through create, start and resume, so its views exist before the
        // click.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.iv_result).performClick();
        // Robolectric records started activities instead of launching them, so the intent is taken
        // here, its target is checked, and it is launched by hand.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        Activity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        // Idling the main looper runs any tasks that were posted during setup before a test reads
        // the views.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /**
     * Reaches the feedback form by the same captured-intent route, going through settings'
     * feedback-form entry.
     */
    private Activity openFeedback() {
        Activity settings = openSettings();
        settings.findViewById(R.id.feedback_form).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(QActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(QActivity.class, next).setup().get();
    }

    @Test
    public void settingsShowFolderHideAdAndBackCloses() {
        Activity settings = openSettings();
        assertEquals(Environment.getExternalStorageDirectory() + "/MovieMaker",
                ((TextView) settings.findViewById(R.id.change_path)).getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.fl_adplaceholder).getVisibility());
        // isFinishing turns true once finish() is called, so the back view must finish the screen.
        settings.findViewById(R.id.back_view).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void notificationSwitchIsSavedAndShownOnNextVisit() {
        Switch sw = (Switch) openSettings().findViewById(R.id.switchNotification);
        // With nothing saved yet, the switch starts checked.
        assertTrue(sw.isChecked());
        sw.performClick();
        // The default of true means these checks pass only if false was actually stored under both
        // keys.
        assertFalse(context.getSharedPreferences("bool", 0).getBoolean("value", true));
        assertFalse(context.getSharedPreferences("notify", 0).getBoolean("checked", true));

        // A new settings instance must read the saved false and show the switch unchecked.
        sw = (Switch) openSettings().findViewById(R.id.switchNotification);
        assertFalse(sw.isChecked());
        sw.performClick();
        // The default here is false, so only a stored true passes.
        assertTrue(context.getSharedPreferences("bool", 0).getBoolean("value", false));
        assertTrue(context.getSharedPreferences("notify", 0).getBoolean("checked", false));
        assertTrue(((Switch) openSettings().findViewById(R.id.switchNotification)).isChecked());
    }

    @Test
    public void shareLineOpensChooserWithAppLink() {
        Activity settings = openSettings();
        // The view with id feedback is the share line, not the form, and it must start a chooser
        // that wraps a plain-text ACTION_SEND.
        settings.findViewById(R.id.feedback).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(context.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only containment is checked, so other text may surround the store link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=com.moviemaker.photovideomaker.mivi"));
    }

    @Test
    public void sendMailsPickedIssuesInOrderThenEmail() {
        ComponentName mail = new ComponentName("mail.app", "mail.app.Compose");
        // Registers a component with a SENDTO mailto filter, so the form finds an email app. The
        // last test skips this step and takes the no-app path.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(mail, filter);
        // The saved email becomes the last part of the mail body.
        context.getSharedPreferences("user_info", 0).edit().putString("email", "me@home.example").commit();

        Activity form = openFeedback();
        // The clicks go to questions 6, 3, 5, 1 and 5 again, so question 5 ends unchecked. The
        // body lists 1, 3 and 6 in question order, not in the 6, 3, 1 click order.
        int[] order = {R.id.cb_question5, R.id.cb_question2, R.id.cb_question4, R.id.cb_question, R.id.cb_question4};
        for (int id : order) {
            form.findViewById(id).performClick();
        }
        form.findViewById(R.id.send).performClick();
        Intent chooser = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("MovieMaker Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the picked issue texts joined by commas, followed by the saved email.
        assertEquals("1.Can't Set the Different Transition,3.Problem in Video trimming , "
                + "6.Suggest any additional features, me@home.example", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sendWithoutMailAppToastsAndBackArrowCloses() {
        Activity form = openFeedback();
        form.findViewById(R.id.cb_question1).performClick();
        form.findViewById(R.id.send).performClick();
        // No activity answers the mailto intent, so nothing is started and a toast reports it.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals("No Email app", ShadowToast.getTextOfLatestToast());

        // The back arrow is found as an ImageButton child of the toolbar rather than by id, and
        // every such child is clicked.
        ViewGroup toolbar = (ViewGroup) form.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(form.isFinishing());
    }
}
