package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment: the framework android.app.Fragment, which holds
 * every member the app calls and overrides.
 */
public class Fragment extends android.app.Fragment {
}
