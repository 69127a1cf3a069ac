package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentManager: wraps the activity's framework
 * android.app.FragmentManager. a() begins a transaction (n).
 */
public class FragmentManager {
    final Activity activity;
    final android.app.FragmentManager manager;

    public FragmentManager(Activity activity) {
        this.activity = activity;
        this.manager = activity.getFragmentManager();
    }

    public n a() {
        return new n(this);
    }
}
