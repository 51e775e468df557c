package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    /** Items of a one-row strip; 0 for the two-column grid. */
    private int count;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    /**
     * A one-row strip of count items with spacing before the first and after the last.
     */
    public SpaceItemDecoration(int spacing, int count) {
        this.spacing = spacing;
        this.count = count;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (count > 0) {
            int position = parent.getChildAdapterPosition(view);
            // A view with no adapter position yields -1. That matches neither end, so it gets no
            // side offsets.
            outRect.left = position == 0 ? spacing : 0;
            outRect.right = position == count - 1 ? spacing : 0;
            return;
        }

        // Each column gets the full spacing on its inner side, so the columns are 2 × spacing
        // apart, matching the bottom gap.
        switch (parent.getChildAdapterPosition(view) % 2) {
            // Even positions are the left column. In Java -1 % 2 is -1, so a detached view gets no
            // side offset.
            case 0:
                outRect.right = spacing;
                break;
            case 1:
                outRect.left = spacing;
        }
        // Every item gets the bottom gap, the last row included.
        outRect.bottom = spacing * 2;
    }
}
