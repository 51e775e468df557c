/*
 * Grid layout manager with two changes. canScrollVertically also requires isVerticalScrollEnabled,
 * which returns true here, so only a subclass override can lock vertical scrolling.
 * onLayoutChildren catches an IndexOutOfBoundsException thrown during layout, prints it and
 * abandons that pass instead of crashing.
 */
package cn.garretix.sightplus.general.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A GridLayoutManager that survives the adapter changing under a layout pass (the RecyclerView
 * "inconsistency detected" IndexOutOfBoundsException is dropped), and whose vertical scrolling a
 * subclass can switch off through isVerticalScrollEnabled().
 */
public class WrapContentGrideLayoutManager extends GridLayoutManager {

    public WrapContentGrideLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /** Whether the list may scroll vertically. */
    public boolean isVerticalScrollEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        // Both must agree: an override returning false locks scrolling even for a vertical grid.
        return isVerticalScrollEnabled() && super.canScrollVertically();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
