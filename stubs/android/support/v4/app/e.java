package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment under its shortened name: the same thing as
 * Fragment, which holds every member.
 */
public class e extends Fragment {
}
