package cn.garretix.sightplus.general.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A GridLayoutManager that survives the adapter changing under a layout pass (the RecyclerView
 * "inconsistency detected" IndexOutOfBoundsException is dropped), and whose vertical scrolling a
 * subclass can switch off through c_4().
 */
public class WrapContentGrideLayoutManager extends GridLayoutManager {

    public WrapContentGrideLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /** setOrientation under the name OtherTabFragment calls. */
    public void b_8(int orientation) {
        setOrientation(orientation);
    }

    /** Whether the list may scroll vertically. */
    public boolean c_4() {
        // A subclass returning false here stops vertical scrolling; horizontal scrolling is
        // unaffected.
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        // Both must hold: c_4() true and a vertical orientation.
        return c_4() && super.canScrollVertically();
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
