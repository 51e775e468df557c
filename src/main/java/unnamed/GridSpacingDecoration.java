/*
 * Adds gaps between the cells of a three-column RecyclerView grid. The column comes from the
 * adapter position modulo 3.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration{

    private int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Column is position % 3. For example, position 4 falls in the middle column and gets only
        // a bottom gap, while positions 3 and 5 get right and left gaps toward it.
        final int position = parent.getChildAdapterPosition(view);

        switch (position%3){
            case 0:
                outRect.right = spacing;
                outRect.bottom = spacing;
                break;
            case 1:
                outRect.bottom = spacing;
                break;
            case 2:
                outRect.left = spacing;
                outRect.bottom = spacing ;
                break;
        }
    }
}
