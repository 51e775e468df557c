package cn.garretix.sightplus.general.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A row of the points (charging) screen: a task on the left and its action on the right, the
 * last child. The right part shows as selected once the task is done (e.g. checked in today).
 */
public class ChargingItemView extends RelativeLayout {

    public ChargingItemView(Context context) {
        super(context);
    }

    public ChargingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRightLayoutSelected(boolean selected) {
        // The right part is whichever view is the last child, so a child added after it would take
        // the selection. With no children nothing happens.
        if (getChildCount() > 0) {
            getChildAt(getChildCount() - 1).setSelected(selected);
        }
    }
}
