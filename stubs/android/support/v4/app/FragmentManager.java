package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentManager: wraps the activity's framework
 * android.app.FragmentManager.
 */
public class FragmentManager {
    final android.app.FragmentManager manager;

    public FragmentManager(Activity activity) {
        this.manager = activity.getFragmentManager();
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }
}
