package android.support.v4.app;

import android.app.FragmentTransaction;
import android.view.View;

/**
 * Stand-in for the support library's FragmentTransaction, on the framework one.
 * Convention: a(fragment) replaces whatever fragment is shown in the activity's view that has
 * android:tag="fragment_container" (found by tag in the activity's window; that view needs an
 * android:id too). b() commits.
 */
public class n {
    private final FragmentManager fragmentManager;
    private final FragmentTransaction transaction;

    n(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.transaction = fragmentManager.manager.beginTransaction();
    }

    public n a(Fragment fragment) {
        View container = fragmentManager.activity.getWindow().getDecorView().findViewWithTag("fragment_container");
        transaction.replace(container.getId(), fragment);
        return this;
    }

    public int b() {
        return transaction.commit();
    }
}
