/*
 * Wraps any ExpandableListAdapter so that each group's children are regrouped into rows of four
 * cells. After the normal draw, it also paints a copy of the first visible group's header over the
 * top of the list. setAdapter installs a RowAdapter that divides child counts by four and builds
 * each row from the inner adapter's own child views, so the list sees rows while the inner adapter
 * still sees per-picture positions. Child clicks bypass the list's row handling: each cell carries
 * its own click listener that calls the stored OnChildClickListener. The pinned header view is
 * kept in a field and rebound on every draw.
 */
package cn.garretix.sightplus.general.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

/**
 * An ExpandableListView that lays each group's children out in rows of four (the gallery's
 * pictures under their date headers), and keeps the header of the group at the top pinned while
 * its rows scroll under it. A tap on a picture goes to the OnChildClickListener with the picture's
 * own child position.
 */
public class StickyHeaderExpandableGridView extends ExpandableListView {

    /**
     * Cells per row; both the row count in getChildrenCount and the index math in getChildView
     * depend on it.
     */
    private static final int COLUMNS = 4;
    /**
     * Kept here instead of being passed to the superclass, so the list's own child-click dispatch
     * never calls it; only the per-cell listeners do.
     */
    private OnChildClickListener childClickListener;
    /**
     * Passed back as convertView on each draw so the inner adapter can rebind it instead of
     * building a new header every frame.
     */
    private View stickyHeader;

    public StickyHeaderExpandableGridView(Context context) {
        super(context);
    }

    public StickyHeaderExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // A null adapter passes through unwrapped; any other is wrapped, and each new RowAdapter
        // registers its own observer on the inner adapter.
        super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener listener) {
        childClickListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The header is drawn after the rows so it covers whichever row sits under the top edge.
        super.dispatchDraw(canvas);
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (adapter == null || getChildCount() == 0) {
            return;
        }
        long position = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(position);
        // Skips drawing when the first visible position does not resolve to a group the adapter
        // has (a negative group or one past the end).
        if (group < 0 || group >= adapter.getGroupCount()) {
            return;
        }
        stickyHeader = adapter.getGroupView(group, true, stickyHeader, this);
        // Measured to the list's exact width with free height, then laid out at 0,0; the header is
        // never added as a child here, so this manual measure and layout is what gives it a size.
        stickyHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = stickyHeader.getMeasuredHeight();
        stickyHeader.layout(0, 0, getWidth(), height);
        // The next group's header pushes the pinned one up as it arrives.
        int offset = 0;
        long next = getExpandableListPosition(getFirstVisiblePosition() + 1);
        // Applies only when the second visible row is a group header: with a header height of 40
        // and that row's top at 25, offset is min(0, 25 - 40) = -15, so the pinned header is drawn
        // 15px higher; at top 60 the offset stays 0.
        if (getChildCount() > 1 && getPackedPositionType(next) == PACKED_POSITION_TYPE_GROUP) {
            offset = Math.min(0, getChildAt(1).getTop() - height);
        }
        // save and restore keep the translation from affecting later drawing on this canvas.
        canvas.save();
        canvas.translate(0, offset);
        stickyHeader.draw(canvas);
        canvas.restore();
    }

    /**
     * The adapter the list actually sees: groups pass through unchanged and children become rows.
     * It forwards the inner adapter's change and invalidate notices so the list refreshes when the
     * pictures change.
     */
    private class RowAdapter extends BaseExpandableListAdapter {
        private final ExpandableListAdapter inner;

        RowAdapter(ExpandableListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getGroupCount() {
            return inner.getGroupCount();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Ceiling division: 9 pictures give (9 + 3) / 4 = 3 rows, 8 give 2, and 0 give 0.
            return (inner.getChildrenCount(groupPosition) + COLUMNS - 1) / COLUMNS;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return inner.getGroup(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // A row's item is the inner child in its first column, so row 2 maps to child 8.
            return inner.getChild(groupPosition, childPosition * COLUMNS);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return inner.getGroupId(groupPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are row positions, so the same id appears in every group.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            return inner.getGroupView(groupPosition, isExpanded, convertView, parent);
        }

        @Override
        public View getChildView(final int groupPosition, int rowPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            // A recycled row is reused only if this exact adapter instance built it (tag check),
            // so rows left from an earlier wrapped adapter are discarded.
            LinearLayout row = convertView instanceof LinearLayout && convertView.getTag() == this
                    ? (LinearLayout) convertView : null;
            if (row == null) {
                row = new LinearLayout(getContext());
                row.setTag(this);
            }
            int count = inner.getChildrenCount(groupPosition);
            // The cell index is rowPosition * 4 + column, so row 2, column 1 is picture 9. Indices
            // past the end only come after all in-range ones, so when a new cell is inserted at
            // column c, columns 0 to c-1 already exist and the addView index is valid.
            for (int column = 0; column < COLUMNS; column++) {
                final int childPosition = rowPosition * COLUMNS + column;
                View old = row.getChildCount() > column ? row.getChildAt(column) : null;
                // In a last partial row, for example 9 pictures at row 2, columns 1 to 3 map to 9,
                // 10 and 11 and are skipped. A cell already in such a slot is hidden, not removed,
                // so it can be rebound when the row is reused.
                if (childPosition >= count) {
                    if (old != null) {
                        old.setVisibility(INVISIBLE);
                    }
                    continue;
                }
                // The old cell is offered as convertView, and isLastChild is computed against the
                // inner adapter's picture count, not the row count.
                final View cell = inner.getChildView(groupPosition, childPosition,
                        childPosition == count - 1, old, row);
                // Needed because a recycled cell may have been hidden earlier as a past-the-end
                // slot.
                cell.setVisibility(VISIBLE);
                // When the inner adapter returns a different view, it replaces the old one at the
                // same column with weight 1 and zero width.
                if (cell != old) {
                    if (old != null) {
                        row.removeViewAt(column);
                    }
                    row.addView(cell, column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
                // Set on every bind so the captured positions match this cell's current picture;
                // the picture position is passed as both the child position and the id.
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (childClickListener != null) {
                            childClickListener.onChildClick(StickyHeaderExpandableGridView.this, cell,
                                    groupPosition, childPosition, childPosition);
                        }
                    }
                });
            }
            return row;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows report as not selectable, so the list treats them as disabled items, and clicks
            // reach the listener only through the cells.
            return false;
        }
    }
}
