package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity: a framework Activity whose
 * getSupportFragmentManager() gives its fragment manager.
 */
public class FragmentActivity extends Activity {
    private FragmentManager supportFragments;

    public FragmentManager getSupportFragmentManager() {
        if (supportFragments == null) {
            supportFragments = new FragmentManager(this);
        }
        return supportFragments;
    }
}
