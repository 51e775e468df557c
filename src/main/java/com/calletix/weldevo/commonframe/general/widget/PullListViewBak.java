/*
 * A ListView with a pull-down refresh header and a load-more footer, both driven by touch events
 * and scroll callbacks. While the first row is at the top, onTouchEvent grows the header. On
 * release, resetHeaderHeight or resetHeaderHeightToUnVsible starts a Scroller, and computeScroll
 * applies its position each frame; when a scroll to full header height ends, it calls onRefresh2.
 * Load more starts from a footer click, a release with the footer margin over 50px, or, when
 * enabled, an idle scroll at either end of the list. mPullRefreshing and mPullLoading block a
 * second refresh or load until stopRefresh or stopLoadMore clears them.
 */
package com.calletix.weldevo.commonframe.general.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.calletix.weldevo.commonframe.R;

import unnamed.AppInfoUtil;
import unnamed.DisplayUtils;
import unnamed.Logger2;

/**
 * 功能描述：新上下列表拉动控件、可以下拉刷新、上拉需更多和点击加载更多。
 * 支持触摸事件拦截， enableInterceptTouch(true);
 * 支持拖动到底部，执行到达底部行为 ， supportFootHitRefersh(true);
 * 支持滚动到最顶部，自动加载上一页 ， supportAutoLoadPrePage(true);
 * 支持滚动到最底部，自动加载下一页 ， supportAutoLoad(true);
 */
public class PullListViewBak extends ListView implements AbsListView.OnScrollListener, SlideListItemMenuLayout.OnSlideListener {

	/**
	 * Set only by setSlideMenuEnable; while false, onListItemSlideTouchEvent and onSlide return at
	 * once.
	 */
	private boolean mIsSlideMenuEnable = false;// 是否可以侧拉

	private Context mContext;

	/**
	 * Raw Y of the previous touch event, so each move's delta is measured against the last event.
	 * -1 means unset: the next event seeds it, and any action other than down or move resets it.
	 */
	private float mLastY = -1; // save event y
	/**
	 * One Scroller serves both header and footer scroll-back; mScrollBack tells computeScroll
	 * which of the two receives getCurrY.
	 */
	private Scroller mScroller; // used for scroll back
	/**
	 * Holds the listener given to setOnScrollListener, because the list registers itself as the
	 * ListView's real scroll listener. If it is a PullListView.PullScrollListener, it also gets
	 * header heights and onHeaderView calls.
	 */
	protected OnScrollListener mScrollListener; // user's scroll listener
	/**
	 * Second forwarded listener, set by setOnInterceptorScrollListener and given the same scroll
	 * events as mScrollListener.
	 */
	protected OnScrollListener mInterceptorScrollListener; // user's scroll

	/**
	 * Updated in onScroll; positions count the header view as row 0.
	 */
	private int visibleFirstIndex;
	/**
	 * Equals first visible plus visible count minus one; for example, first 3 with 5 visible gives
	 * 7.
	 */
	private int visibleLastIndex;
	private int mTotalItemCount;

	/**
	 * When false, onTouchEvent skips all pull and slide handling and acts as a plain ListView.
	 */
	private boolean mEnablePullRefresh = true;
	/**
	 * Set on a release past header height, and by showHeadRefersh and initLoading; cleared only by
	 * stopRefresh.
	 */
	public boolean mPullRefreshing = false; // is refreashing.
	private boolean mEnablePullLoad = true;
	/**
	 * Set by startLoadMore and cleared by stopLoadMore or setPullLoadEnable(true); while true,
	 * further load requests are ignored.
	 */
	public boolean mPullLoading;
	/**
	 * 支持自动（拖动到底部）加载下一页数据
	 */
	private boolean supportAutoLoad = false;

	/**
	 * 支持自动（拖动到顶部）加载上一页数据
	 */
	private boolean supportAutoLoadPre = false;

	/**
	 * 停止刷新时保持头部的刷新显示
	 */
	private boolean showHeadRefersh = false;

	/**
	 * 支持完全拖动到底部，执行刷新动作
	 */
	private boolean supportFootHitRefersh = false;

	/**
	 * 拦截触摸事件实现
	 */
	private boolean enableInterceptTouch = false;

	/**
	 * 手指正在向下拖动头部
	 */
	public boolean isMoveToRefreshing = false;

	// -- header view
	public PullListViewHeader mHeaderView;
	// header view content, use it to calculate the Header's height. And hide it
	// when disable pull refresh.
	private RelativeLayout mHeaderViewContent;
	private View vSearchDivide;

	/**
	 * Looked up lazily on the first setHeadViewTextColor call.
	 */
	private TextView xlistview_header_hint_textview;

	/**
	 * Full height of the header content, read at first layout and 0 before then. A release beyond
	 * it starts a refresh, and the header settles at this height while refreshing.
	 */
	private int mHeaderViewHeight; // header view's height

	/**
	 * Milliseconds for scroll-backs toward full header height and for the footer.
	 */
	private static final int SCROLL_DURATION = 400; // scroll back duration
	/**
	 * Milliseconds for the header collapse run by resetHeaderHeightToUnVsible.
	 */
	private static final int SCROLL_DURATION_TO_UNVISIBLE = 600; // scroll back
																	// duration
	private static final float OFFSET_RADIO = 1.3f; // support iOS like pull
													// feature.

	private static final int PULL_LOAD_MORE_DELTA = 50; // when pull up more than 50px
														// at bottom, trigger
														// load more.
	public static final int count_per_page = 10;
	/**
	 * The two values of mScrollBack.
	 */
	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;
	/**
	 * These match the page argument of startLoadMore and onLoadMore: 0 for the next page, 1 for
	 * the previous one.
	 */
	public static final int MORE_NEXT_PAGE = 0;
	public static final int MORE_PREVIOUS_PAGE = 1;
	private int mScrollBack;

	protected PullListView.PullListViewListener mListViewListener;

	protected PullListView.ScrollingListener mScrollingListener;

	private GestureDetector mGestureDetector;
	/**
	 * Target height of the last header scroll-back. When the Scroller stops, computeScroll
	 * compares it with mHeaderViewHeight or 0 to decide whether to fire a refresh or reset the
	 * header; initLoading sets -1, which matches neither case.
	 */
	private int finalHeight = -1;

	/**
	 * Every constructor ends in initWithContext, so the header, footer and gesture detector exist
	 * whichever one is used.
	 */
	public PullListViewBak(Context context) {
		super(context);
		initWithContext(context);
	}

	public PullListViewBak(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public PullListViewBak(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	/**
	 * Exceptions thrown while restoring saved list state are caught and logged instead of
	 * propagated.
	 */
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		try {
			super.onRestoreInstanceState(state);
		} catch (Exception e) {

			Logger2.error("###", "PullListViewBak Error=" + e.fillInStackTrace().toString() + ",state=" + state);
		}
	}

	/**
	 * Measured size, refreshed on every onMeasure.
	 */
	public int height = 0;
	public int width = 0;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = getMeasuredWidth();
		height = getMeasuredHeight();
	}

	@SuppressLint("NewApi")
	void initWithContext(Context context) {
		mContext = context;
		mScroller = new Scroller(context, new AccelerateDecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);

		// init header view
		mHeaderView = new PullListViewHeader(context);
		// The header is added here, during construction, so it is in place before any setAdapter
		// call.
		mHeaderViewContent = (RelativeLayout) mHeaderView.findViewById(R.id.xlistview_header_content);
		addHeaderView(mHeaderView);

		// init footer view
		mFooterView = new PullListViewFooter(context);

		// init header height
		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// Reads the content height once layout has happened; an earlier read would give 0.
				mHeaderViewHeight = mHeaderViewContent.getHeight();
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

		// 滑动手势意图侦测器
		ScrollGestureListener listener = new ScrollGestureListener();
		// The detector sees every pull-handled touch in onTouchEvent, and also feeds interception
		// when enableInterceptTouch is on.
		mGestureDetector = new GestureDetector(context, listener);

		setHeaderDividersEnabled(false);

		// Over-scroll is turned off on API 9 and later, so the platform's own over-scroll effect
		// does not run alongside the header pull.
		if (AppInfoUtil.getSdkVersion() >= 9) {

			setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
	}

	/**
	 * Supplies the fling callbacks and the vertical test used in onInterceptTouchEvent.
	 */
	public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Vertical when vertical movement is at least as large as horizontal; for example,
			// distanceY 12 with distanceX 5 gives true.
			if (Math.abs(distanceY) >= Math.abs(distanceX)) {
				return true;
			}
			return false;
		}

		// 手势操作
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent currentEvent, float velocityX, float velocityY) {
			boolean result = false;
			if (e1 == null || currentEvent == null) {
				return result;
			}

			// A finger moving down more than 10px from its start reports onScrollingStop; moving
			// up more than 10px reports onScrollingStart; within 10px neither is reported.
			if (currentEvent.getY() - e1.getY() > 10) {
				if (mScrollingListener != null)
					mScrollingListener.onScrollingStop();
			} else if (e1.getY() - currentEvent.getY() > 10) {
				if (mScrollingListener != null)
					mScrollingListener.onScrollingStart();
			}

			result = super.onFling(e1, currentEvent, velocityX, velocityY);
			return result;
		};
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	/**
	 * 支持（拖动到底部）自动加载下一页数据
	 */
	public void supportAutoLoad(boolean support) {
		this.supportAutoLoad = support;
	}

	/**
	 * 支持（拖动到顶部）自动加载上一页数据
	 */
	public void supportAutoLoadPrePage(boolean support) {
		this.supportAutoLoadPre = support;
	}

	/**
	 * 支持完全拖动到底部，执行刷新动作
	 */
	public void supportFootHitRefersh(boolean support) {
		this.supportFootHitRefersh = support;
	}

	/**
	 * 显示刷新状态
	 */
	public void showHeadRefersh() {
		// Also sets mPullRefreshing, so the next stopRefresh acts on it while the flag keeps the
		// header open.
		showHeadRefersh = true;
		mPullRefreshing = true;
		Logger2.error("", "showHeadRefersh showHeadRefersh=" + showHeadRefersh);
	}

	/**
	 * 隐藏刷新状态
	 */
	public void hideHeadRefersh() {
		// Only clears the flag; the header itself collapses on a later stopRefresh.
		showHeadRefersh = false;
		Logger2.error("", "hideHeadRefersh showHeadRefersh=" + showHeadRefersh);
	}

	/**
	 * enable or disable pull down refresh feature.
	 * 
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		// Only the header content's visibility changes here; onTouchEvent separately stops pull
		// handling while this is false.
		mEnablePullRefresh = enable;
		if (!mEnablePullRefresh) {
			// disable, hide the content
			mHeaderViewContent.setVisibility(View.INVISIBLE);
		} else {
			mHeaderViewContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * enable or disable pull up load more feature.
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			// When disabled, the footer content collapses to zero height and stops responding to
			// clicks.
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		} else {
			// Re-enabling clears any pending load flag. A footer already at
			// STATE_FOOT_HIT_ISNOTMORE stays there, because its setState ignores changes from that
			// state.
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(PullListViewFooter.STATE_NORMAL);
			// both "pull up" and "click" will invoke load more.
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click loads the next page through the same guard as a pull.
					startLoadMore(0);
				}
			});
		}
	}

	/**
	 * stop refresh, reset header view.
	 */
	public void stopRefresh() {

		// Acts only while refreshing. The flag is cleared before the collapse call, so
		// resetHeaderHeightToUnVsible takes its collapse-to-0 path instead of returning early or
		// settling at header height.
		if (mPullRefreshing == true) {
			mPullRefreshing = false;
			if (!showHeadRefersh) {
				resetHeaderHeightToUnVsible();
			}

			mHeaderView.setState(3);
		}
	}

	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoadMore() {
		// Acts only while a load is running, and returns the footer to its normal text.
		if (mPullLoading == true) {
			mPullLoading = false;
			mFooterView.setState(PullListViewFooter.STATE_NORMAL);
		}
	}

	public void stopLoadMore(int state) {
		if (mPullLoading == true) {
			mPullLoading = false;
			// The no-more state also removes the click handler and disables the footer. After
			// this, footer setState calls have no effect.
			if (state == PullListViewFooter.STATE_FOOT_HIT_ISNOTMORE) {
				mFooterView.setOnClickListener(null);
				mFooterView.setEnabled(false);
			}
			mFooterView.setState(state);
		}
	}

	public void setRefreshTime(String time) {
	}

	/**
	 * Only a PullScrollListener is told; other listener types are skipped.
	 */
	protected void invokeOnScrolling() {
		if (mScrollListener instanceof PullListView.PullScrollListener) {
			PullListView.PullScrollListener l = (PullListView.PullScrollListener) mScrollListener;
			l.onHeaderView(this);
		}

	}

	/**
	 * 自行拦截onInterceptTouchEvent，然后调用super.onInterceptTouchEvent方法。
	 * 
	 * @param isIntercept
	 */
	public void enableInterceptTouch(boolean isIntercept) {
		this.enableInterceptTouch = isIntercept;
	}

	public PullListViewFooter mFooterView;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Opens the header to 60dp and marks it refreshing without calling onRefresh2. With
	 * finalHeight at -1, a stopped Scroller neither fires a refresh nor resets the header.
	 */
	public void initLoading() {
		finalHeight = -1;
		mHeaderView.setVisiableHeight(DisplayUtils.dp2px(mContext, 60));
		mPullRefreshing = true;
		mHeaderView.setState(2);
	}

	/**
	 * Does nothing without an adapter. If loading is disabled or show is false, the footer is
	 * removed, or kept attached with its hit-refresh text when supportFootHitRefersh is on.
	 * Otherwise the footer is attached. mIsFooterReady keeps each add and remove from happening
	 * twice.
	 */
	public void notifyLoadMore(boolean show) {
		if (getAdapter() != null) {
			if (!mEnablePullLoad || (!show)) {

				if (supportFootHitRefersh == false) {
					if (mIsFooterReady) {
						mIsFooterReady = false;
						removeFooterView(mFooterView);
					}
				} else {
					if (mIsFooterReady == false) {
						mIsFooterReady = true;
						addFooterView(mFooterView);
					}
					mFooterView.setState(PullListViewFooter.STATE_FOOT_HIT_REFERSH);
				}
			} else {
				if (!mIsFooterReady) {
					mIsFooterReady = true;
					addFooterView(mFooterView);
				}
			}
		}
	}

	/**
	 * Tracks whether mFooterView is currently attached as a list footer.
	 */
	private boolean mIsFooterReady = false;

	public void setHeadViewTextColor(int color) {
		if (xlistview_header_hint_textview == null)
			xlistview_header_hint_textview = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		this.xlistview_header_hint_textview.setTextColor(color);
	}

	/**
	 * 更新头部可见高度， 不含刷新动效
	 * 
	 * @param delta
	 */
	protected void updateHeaderHeight(float delta) {
		// 顶部显示的高度,动态调整头部刷新的高度
		mHeaderView.setVisiableHeight(((int) delta) + mHeaderView.getVisiableHeight());

		// The pull listener receives a height on every move step, whatever the refresh state.
		if (mScrollListener != null && mScrollListener instanceof PullListView.PullScrollListener) {
			PullListView.PullScrollListener listener = (PullListView.PullScrollListener) mScrollListener;
			listener.onHeaderPull(delta + mHeaderView.getVisiableHeight());
		}
		// The arrow state is updated only when not already refreshing. With a header height of 80,
		// a visible height of 85 gives state 1 and 60 gives state 0.
		if (mEnablePullRefresh && !mPullRefreshing) {
			// 未处于刷新状态，更新箭头
			finalHeight = mHeaderViewHeight;
			if (mHeaderView.getVisiableHeight() >= mHeaderViewHeight) {

				// 箭头状态改为反转
				mHeaderView.setState(1);
			} else {

				// 箭头状态恢复
				mHeaderView.setState(0);
			}
		}
		// Pins the list to its first row, so the growing header stays in view instead of the list
		// scrolling under the finger.
		setSelection(0); // scroll to top each time
	}

	/**
	 * reset header view's height.
	 */
	protected void resetHeaderHeight() {

		// 现有的高度，
		int height = mHeaderView.getVisiableHeight();

		if (height == 0) // not visible.
			return;

		// While refreshing, a header at or below full height is left where it is.
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}

		// Targets full header height, so when this scroll ends, computeScroll fires onRefresh2.
		// For example, visible 150 with a header height of 100 scrolls from 150 by -50 over 400ms.
		finalHeight = mHeaderViewHeight;
		// is refreshing, just scroll back to show all the text.
		if (mPullRefreshing && height > mHeaderViewHeight) {
			finalHeight = mHeaderViewHeight;
		}
		mScrollBack = SCROLLBACK_HEADER;

		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		// trigger computeScroll
		invalidate();
	}

	/**
	 * reset header view's height.
	 */
	protected void resetHeaderHeightToUnVsible() {
		// Same guards as resetHeaderHeight, but the default target is 0.
		int height = mHeaderView.getVisiableHeight();
		if (height == 0) // not visible.
			return;
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}

		// default: scroll back to dismiss header.
		this.finalHeight = 0;

		// is refreshing, just scroll back to show all the text.
		if (mPullRefreshing && height > mHeaderViewHeight) {
			// While refreshing, an over-pulled header only shrinks back to full height. For
			// example, 150 becomes 100 rather than 0.
			finalHeight = mHeaderViewHeight;
		}
		mScrollBack = SCROLLBACK_HEADER;

		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION_TO_UNVISIBLE);
		// trigger computeScroll
		invalidate();
	}

	/**
	 * reset footer view's height.
	 */
	protected void resetFooterHeight() {
		// Animates the footer margin back to 0; a margin of 0 or less starts nothing.
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	/**
	 * 开始加载更多
	 * 
	 * @param page
	 *            ,0=下一页、1=上一页
	 */
	public void startLoadMore(int page) {
		// Runs once per load until stopLoadMore. Only a next-page load (0) shows the loading
		// footer; the listener receives the page in both cases.
		if (mPullLoading == false) {
			mPullLoading = true;
			if (page == 0) {
				mFooterView.setState(PullListViewFooter.STATE_LOADING);
			}
			if (mListViewListener != null) {
				mListViewListener.onLoadMore(page);
			}
		}

	}

	/**
	 * 启用列表项侧滑菜单。
	 */
	public void setSlideMenuEnable() {
		this.mIsSlideMenuEnable = true;
	}

	private SlideListItemMenuLayout mLastSlideItemView;// 上次滑动的View
	private SlideListItemMenuLayout mCurrentSlideItemView;// 当前滑动的View

	/**
	 * On ACTION_DOWN, picks the child view under the touch as the current slide item. Every event,
	 * until the next down, goes to that item; a true result means the item consumed the event.
	 */
	protected boolean onListItemSlideTouchEvent(MotionEvent ev) {

		if (mIsSlideMenuEnable == false) {
			return false;
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			int eventX = (int) ev.getX();
			int eventY = (int) ev.getY();

			// If the touch is not over a row, the previously chosen item stays current.
			int positionListView = pointToPosition(eventX, eventY);
			// 得到当前滑动的条目的view
			if (positionListView != INVALID_POSITION) {
				// 拿到点击的item的view，x , y在view的区域内
				View itemView = null;
				Rect frame = new Rect();
				final int count = getChildCount();
				// Child views are compared by hit rectangle, because pointToPosition gives an
				// adapter position, not a child index.
				for (int i = 0; i < count; i++) {
					itemView = getChildAt(i);
					if (itemView instanceof SlideListItemMenuLayout) {
						itemView.getHitRect(frame);
						if (frame.contains(eventX, eventY)) {
							break;
						}
					}
				}

				if (itemView instanceof SlideListItemMenuLayout) {
					mCurrentSlideItemView = (SlideListItemMenuLayout) itemView;
				}
			}
		}
			break;
		}
		boolean resulted = false;

		if (mCurrentSlideItemView != null) {
			resulted = mCurrentSlideItemView.onSlideTouchEvent(ev);
		}
		return resulted;

	}

	@Override
	public void onSlide(View view, int status) {

		if (mIsSlideMenuEnable == false) {
			return;
		}

		// A different item sliding collapses the one recorded before it.
		if (mLastSlideItemView != null && mLastSlideItemView != view) {
			mLastSlideItemView.shrink();
		}

		// Status 3 records this view, so the next slide of another item shrinks it.
		if (status == 3) {
			mLastSlideItemView = (SlideListItemMenuLayout) view;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With pull refresh disabled, slide menus and pull tracking are skipped entirely.
		if (mEnablePullRefresh == false) {
			return super.onTouchEvent(ev);
		}

		// A slide item that consumes the event takes it before any pull handling.
		if (onListItemSlideTouchEvent(ev)) {
			return true;
		}

		// The detector's result is ignored here; it is fed only for its fling callbacks.
		mGestureDetector.onTouchEvent(ev);

		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}

		// refreshing||loading 状态时，不能再拖动
		if (mHeaderView.getState() == 2 || (mEnablePullLoad && mFooterView.getState() == PullListViewFooter.STATE_LOADING)) {
			// Exceptions from the base touch handling are caught and reported as an unhandled
			// event.
			try {
				return super.onTouchEvent(ev);
			} catch (Exception e) {
				return false;
			}
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down since the last event.
			final float deltaY = ev.getRawY() - mLastY;

			mLastY = ev.getRawY();
			// The header grows only while row 0 is first visible and either already open or being
			// pulled down. The delta is divided by 1.3, so a 26px finger move opens 20px.
			if (getFirstVisiblePosition() == 0 && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {

				isMoveToRefreshing = true;
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				invokeOnScrolling();
			} else if (getLastVisiblePosition() == mTotalItemCount - 1 && (mFooterView.getBottomMargin() > 0 || deltaY < 0)
					&& mFooterView.getState() != PullListViewFooter.STATE_FOOT_HIT_REFERSH) {
				// last item, already pulled up or want to pull up.
			}
			break;
		// Release, cancel and other actions end the drag.
		default:
			isMoveToRefreshing = false;
			mLastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (mEnablePullRefresh && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
					if (mPullRefreshing)
						break;
					mPullRefreshing = true;
					resetHeaderHeight();
				} else {

					// A short pull just collapses the header.
					resetHeaderHeightToUnVsible();
				}
			} else if (getLastVisiblePosition() == mTotalItemCount - 1) {
				// invoke load more.
				if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					// Load more needs the footer margin over 50px at the last row; the footer is
					// then scrolled back either way.
					startLoadMore(0);
				}
				resetFooterHeight();
			}
			break;
		}
		try {
			return super.onTouchEvent(ev);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When interception is enabled, both checks must pass. Because of &&, the detector only
		// sees events the ListView would already intercept.
		if (!enableInterceptTouch) {
			return super.onInterceptTouchEvent(ev);
		}
		return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, its position is applied to the header height or footer margin,
		// and postInvalidate schedules the next frame.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {

				// 执行scrollTo动作，动态刷新View
				mHeaderView.setVisiableHeight(mScroller.getCurrY());

				if (mScrollListener != null && mScrollListener instanceof PullListView.PullScrollListener) {
					PullListView.PullScrollListener listener = (PullListView.PullScrollListener) mScrollListener;
					listener.onHeaderPull(mScroller.getCurrY());
				}
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
			invokeOnScrolling();
		} else {

			// After it stops, the end of a scroll to full height fires onRefresh2 once. Setting
			// state 2 keeps later computeScroll calls from firing again. The end of a collapse to
			// 0 resets the header state.
			if (mScrollBack == SCROLLBACK_HEADER) {
				if (finalHeight == mHeaderViewHeight) {
					if (mScroller.getCurrY() == finalHeight && mListViewListener != null && mHeaderView.getState() != 2) {
						mListViewListener.onRefresh2();
						mHeaderView.setState(2);
					}
				} else if (finalHeight == 0) {
					if (mScroller.getCurrY() == finalHeight) {
						mHeaderView.setState(0);
					}
				}

			}
		}
		super.computeScroll();
	}

	/**
	 * Stores the listener instead of replacing this view as the ListView's own scroll listener, so
	 * pull tracking keeps receiving scroll events.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	public void setOnInterceptorScrollListener(OnScrollListener l) {
		mInterceptorScrollListener = l;
	}

	/**
	 * 滚动监听 如果有需要全面详细的滚动状态跟踪，可以监听此监听器
	 */
	public PullListView.CustomScrollListener mOnScrollStateChangedListener;

	/**
	 * Forwards the change to up to three listeners, then may auto-load when the list comes to
	 * rest.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// send to user's listener

		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
		if (mInterceptorScrollListener != null) {
			mInterceptorScrollListener.onScrollStateChanged(view, scrollState);
		}
		if (mOnScrollStateChangedListener != null) {
			mOnScrollStateChangedListener.onScrollStateChanged2(view, scrollState);
		}

		// getAdapter() returns the wrapping adapter, whose count includes header and footer rows,
		// so it matches the positions in visibleLastIndex. For example, 10 data rows plus the
		// header gives count 11, and reaching index 10 loads the next page. The previous-page
		// branch does not check mPullRefreshing.
		if (visibleFirstIndex == 0 && (getAdapter() != null) && (getAdapter().getCount() > 0) && !mPullLoading && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if (this.supportAutoLoadPre) {
				startLoadMore(1);
			}
		} else if (visibleLastIndex != 0 && (getAdapter() != null) && (visibleLastIndex == (getAdapter().getCount() - 1)) && !mPullRefreshing && !mPullLoading && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if (this.supportAutoLoad) {
				startLoadMore(0);
			}
		}

	}

	/**
	 * Records the visible range for auto-loading and getVisibleLastIndex, then forwards the event.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleFirstIndex = firstVisibleItem;
		this.visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		this.mTotalItemCount = totalItemCount;

		if (mOnScrollStateChangedListener != null) {
			mOnScrollStateChangedListener.onScroll2(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

		// send to user's listener
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

		if (mInterceptorScrollListener != null) {
			mInterceptorScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * set listener
	 * 
	 * @param l
	 */
	public void setPullListViewListener(PullListView.PullListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void addHeaderView(View v) {
		super.addHeaderView(v);
	}

	/**
	 * set listener
	 * 
	 * @param l
	 */
	public void setOnCustomScrollListener(PullListView.CustomScrollListener l) {
		mOnScrollStateChangedListener = l;
	}

	/**
	 * set listener
	 * 
	 * @param l
	 */
	public void setPullListViewScrollingListener(PullListView.ScrollingListener l) {
		mScrollingListener = l;
	}

	public int getVisibleLastIndex() {
		return this.visibleLastIndex;
	}

	public void setFooterViewBackgroundColor(int color) {
		mFooterView.setBackgroundColor(color);
	}

	public void notifyUpdateListView() {
		// The work is posted, so it runs later on the UI thread rather than inside the caller. It
		// stops any refresh and load, then attaches the footer only while the last row is still
		// off screen.
		post(new Runnable() {
			@Override
			public void run() {
				stopRefresh();
				stopLoadMore();
				setRefreshTime("刚刚");

				boolean isScrollable = isScrollable();
				notifyLoadMore(isScrollable);
			}
		});
	}

	/**
	 * 判断listview是否还未滚动到底部（最后一项未显示）
	 * 
	 * @return
	 */
	public boolean isScrollable() {
		// True only when there are rows and the last one is not visible. For example, count 12
		// with last visible 8 gives true; an empty adapter gives false.
		boolean isBottom = getLastVisiblePosition() != getAdapter().getCount() - 1;
		return getAdapter().getCount() > 0 ? isBottom : false;
	}

}
