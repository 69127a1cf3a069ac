package android.support.v4.view;

import android.database.DataSetObserver;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's PagerAdapter. The ViewPager puts its observer in
 * viewPagerObserver, which notifyDataSetChanged calls.
 */
public abstract class PagerAdapter {
    DataSetObserver viewPagerObserver;

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public void notifyDataSetChanged() {
        synchronized (this) {
            if (viewPagerObserver != null) {
                viewPagerObserver.onChanged();
            }
        }
    }

    // Puts the page for position into the container and returns what stands for it
    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("instantiateItem");
    }

    // Takes the page made by instantiateItem out of the container
    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("destroyItem");
    }
}
