package android.support.v4.app;

import android.app.FragmentTransaction;
import android.support.v4.view.o;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's FragmentPagerAdapter. a(position) makes the page's fragment;
 * each page's fragment is added to the ViewPager (by its id) through the given fragment manager
 * once, then detached when the page is left and attached again when it comes back.
 */
public abstract class m extends o {
    private final FragmentManager fragmentManager;

    public m(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment a(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "android:switcher:" + container.getId() + ":" + position;
        android.app.Fragment fragment = fragmentManager.manager.findFragmentByTag(tag);
        FragmentTransaction transaction = fragmentManager.manager.beginTransaction();
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = a(position);
            if (fragment == null) {
                return null;
            }
            transaction.add(container.getId(), fragment, tag);
        }
        transaction.commitNowAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            fragmentManager.manager.beginTransaction().detach((android.app.Fragment) object).commitNowAllowingStateLoss();
        }
    }
}
