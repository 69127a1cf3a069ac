package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * Stand-in for the support library's RecyclerView: a small container, not a recycling one. It
 * holds one view per adapter item, made by onCreateViewHolder and bound by onBindViewHolder, laid
 * out in its layout manager's shape: a horizontal row in a HorizontalScrollView, or a vertical
 * list or grid of spanCount columns in a ScrollView. notifyDataSetChanged rebinds every item
 * (keeping the holders it already has).
 */
public class RecyclerView extends FrameLayout {
    private LayoutManager layoutManager;
    private Adapter adapter;
    private ViewGroup scroller;
    private LinearLayout content;
    private final ArrayList<ViewHolder> holders = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // As the first layout does, reads the items added to the adapter's data since it was set
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        fill();
    }

    // Every item has its view in place, so a fixed size changes nothing here
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        removeAllViews();
        boolean horizontal = layout.orientation == LinearLayoutManager.HORIZONTAL;
        scroller = horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        content = new LinearLayout(getContext());
        content.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        scroller.addView(content, new ViewGroup.LayoutParams(
                horizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                horizontal ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fill();
    }

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) {
            adapter.host = null;
        }
        adapter = newAdapter;
        holders.clear();
        if (adapter != null) {
            adapter.host = this;
        }
        fill();
    }

    public void smoothScrollToPosition(final int position) {
        if (content == null || !content.isLayoutRequested()) {
            scrollToItem(position);
            return;
        }
        // Items just added have their place only after the coming layout
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scrollToItem(position);
            }
        });
    }

    private void scrollToItem(int position) {
        if (position >= 0 && position < holders.size()) {
            View item = holders.get(position).itemView;
            item.requestRectangleOnScreen(new Rect(0, 0, item.getWidth(), item.getHeight()), false);
        }
    }

    // Puts one bound view per item into the content, in the layout manager's shape
    @SuppressWarnings("unchecked")
    private void fill() {
        if (content == null) {
            return;
        }
        for (ViewHolder holder : holders) {
            ViewParent parent = holder.itemView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(holder.itemView);
            }
        }
        content.removeAllViews();
        if (adapter == null) {
            holders.clear();
            return;
        }
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            holders.remove(holders.size() - 1);
        }
        int span = layoutManager.spanCount;
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            ViewHolder holder;
            if (i < holders.size()) {
                holder = holders.get(i);
            } else {
                holder = adapter.onCreateViewHolder(this, 0);
                holders.add(holder);
            }
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
            View item = holder.itemView;
            ViewGroup.LayoutParams params = item.getLayoutParams();
            if (span > 1) {
                if (i % span == 0) {
                    row = new LinearLayout(getContext());
                    content.addView(row, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                // Each column gets an equal share of the width
                row.addView(item, new LinearLayout.LayoutParams(0,
                        params != null ? params.height : LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            } else if (params != null) {
                content.addView(item, params);
            } else {
                content.addView(item, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        // Empty cells keep the last row's columns as wide as the others
        if (span > 1 && count % span != 0) {
            for (int i = count % span; i < span; i++) {
                row.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 0, 1f));
            }
        }
    }

    /** Stand-in for RecyclerView.Adapter: makes and binds one holder per item. */
    public static abstract class Adapter<VH extends ViewHolder> {
        private RecyclerView host;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (host != null) {
                host.fill();
            }
        }

        // Items are rebound by position, so stable ids change nothing here
        public void setHasStableIds(boolean hasStableIds) {
        }
    }

    /** Stand-in for RecyclerView.ViewHolder: an item's view and the position it was last bound to. */
    public static abstract class ViewHolder {
        public final View itemView;
        private int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    /** Stand-in for RecyclerView.LayoutManager: the shape the items are laid out in. */
    public static class LayoutManager {
        int orientation = LinearLayoutManager.VERTICAL;
        int spanCount = 1;
    }
}
