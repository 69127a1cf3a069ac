package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's AppCompatActivity: a framework Activity (through
 * FragmentActivity). setSupportActionBar(toolbar) makes the toolbar the framework action bar (the
 * theme must have none of its own); getDelegate().getSupportActionBar() reaches it.
 */
public class AppCompatActivity extends FragmentActivity {
    private AppCompatDelegate delegate;

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = new AppCompatDelegate(this);
        }
        return delegate;
    }
}
