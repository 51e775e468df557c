/*
 * Keeps a ListView from scrolling by measuring it tall enough for all its rows, so an enclosing
 * scroll container scrolls instead.
 */
package com.calletix.weldevo.commonframe.general.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {

    public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // let the list take its full height so it does not scroll itself
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // MeasureSpec keeps the mode in the top two bits, so the size is shifted down to fit the
        // rest; AT_MOST with that huge cap makes ListView measure every row.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
