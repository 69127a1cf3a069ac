/*
 * Unlike the support ViewPager, this keeps only the current page instantiated, with no
 * neighbouring pages held off screen, and it switches pages at once on release with no scroll
 * animation.
 */
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Stand-in for the support library's ViewPager: shows one page of its adapter at a time and
 * changes page on a horizontal swipe. The page is put in and taken out through
 * the adapter's instantiateItem/destroyItem (for a FragmentPagerAdapter, the page's fragment is
 * hosted in this view). Its listener hears onPageScrolled while dragging, onPageSelected when a
 * page is selected and onPageScrollStateChanged with 1 dragging, 0 idle. A PagerTitleStrip placed inside it in the layout stands
 * above the page and shows the page's title.
 */
public class ViewPager extends LinearLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);

        void onPageSelected(int position);
    }

    private PagerAdapter adapter;
    private OnPageChangeListener pageListener;
    private int currentItem;
    private Object currentPage;
    private PagerTitleStrip titleStrip;
    private float downX;
    private float downY;
    private boolean dragging;
    private final int touchSlop;
    private final int flingDistance;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        flingDistance = (int) (25 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            synchronized (adapter) {
                adapter.viewPagerObserver = null;
            }
            if (currentPage != null) {
                adapter.destroyItem(this, currentItem, currentPage);
            }
        }
        adapter = newAdapter;
        currentItem = 0;
        currentPage = null;
        if (adapter == null) {
            return;
        }
        if (getId() == NO_ID) {
            setId(generateViewId());
        }
        synchronized (adapter) {
            adapter.viewPagerObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    dataSetChanged();
                }
            };
        }
        if (adapter.getCount() > 0) {
            showPage(0);
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageListener = listener;
    }

    // Shows the page and tells the listener, unless there is nothing to change
    private void goToPage(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == currentItem && currentPage != null) {
            return;
        }
        showPage(item);
        if (pageListener != null) {
            pageListener.onPageSelected(item);
            pageListener.onPageScrolled(item, 0f, 0);
        }
    }

    /**
     * The old page is destroyed before the new one is made, and startUpdate, setPrimaryItem and
     * finishUpdate are never called, unlike the support pager.
     */
    private void showPage(int item) {
        if (currentPage != null) {
            adapter.destroyItem(this, currentItem, currentPage);
        }
        currentItem = item;
        currentPage = adapter.instantiateItem(this, item);
        if (titleStrip != null) {
            titleStrip.setText(adapter.getPageTitle(item));
        }
    }

    @Override
    public void onViewAdded(View child) {
        if (child instanceof PagerTitleStrip) {
            titleStrip = (PagerTitleStrip) child;
        }
    }

    // The count may have changed: keep the page unless it is gone
    private void dataSetChanged() {
        int count = adapter.getCount();
        if (count == 0) {
            if (currentPage != null) {
                adapter.destroyItem(this, currentItem, currentPage);
                currentPage = null;
            }
            currentItem = 0;
        } else if (currentItem >= count || currentPage == null) {
            showPage(Math.min(currentItem, count - 1));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfHorizontal(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfHorizontal(ev);
                if (dragging && pageListener != null && getWidth() > 0) {
                    pageListener.onPageScrolled(currentItem, Math.abs(ev.getX() - downX) / getWidth(), (int) Math.abs(ev.getX() - downX));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    float dx = ev.getX() - downX;
                    // A swipe of 25 dp or more turns the page whatever its speed, while the
                    // support pager also weighs fling velocity and how far the page has scrolled.
                    if (dx <= -flingDistance) {
                        goToPage(currentItem + 1);
                    } else if (dx >= flingDistance) {
                        goToPage(currentItem - 1);
                    }
                    // State 2 (settling) never occurs here, unlike the support pager.
                    if (pageListener != null) {
                        pageListener.onPageScrollStateChanged(0);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (pageListener != null) {
                        pageListener.onPageScrollStateChanged(0);
                    }
                }
                return true;
        }
        return true;
    }

    private void startDragIfHorizontal(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (!dragging && dx > touchSlop && dx > dy) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            if (pageListener != null) {
                pageListener.onPageScrollStateChanged(1);
            }
        }
    }
}
