package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the support library's PagerTitleStrip: placed inside a ViewPager in the layout, it
 * shows the title of the page the pager shows (the pager sets it on every page change).
 */
public class PagerTitleStrip extends TextView {

    public PagerTitleStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
