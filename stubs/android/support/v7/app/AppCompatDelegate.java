package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatDelegate: AppCompatActivity.getDelegate() gives it,
 * and its getSupportActionBar() gives the framework action bar made from the toolbar that
 * setSupportActionBar set.
 */
public class AppCompatDelegate {
    private final Activity activity;

    AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    // Vector drawables from resources; the framework needs no switch for them
    public static void setCompatVectorFromResourcesEnabled(boolean enabled) {
    }

    public ActionBar getSupportActionBar() {
        return new ActionBar(activity.getActionBar());
    }
}
