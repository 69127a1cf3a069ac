package android.support.v7.app;

/**
 * Stand-in for the support library's ActionBar: wraps the framework android.app.ActionBar.
 * a(boolean) home-as-up, b(boolean) home button enabled, c(boolean) show home, a(CharSequence)
 * title, b() show, a() whether it shows.
 */
public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void a(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void b(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    public void c(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }

    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    public void b() {
        bar.show();
    }

    public boolean a() {
        return bar.isShowing();
    }
}
