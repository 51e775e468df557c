/*
 * Staggered grid layout manager with two changes. canScrollVertically also requires
 * isVerticalScrollEnabled, which returns true here, so only a subclass override can lock vertical
 * scrolling. onLayoutChildren catches an IndexOutOfBoundsException thrown during layout, prints it
 * and abandons that pass instead of crashing.
 */
package cn.garretix.sightplus.general.widget;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * A StaggeredGridLayoutManager that survives the adapter changing under a layout pass (the
 * RecyclerView "inconsistency detected" IndexOutOfBoundsException is dropped), and whose vertical
 * scrolling a subclass can switch off through isVerticalScrollEnabled().
 */
public class WrapContentStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public WrapContentStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    /** Whether the list may scroll vertically. */
    public boolean isVerticalScrollEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        // Both must agree: an override returning false locks scrolling even for a vertical layout.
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
