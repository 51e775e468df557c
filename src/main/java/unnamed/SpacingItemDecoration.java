/*
 * Spaces a three-column grid: position modulo 3 picks the column. The first column gets spacing on
 * its right, the third on its left and the middle none, and every item gets spacing below.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * GridLayout with spacing
 *
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    /**
     * spacing between each item, in pixels
     */
    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Example: position 7 gives 1, the middle column, so only the bottom offset is set.
        switch (parent.getChildAdapterPosition(view) % 3) {
            case 0:
                outRect.right = spacing;
                break;
            case 2:
                outRect.left = spacing;
        }
        outRect.bottom = spacing;

    }
}
