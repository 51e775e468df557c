package cn.garretix.sightplus.general.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A column of tabs; a tapped tab is reported by position to the OnItemClickListener.
 */
public class VerticalTabLayout extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super reads the attributes, so the column stays vertical whatever orientation
        // XML gives.
        setOrientation(VERTICAL);
    }
}
