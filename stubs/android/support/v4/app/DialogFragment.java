package android.support.v4.app;

/**
 * Stand-in for the support library's DialogFragment, on the framework android.app.DialogFragment.
 * Subclasses build their dialog in the framework's onCreateDialog(Bundle); show(manager, tag)
 * shows it.
 */
public class DialogFragment extends android.app.DialogFragment {

    public void show(FragmentManager manager, String tag) {
        show(manager.manager, tag);
    }
}
