package android.support.v7.widget;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

/**
 * Stand-in for the support library's PopupMenu: the framework android.widget.PopupMenu. Its
 * listener type is a framework listener too, so the framework's setOnMenuItemClickListener takes it.
 */
public class PopupMenu extends android.widget.PopupMenu {

    public interface OnMenuItemClickListener extends android.widget.PopupMenu.OnMenuItemClickListener {
        @Override
        boolean onMenuItemClick(MenuItem item);
    }

    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
    }
}
