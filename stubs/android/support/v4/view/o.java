package android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's PagerAdapter. b() is the page count, b(int) the page title.
 * The ViewPager puts its observer in b; a is for any other observers.
 */
public abstract class o {
    public DataSetObservable a = new DataSetObservable();
    public DataSetObserver b;

    public abstract int b();

    public CharSequence b(int position) {
        return null;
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
