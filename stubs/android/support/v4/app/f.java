package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity: a framework Activity whose d() gives
 * its fragment manager.
 */
public class f extends Activity {
    private FragmentManager supportFragments;

    public FragmentManager d() {
        if (supportFragments == null) {
            supportFragments = new FragmentManager(this);
        }
        return supportFragments;
    }
}
