/*
 * Builds a horizontal row of equal-width tabs from a TabEntity list. Each tab is a FrameLayout
 * holding an icon-over-title column and a badge TextView, and the icon, title and badge of tab i
 * sit at index i of three parallel lists. setTabList rebuilds the whole bar and then selects the
 * stored selectItem. selectTab repaints every tab and calls the page listener only when the index
 * differs from the last one reported. A tap only reports its position to the item listener; the
 * bar doesn't select the tapped tab itself.
 */
package cn.garretix.sightplus.general.widget.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.garretix.sightplus.R;
import unnamed.TabEntity;

/**
 * The home screen's bottom tab bar: one icon-and-title item per TabEntity. A tap is reported to
 * the OnItemClickListener; selectTab shows the tab as selected (icon and text colour) and tells
 * the OnPageChangeListener when the selection changes. Each tab carries a red point, shown with a
 * number when a count above 0 is given.
 */
public class BottomNavigationBarLayout extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    /**
     * tabs, icons, titles and redPoints are cleared and refilled together, so one index addresses
     * the same tab in all four.
     */
    private final List<TabEntity> tabs = new ArrayList<>();
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    private final List<TextView> redPoints = new ArrayList<>();
    /**
     * Text colours take effect at the next setTabList or selectTab, both of which paint every
     * title.
     */
    private int normalTextColor = 0xff999999;
    private int selectTextColor = 0xffff6039;
    /**
     * The last index reported to the page listener; -1 means none, so the first valid selectTab
     * always reports.
     */
    private int selectedTab = -1;
    /**
     * The tab to select after setTabList; 0 unless setSelectItem changed it. Setting it doesn't
     * repaint the bar.
     */
    private int selectItem;
    private OnItemClickListener onItemClickListener;
    private OnPageChangeListener onPageChangeListener;

    public BottomNavigationBarLayout(Context context) {
        this(context, null);
    }

    public BottomNavigationBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
    }

    public void setSelectTextColor(int color) {
        selectTextColor = color;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public void setTabList(List<TabEntity> tabList) {
        // Views from any earlier list are dropped first, so calling this again replaces the tabs
        // instead of appending to them.
        removeAllViews();
        tabs.clear();
        icons.clear();
        titles.clear();
        redPoints.clear();
        tabs.addAll(tabList);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < tabs.size(); i++) {
            TabEntity tab = tabs.get(i);
            FrameLayout item = new FrameLayout(getContext());
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(VERTICAL);
            column.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(tab.getNormalIcon());
            column.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            TextView title = new TextView(getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            title.setTextColor(normalTextColor);
            title.setText(tab.getTitle());
            // A null title hides the text, leaving only the icon in the column.
            title.setVisibility(tab.getTitle() == null ? GONE : VISIBLE);
            column.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            item.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            TextView redPoint = new TextView(getContext());
            redPoint.setBackgroundResource(R.drawable.red_point);
            redPoint.setTextColor(0xffffffff);
            redPoint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            redPoint.setGravity(Gravity.CENTER);
            // An 8dp minimum square lets an empty badge still show as a dot; at density 2 that is
            // 16px.
            redPoint.setMinWidth((int) (8 * density));
            redPoint.setMinHeight((int) (8 * density));
            redPoint.setVisibility(GONE);
            FrameLayout.LayoutParams pointParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // Gravity puts the badge at the top centre, and the margins shift it 14dp right and
            // 4dp down.
            pointParams.leftMargin = (int) (14 * density);
            pointParams.topMargin = (int) (4 * density);
            item.addView(redPoint, pointParams);
            // Copied to a final local so each listener reports its own index.
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            icons.add(icon);
            titles.add(title);
            redPoints.add(redPoint);
        }
        // Reset so that the selectTab below reports to the page listener even when the index
        // matches the one before the rebuild; an out-of-range selectItem, including any index into
        // an empty list, selects nothing.
        selectedTab = -1;
        selectTab(selectItem);
    }

    /** Shows the tab at position as selected; the others as normal. */
    public void selectTab(int position) {
        // Out-of-range positions are ignored without repainting anything.
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            boolean selected = i == position;
            // Every tab is repainted, so the previous selection goes back to its normal icon and
            // colour.
            icons.get(i).setImageResource(selected ? tabs.get(i).getSelectedIcon() : tabs.get(i).getNormalIcon());
            titles.get(i).setTextColor(selected ? selectTextColor : normalTextColor);
        }
        // The listener fires only on a change: selecting tab 2 twice reports it once.
        if (selectedTab != position) {
            selectedTab = position;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(position);
            }
        }
    }

    public void setSelectItem(int position) {
        selectItem = position;
    }

    public int getSelectItem() {
        return selectItem;
    }

    /** Shows or hides the tab's red point, without a number. */
    public void isRedPointVisibility(int position, int visibility) {
        // A count of 0 leaves the badge text empty.
        isRedPointVisibility(position, visibility, 0);
    }

    /** Shows or hides the tab's red point; a count above 0 is written in it (99+ past 99). */
    public void isRedPointVisibility(int position, int visibility, int count) {
        if (position < 0 || position >= redPoints.size()) {
            return;
        }
        TextView point = redPoints.get(position);
        // A count of 5 shows "5", 150 shows "99+", and 0 or less shows no text. Visibility is
        // applied as given, whatever the count.
        point.setText(count > 99 ? "99+" : count > 0 ? String.valueOf(count) : "");
        point.setVisibility(visibility);
    }
}
