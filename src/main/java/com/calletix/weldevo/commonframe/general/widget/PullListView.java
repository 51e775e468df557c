/*
 * A SwipeRefreshLayout that creates one PullListViewBak child in its constructor and hands almost
 * every list call to that child. The layout's own spinner drives pull-to-refresh, while paging,
 * headers, footers, slide menus and scroll callbacks are left to the child. Construction runs
 * addListView first and then initWithContext, so every forwarding method can rely on mPullListView
 * already being set. setPullListViewListener links the spinner's refresh gesture to onRefresh2.
 * notifyUpdateListView posts a task that ends the refresh and load-more states, then decides from
 * the visible range whether load-more stays open.
 */
package com.calletix.weldevo.commonframe.general.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calletix.weldevo.commonframe.R;
import com.calletix.weldevo.commonframe.base.BaseActivity;

import unnamed.Logger2;

public class PullListView extends SwipeRefreshLayout implements
        OnScrollListener, SlideListItemMenuLayout.OnSlideListener {

    /**
     * Holds the last view passed to addHeaderView; removeHeaderView does not touch it.
     */
    public View mHeaderView;
    public ListView lv;
    public PullListViewBak mPullListView;

    public interface PullScrollListener extends OnScrollListener {
        public void onHeaderPull(float moveY);

        public void onHeaderView(View headerView);
    }

    protected OnScrollListener mScrollListener;

    /**
     * onRefresh2 is triggered by the swipe spinner through setPullListViewListener, and onLoadMore
     * receives the page number to fetch.
     */
    public interface PullListViewListener {
        /**
         * 刷新
         */
        public void onRefresh2();

        /**
         * 加载更多
         */
        public void onLoadMore(int pageNum);
    }

    public interface ScrollingListener {
        public void onScrollingStart();

        public void onScrollingStop();
    }

    public interface CustomScrollListener {
        public void onScrollStateChanged2(AbsListView view, int scrollState);

        public void onScroll2(AbsListView view, int firstVisibleItem,
                              int visibleItemCount, int totalItemCount);
    }

    public int height = 0;
    public int width = 0;

    /**
     * Any exception from restoring the saved state is caught and logged together with the state,
     * so a bad bundle leaves the view at its defaults instead of crashing.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            Logger2.log("###", "PullListView Error="
                    + e.fillInStackTrace().toString() + ",state=" + state);
        }
    }

    public PullListView(Context context) {
        super(context);
        addListView(context, null);
        initWithContext(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addListView(context, attrs);
        initWithContext(context);
    }

    /**
     * The null guard makes the child only once, so repeated calls add no second list. The XML
     * attributes of this layout are passed on, so list attributes set on the tag reach the inner
     * list.
     */
    public void addListView(Context context, AttributeSet attrs) {
        if (mPullListView == null) {
            if (attrs == null) {
                mPullListView = new PullListViewBak(context);
            } else {
                mPullListView = new PullListViewBak(context, attrs);
            }
            addView(mPullListView);
        }
    }

    public void setSelector(int r) {
        if (mPullListView != null) {
            mPullListView.setSelector(r);
        }
    }

    public void setSelector(Drawable r) {
        if (mPullListView != null) {
            mPullListView.setSelector(r);
        }
    }

    /**
     * The spinner gets the app color and the large size, and a refresh fires only after a
     * 200-pixel drag, because setDistanceToTriggerSync takes pixels.
     */
    public void init() {
        setColorSchemeResources(R.color.FF6039);
        setDistanceToTriggerSync(200);
        setSize(SwipeRefreshLayout.LARGE);
    }

    public void setProgressViewMarginTop(int offset) {
        int end;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The rest position is converted from 64dp to pixels and added to offset. For example,
        // density 3 with offset 100 gives 192 + 100 = 292, so the spinner travels from 100 to 292.
        end = (int) (64 * metrics.density) + offset;
        setProgressViewOffset(false, offset, end);
    }

    public ListAdapter getAdapter() {
        return mPullListView.getAdapter();
    }

    public int getHeaderViewsCount() {
        return mPullListView.getHeaderViewsCount();
    }

    public int getFooterViewCount() {
        return mPullListView.getFooterViewsCount();
    }

    /**
     * The child is measured again with the same specs after the parent's measurement, so it gets
     * the full size of this layout.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mPullListView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The spinner is styled before the child runs its own setup with the same context.
     */
    @SuppressLint("NewApi")
    private void initWithContext(Context context) {
        init();
        mPullListView.initWithContext(context);
    }

    public void addFooterView(View footView) {
        mPullListView.addFooterView(footView);
    }

    public void setAdapter(ListAdapter adapter) {
        mPullListView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mPullListView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mPullListView.setOnItemLongClickListener(listener);
    }

    public void removeHeaderView(View v) {
        mPullListView.removeHeaderView(v);
    }

    public void removeFooterView(View v) {
        if (v != null) {
            mPullListView.removeFooterView(v);
        }
    }

    /**
     * Works the same as removeFooterView: a null view is ignored rather than passed to the list.
     */
    public void removeFootView(View v) {
        if (v != null) {
            mPullListView.removeFooterView(v);
        }
    }

    public void setDivider(Drawable divider) {
        mPullListView.setDivider(divider);
    }

    public void setDividerHeight(int height) {
        mPullListView.setDividerHeight(height);
    }

    public void supportAutoLoad(boolean support) {
        mPullListView.supportAutoLoad(support);
    }

    public void supportAutoLoadPrePage(boolean support) {
        mPullListView.supportAutoLoadPrePage(support);
    }

    public void supportFootHitRefersh(boolean support) {
        mPullListView.supportFootHitRefersh(support);
    }

    public void showHeadRefersh() {
        mPullListView.showHeadRefersh();
    }

    public void hideHeadRefersh() {
        mPullListView.hideHeadRefersh();
    }

    /**
     * The inner list's own pull-refresh is always switched off, so enable only governs the
     * spinner; setEnabled(false) also blocks the swipe gesture.
     */
    public void setPullRefreshEnable(boolean enable) {
        mPullListView.setPullRefreshEnable(false);
        setEnabled(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        mPullListView.setPullLoadEnable(enable);
    }

    /**
     * Ends both the child's refresh state and the spinner. The loading overlay is hidden only when
     * the context is itself a BaseActivity, and a wrapped context skips that step.
     */
    public void stopRefresh() {
        mPullListView.stopRefresh();
        setRefreshing(false);
        if (getContext() instanceof BaseActivity) {

            ((BaseActivity) getContext()).baseHelper().hideLoading();
        }
    }

    public void stopLoadMore() {
        mPullListView.stopLoadMore();
    }

    public void stopLoadMore(int loadPage) {
        mPullListView.stopLoadMore(loadPage);
    }

    public void setRefreshTime(String time) {

    }


    private void invokeOnScrolling() {
        mPullListView.invokeOnScrolling();
    }

    public void enableInterceptTouch(boolean enable) {
        mPullListView.enableInterceptTouch(enable);
    }

    /**
     * Inflation completion is handed only to the inner list.
     */
    @Override
    protected void onFinishInflate() {
        mPullListView.onFinishInflate();
    }

    public void initLoading() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).baseHelper().showLoading();
        }
    }

    /**
     * Passing false does nothing, so an overlay that is already showing stays visible.
     */
    public void initLoading(boolean loading) {
        if (loading) {
            if (getContext() instanceof BaseActivity) {
                ((BaseActivity) getContext()).baseHelper().showLoading();
            }
        }
    }

    public void notifyLoadMore(boolean openLoadMore) {
        mPullListView.notifyLoadMore(openLoadMore);
    }

    private void updateHeaderHeight(float moveY) {
        mPullListView.updateHeaderHeight(moveY);
    }

    private void resetHeaderHeight() {
        mPullListView.resetHeaderHeight();
    }

    private void resetHeaderHeightToUnVsible() {
        mPullListView.resetHeaderHeightToUnVsible();
    }

    private void resetFooterHeight() {
        mPullListView.resetFooterHeight();
    }

    public void startLoadMore(int loadPage) {
        mPullListView.startLoadMore(loadPage);
    }

    public void setSlideMenuEnable() {
        mPullListView.setSlideMenuEnable();
    }

    private boolean onListItemSlideTouchEvent(MotionEvent ev) {
        return mPullListView.onListItemSlideTouchEvent(ev);
    }

    @Override
    public void onSlide(View view, int action) {
        mPullListView.onSlide(view, action);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * Estimates the pixel scroll as the first visible position times the first child's height,
     * plus the part of that child hidden above the top. For example, position 3, height 100 and
     * top -40 give 300 + 40 = 340. The result is exact only when all rows are the same height, and
     * it is 0 when the list has no children.
     */
    public int getListViewScrollY() {
        int offset = 0;
        View firstChildView = mPullListView.getChildAt(0);
        if (firstChildView != null) {
            int firstVisiblePos = mPullListView.getFirstVisiblePosition();
            int lastVisiblePos = -firstChildView.getTop();
            offset = firstVisiblePos * firstChildView.getHeight()
                    + lastVisiblePos;
        }
        return offset;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Scroll computation is handed to the child so its own animations can advance.
     */
    @Override
    public void computeScroll() {
        mPullListView.computeScroll();
    }

    /**
     * Each listener setter stores into a field of the child, and the child's scroll handling calls
     * those fields; nothing is kept here.
     */
    public void setOnScrollListener(OnScrollListener l) {
        mPullListView.mScrollListener = l;
    }

    public void setOnInterceptorScrollListener(OnScrollListener l) {
        mPullListView.mInterceptorScrollListener = l;
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mPullListView.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        mPullListView.onScroll(view, firstVisibleItem, visibleItemCount,
                totalItemCount);
    }

    public void setPullListViewListener(PullListViewListener l) {
        mPullListView.mListViewListener = l;
        // The callback reads mListViewListener from the child at refresh time, so it calls
        // whatever listener the child holds at that moment.
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPullListView.mListViewListener.onRefresh2();
            }
        });
    }

    public void addHeaderView(View headView) {
        mHeaderView = headView;
        mPullListView.addHeaderView(headView);
    }

    public void setHeadViewTextColor(int color) {
        mPullListView.setHeadViewTextColor(color);
    }

    public void setOnCustomScrollListener(CustomScrollListener l) {
        mPullListView.mOnScrollStateChangedListener = l;
    }

    public void setPullListViewScrollingListener(ScrollingListener l) {
        mPullListView.mScrollingListener = l;
    }

    /**
     * The header count is the shift between adapter positions and list positions; each call also
     * logs the count.
     */
    public int getListViewPositionOffset() {
        Logger2.log("mPullListView.getHeaderViewsCount()=", mPullListView.getHeaderViewsCount() + "");
        return mPullListView.getHeaderViewsCount();
    }

    @TargetApi(21)
    public void setSelectionFromTop(int position, int y) {
        mPullListView.setSelectionFromTop(position, y);
    }

    public View getListViewChildAt(int p) {
        return mPullListView.getChildAt(p);
    }

    public void setSelection(int position) {
        mPullListView.setSelection(position);
    }

    public int getFirstVisiblePosition() {
        return mPullListView.getFirstVisiblePosition();
    }

    public int getVisibleLastIndex() {
        return mPullListView.getVisibleLastIndex();
    }

    public int getLastVisiblePosition() {
        return mPullListView.getLastVisiblePosition();
    }

    public void setFooterViewBackgroundColor(int color) {
        mPullListView.setFooterViewBackgroundColor(color);
    }

    /**
     * listview是可滚动的
     */
    public boolean isScrollable() {
        // The list counts as scrollable only when the last visible position is not the adapter's
        // last index. For example, with 20 items a last visible position of 19 gives false and 15
        // gives true.
        boolean scrollable = (getLastVisiblePosition() == (getAdapter().getCount() - 1)) ? false : true;
        // An empty adapter is always treated as not scrollable.
        return (getAdapter().getCount() > 0) ? scrollable : false;
    }

    /**
     * 停止刷新，停止加载更多，刷新时间显示刚刚，是否可加载更多
     */
    public void notifyUpdateListView() {
        // The work is posted to the UI thread's queue instead of running inline, so the
        // visible-range check happens after the messages already queued, such as a layout
        // following a data change.
        post(new Runnable() {
            @Override
            public void run() {
                stopRefresh();
                stopLoadMore();
                setRefreshTime("刚刚");
                boolean isScrollable = isScrollable();
                // Load-more stays open only while items remain below the visible range. A list
                // that fits on screen turns load-more off, because no further scroll could reach a
                // footer.
                notifyLoadMore(isScrollable);
            }
        });
    }
}
