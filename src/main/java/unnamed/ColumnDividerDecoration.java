/*
 * Gives every item at an even adapter position a gap of spacing on its right, leaves odd positions
 * without an offset, and paints a light gray rectangle of that width to the right of every visible
 * child.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ColumnDividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint dividerPaint;

    private int spacing;

    public ColumnDividerDecoration(int spacing) {
        this.spacing = spacing;
        dividerPaint = new Paint();
        dividerPaint.setColor(Color.parseColor("#EEEEEE"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Java's % keeps the sign, so a view without an adapter position (-1) matches no case and
        // gets no offset.
        switch (parent.getChildAdapterPosition(view) % 2) {
            case 0:
                outRect.right = spacing;
                break;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // onDraw paints beneath the children, and each rectangle spans its child's full
            // height.
            float left = child.getRight();
            float right = child.getRight() + spacing;
            float top = child.getTop();
            float bottom = child.getBottom();

            // fill the gap to the right of each child with the divider color
            canvas.drawRect(left, top, right, bottom, dividerPaint);
        }
    }
}
