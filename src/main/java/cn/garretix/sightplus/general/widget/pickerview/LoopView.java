/*
 * Keeps the wheel's position in totalScrollY, in pixels from initPosition, and maps it to an item
 * index the same way in onDraw and getSelectedItem: wrapped when loop is on, clamped otherwise.
 * Touch moves add to totalScrollY directly. On release, unless the gesture detector reports the
 * event handled, smoothScroll aligns the wheel to the nearest row. scrollBy schedules FlingTask
 * and smoothScroll schedules SmoothScrollTask, both as repeating tasks on one executor; only one
 * task is kept in future, and each new one cancels the last.
 */
package cn.garretix.sightplus.general.widget.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.FlingTask;
import unnamed.OnItemChangeListener;
import unnamed.SelectedItemNotifier;
import unnamed.SmoothScrollTask;
import unnamed.WheelFlingListener;
import unnamed.WheelHandler;

/**
 * A picker wheel: the items scroll vertically and the one on the centre line is selected. A drag
 * or a fling (FlingTask) ends with the wheel settling on the nearest item (SmoothScrollTask), then
 * the listener is told the selected index (SelectedItemNotifier). Without loop the wheel stops at
 * its first and last items.
 */
public class LoopView extends View {

    public enum ACTION {CLICK, FLING, DAGGLE}

    private static final int ITEMS_VISIBLE = 7;

    public final Handler handler;
    /**
     * A drag upwards adds to this value, and larger values bring later items to the centre line.
     */
    public int totalScrollY;
    public boolean isLoop = true;
    /**
     * Sets the row pitch: text 21 px tall gives rows 42 px apart.
     */
    public float lineSpacingMultiplier = 2.0f;
    public int maxTextHeight;
    public int initPosition;
    public List<String> items = new ArrayList<>();
    public OnItemChangeListener onItemSelectedListener;

    /**
     * A single worker thread, so fling and settle steps never run at the same time.
     */
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
    private ScheduledFuture<?> future;
    private final GestureDetector gestureDetector;
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float previousY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new WheelHandler(this);
        gestureDetector = new GestureDetector(context, new WheelFlingListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        // The worker thread ends once the wheel is idle, so a closed wheel leaves no thread behind.
        executor.setKeepAliveTime(1, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        float textSize = 16 * getResources().getDisplayMetrics().scaledDensity;
        outerPaint.setTextSize(textSize);
        outerPaint.setColor(0xFFAFAFAF);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(0xFF313131);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        FontMetrics metrics = centerPaint.getFontMetrics();
        maxTextHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    private float itemHeight() {
        return lineSpacingMultiplier * maxTextHeight;
    }

    public void setItems(List<String> items) {
        // The list is stored as given, so later changes to it show at the next draw; null becomes
        // an empty list.
        this.items = items == null ? new ArrayList<String>() : items;
        invalidate();
    }

    public void setCurrentItem(int position) {
        initPosition = position;
        // Resetting the offset puts the given position exactly on the centre line.
        totalScrollY = 0;
        invalidate();
    }

    public void setNotLoop() {
        isLoop = false;
    }

    public void setLoop(boolean loop) {
        isLoop = loop;
    }

    public void setListener(OnItemChangeListener listener) {
        onItemSelectedListener = listener;
    }

    /** The index of the item on the centre line. */
    public int getSelectedItem() {
        int size = items.size();
        if (size == 0) {
            return -1;
        }
        // Rounds to the nearest row: with 42 px rows and totalScrollY 64, 64/42 ≈ 1.52 rounds to
        // 2, so initPosition + 2 is selected.
        int index = initPosition + Math.round(totalScrollY / itemHeight());
        if (isLoop) {
            // Wraps negative indexes as well: index -1 with 5 items gives ((-1 % 5) + 5) % 5 = 4.
            return ((index % size) + size) % size;
        }
        // Without loop the index is clamped to the first or last item.
        return Math.max(0, Math.min(size - 1, index));
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            // cancel(true) interrupts the running task, and clearing the reference makes a second
            // call do nothing.
            future.cancel(true);
            future = null;
        }
    }

    /** Settles the wheel on the nearest item. */
    public void smoothScroll(ACTION action) {
        cancelFuture();
        float itemHeight = itemHeight();
        // Offset within the current row, made non-negative: with 42 px rows, totalScrollY -10
        // gives ((-10 % 42) + 42) % 42 = 32.
        int offset = (int) (((totalScrollY % itemHeight) + itemHeight) % itemHeight);
        // Past half a row the wheel moves forward to the next row, otherwise back: an offset of 32
        // (over 21) becomes 10, and an offset of 8 becomes -8. This signed distance is handed to
        // SmoothScrollTask.
        offset = offset > itemHeight / 2 ? (int) (itemHeight - offset) : -offset;
        // Settle steps run every 10 ms starting at once; fling steps run every 20 ms.
        future = executor.scheduleWithFixedDelay(new SmoothScrollTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    /** Flings the wheel with the given vertical velocity. */
    public void scrollBy(float velocityY) {
        cancelFuture();
        future = executor.scheduleWithFixedDelay(new FlingTask(this, velocityY), 0, 20, TimeUnit.MILLISECONDS);
    }

    public void onItemSelected() {
        if (onItemSelectedListener != null) {
            // The listener is told through SelectedItemNotifier 200 ms later, on the UI thread.
            postDelayed(new SelectedItemNotifier(this), 200L);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Seven rows tall, so three rows show above the centre one and three below; the width is
        // taken from the spec as is.
        int height = (int) (itemHeight() * ITEMS_VISIBLE);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = items.size();
        if (size == 0) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float scrolled = totalScrollY / itemHeight;
        // Starts one row beyond the visible half and draws ITEMS_VISIBLE + 3 rows, so the partly
        // shown rows at both edges are painted. With scrolled 2.4, first = 2 - 3 - 1 = -2 and the
        // last row drawn is 7.
        int first = (int) Math.floor(scrolled) - ITEMS_VISIBLE / 2 - 1;
        for (int i = first; i <= first + ITEMS_VISIBLE + 2; i++) {
            int index = initPosition + i;
            if (isLoop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            // Row i is placed (i - scrolled) rows away from the centre line.
            float y = centerY + (i - scrolled) * itemHeight;
            // Only the row within half a row of the centre uses centerPaint.
            boolean centre = Math.abs(y - centerY) < itemHeight / 2;
            Paint paint = centre ? centerPaint : outerPaint;
            FontMetrics fm = paint.getFontMetrics();
            // Subtracting the midpoint of ascent and descent centres the glyphs vertically on y.
            canvas.drawText(items.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // flung holds what the gesture detector's listener returned for this event; on release a
        // true result skips smoothScroll.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling or settle so the finger takes over.
                cancelFuture();
                previousY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                // The fractional part of each move is dropped.
                totalScrollY += (int) dy;
                if (!isLoop) {
                    float itemHeight = itemHeight();
                    // Without loop, the limits keep the wheel between item 0 and the last item:
                    // with initPosition 2, 5 items and 42 px rows the range is -84 to 84.
                    int top = (int) (-initPosition * itemHeight);
                    int bottom = (int) ((items.size() - 1 - initPosition) * itemHeight);
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            default:
                if (!flung) {
                    // Up, cancel and any other action settle on the nearest row unless the
                    // detector handled the event.
                    smoothScroll(ACTION.DAGGLE);
                }
                break;
        }
        // Always consumes, so the wheel receives the whole gesture.
        return true;
    }
}
