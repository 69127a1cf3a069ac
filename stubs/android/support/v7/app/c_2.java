package android.support.v7.app;

import android.support.v4.app.f;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's AppCompatActivity under its shortened name: a framework
 * Activity (through f). a(toolbar) makes the toolbar the framework action bar (the theme must have
 * none of its own); f().a() reaches it.
 */
public class c_2 extends f {
    private e delegate;

    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public e f() {
        if (delegate == null) {
            delegate = new e(this);
        }
        return delegate;
    }
}
