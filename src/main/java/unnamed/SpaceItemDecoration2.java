package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpaceItemDecoration2(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Each column gets the full spacing on its inner side, so the columns are 2 × spacing
        // apart, matching the bottom gap.
        switch (parent.getChildAdapterPosition(view) % 2) {
            case 0:
                outRect.right = spacing;
                break;
            case 1:
                outRect.left = spacing;
        }
        outRect.bottom = spacing * 2;
    }
}
