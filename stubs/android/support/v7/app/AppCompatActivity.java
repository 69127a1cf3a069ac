package android.support.v7.app;

import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's AppCompatActivity: the same thing as c_2, which holds the
 * members; setSupportActionBar is c_2.a(Toolbar).
 */
public class AppCompatActivity extends c_2 {

    public void setSupportActionBar(Toolbar toolbar) {
        a(toolbar);
    }
}
