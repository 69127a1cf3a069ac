package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatDelegate: c_2.f() gives it, and its a() gives the
 * action bar, i.e. the framework action bar made from the toolbar that c_2.a(Toolbar) set.
 */
public class e {
    private final Activity activity;

    e(Activity activity) {
        this.activity = activity;
    }

    // A global AppCompat switch; the framework needs none
    public static void k() {
    }

    public ActionBar a() {
        return new ActionBar(activity.getActionBar());
    }
}
