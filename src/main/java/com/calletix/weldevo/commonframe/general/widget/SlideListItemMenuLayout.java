/*
 * Builds a list row from an inflated layout holding a content container and a menu container,
 * placed side by side so the content fills the screen width and the menu sits just past the right
 * edge. Sliding scrolls the whole group horizontally between 0 and the menu width to reveal the
 * menu. Touches reach it only through onSlideTouchEvent, which the caller must forward, and the
 * caller can use its return value to decide whether the row consumed the gesture. Settling after a
 * lift runs through smoothScrollTo, the Scroller and computeScroll, and the listener receives
 * status 1 on touch down, 2 while sliding, 3 when the menu settles open and 0 when it settles
 * closed.
 */
package com.calletix.weldevo.commonframe.general.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.calletix.weldevo.commonframe.R;

import unnamed.DisplayUtils;

public class SlideListItemMenuLayout extends ViewGroup {
    final static String TAG = "SlideListItemView";
    /**
     * A move counts as horizontal only when its x change is at least twice its y change.
     */
    private static final int TAN = 2;
    /**
     * 上次触发的坐标 x的坐标
     */
    private int mLastX = 0;
    /**
     * 上次触发的坐标 y的坐标
     */
    private int mLastY = 0;

    private Scroller mScroller;

    private LinearLayout mContentView;
    /**
     * 菜单布局
     */
    private RelativeLayout mMenuView;
    /**
     * 菜单的宽度
     */
    private int mMenuWidth;
    /**
     * Set once a move has actually scrolled the row in the current gesture, and reset on each
     * ACTION_DOWN.
     */
    private boolean mIsEventHandled = false;
    private OnSlideListener mOnSlideListener;

    private Context mContext;
    /**
     * 系统的最小控制距离 大了以后 就是传递事件
     */
    private int mMinStartDeltaX;
    private boolean iscanSlide = true;

    public SlideListItemMenuLayout(Context context) {
        super(context);
        initView(context);
    }

    public SlideListItemMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化视图
     *
     * @param context
     */
    private void initView(Context context) {
        mContext = context;
        mScroller = new Scroller(context);
        View.inflate(context, R.layout.list_item_slide_content_and_menu, this);
        mContentView = (LinearLayout) findViewById(R.id.content);
        mMenuView = (RelativeLayout) findViewById(R.id.menu);

        DisplayMetrics metrics = new DisplayMetrics();
        // Screen width in pixels; it fixes both the content width and the base of the measured
        // width.
        mScreenWith = getResources().getDisplayMetrics().widthPixels;
        mMinStartDeltaX = DisplayUtils.dip2px(context, 8);
    }

    /**
     * 设置事件监听
     *
     * @param l
     */
    public void setOnSlideListener(OnSlideListener l) {
        mOnSlideListener = l;
    }

    /**
     * 设置内容视图
     *
     * @param contentView
     */
    public void setContentView(View contentView) {
        mContentView.addView(contentView);
    }

    /**
     * 设置侧滑菜单栏
     *
     * @param menuView
     */
    public void setMenuView(View menuView) {
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        mMenuView.addView(menuView, layoutParams);
    }

    public View getMenuView() {
        return mMenuView;
    }

    /**
     * 设置状态： 是否可以侧滑
     *
     * @param iscanSlide
     */
    public void setCanSlide(boolean iscanSlide) {
        this.iscanSlide = iscanSlide;
        if (this.iscanSlide) {
            mMenuView.setVisibility(View.VISIBLE);
        } else {
            mMenuView.setVisibility(View.GONE);
        }
    }

    /**
     * The measured width is the screen width plus the menu width, so the menu lies fully off
     * screen while the scroll is 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int width = mScreenWith;
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec)
                - getPaddingTop() - getPaddingBottom();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int childCount = getChildCount();

        int parentHeightSpec = MeasureSpec.makeMeasureSpec(
                parentHeight, heightMode);
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != GONE) {
                // The content child is forced to exactly the screen width minus padding, while the
                // menu may take up to that width.
                if (i == 0) {
                    final int contentWidthSpec = MeasureSpec.makeMeasureSpec(
                            mScreenWith - getPaddingLeft() - getPaddingRight(),
                            MeasureSpec.EXACTLY);
                    childView.measure(contentWidthSpec, parentHeightSpec);
                } else {
                    final int menuWidthSpec = MeasureSpec.makeMeasureSpec(
                            mScreenWith - getPaddingLeft() - getPaddingRight(),
                            MeasureSpec.AT_MOST);
                    childView.measure(
                            menuWidthSpec,
                            parentHeightSpec
                    );
                }

                final int measuredWidth = childView.getMeasuredWidth();
                final int measuredHeight = childView.getMeasuredHeight();

                // The row height is the tallest visible child seen so far.
                height = height >= measuredHeight ? height : measuredHeight;

                // Records the menu width used to clamp and settle the scroll, then measures the
                // menu again no taller than the row height found so far.
                if (i == 1) {
                    width += measuredWidth;
                    mMenuWidth = measuredWidth;
                    childView.measure(
                            MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
                    );
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != GONE) {
                final int childWidth = childView.getMeasuredWidth();
                // Children are laid out left to right, so the menu starts where the content ends.
                childView.layout(left, top, left + childWidth, top + childView.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    /**
     * 事件处理
     *
     * @param ev
     * @return
     */
    public boolean onSlideTouchEvent(MotionEvent ev) {
        // Without a measured menu or with sliding turned off, nothing is tracked and the event is
        // reported as unhandled.
        if (mMenuWidth == 0 || !iscanSlide) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        int scrollX = getScrollX();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A new touch stops any settle animation so the finger takes over from the current
                // scroll position.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mIsEventHandled = false;
                if (mOnSlideListener != null) {
                    // 1: 开始滑动
                    mOnSlideListener.onSlide(this, 1);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int dx = x - mLastX;
                int dy = y - mLastY;

                // Reads as (not yet handled and |dx| below the start distance) or (mostly
                // vertical). With a start distance of 16 px, dx=10 returns early; dx=20, dy=12 is
                // steeper than 2:1 (20 < 24) and ends without scrolling.
                if (!mIsEventHandled && Math.abs(dx) < mMinStartDeltaX
                        || Math.abs(dx) < Math.abs(dy) * TAN) {
                    if (!mIsEventHandled && Math.abs(dx) < mMinStartDeltaX) {
                        // Keep the last point so slow moves add up toward the start distance.
                        return mIsEventHandled;
                    }
                    break;
                }
                final int menuWidth = mMenuWidth;

                // Dragging left gives a negative dx and a larger scroll, which reveals more menu;
                // the result is clamped to [0, menu width]. With a 300 px menu, scrollX 250 and dx
                // -80, the scroll is held at 300.
                int hiddenMenuWidth = scrollX - dx;
                if (dx != 0) {
                    if (hiddenMenuWidth < 0) {
                        hiddenMenuWidth = 0;
                    } else if (hiddenMenuWidth > menuWidth) {
                        hiddenMenuWidth = menuWidth;
                    }

                    scrollTo(hiddenMenuWidth, 0);

                    mIsEventHandled = true;

                    if (mOnSlideListener != null) {
                        // 2: 滑动中
                        mOnSlideListener.onSlide(this, 2);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                int dScrollX = 0;
                // 弹起的时候 判断DeltaX 也就是 现在已经右滑出来的DeltaX
                if (scrollX - mMenuWidth * 0.6 > 0) {
                    dScrollX = mMenuWidth;
                } else {
                    dScrollX = 0;
                }

                mContentView.clearFocus();
                mMenuView.clearFocus();

                smoothScrollTo(dScrollX, 0);

                if (mOnSlideListener != null) {
                    // 3: 菜单展开, 0: 菜单收起
                    mOnSlideListener.onSlide(
                            this, dScrollX != 0 ? 3 : 0);
                }
                break;
            }
        }


        // The last point is updated on every action except a move too short to start the slide, so
        // the next ACTION_MOVE delta is measured from it.
        mLastX = x;
        mLastY = y;

        // ACTION_CANCEL and other actions only update the last point and return the current
        // handled flag.
        return mIsEventHandled;
    }

    /**
     * 恢复原状
     */
    public void shrink() {
        if (getScrollX() != 0) {
            smoothScrollTo(0, 0);
        }
    }

    /**
     * 移动过去
     *
     * @param destX
     * @param destY
     */
    private void smoothScrollTo(int destX, int destY) {
        final int scrollX = getScrollX();
        int delta = destX - scrollX;
        // Duration is 3 ms per pixel, so closing a fully open 300 px menu takes 900 ms.
        mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
        // The redraw calls computeScroll, which moves the view a step and posts another redraw
        // until the Scroller finishes.
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    int mScreenWith;

    public interface OnSlideListener {
        public void onSlide(View view, int status);
    }
}
