/*
 * Footer row for the pull list: an inflated layout whose hint text and progress view are switched
 * by setState. The list changes its content view's bottom margin to animate it, and its height to
 * hide or show it. Once the state is STATE_FOOT_HIT_ISNOTMORE, setState ignores every later
 * change, so that state lasts for the life of the instance.
 */
package com.calletix.weldevo.commonframe.general.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletix.weldevo.commonframe.R;

public class PullListViewFooter extends LinearLayout {
	/**
	 * State codes read back through getState; the list compares against them when deciding whether
	 * dragging and loading are allowed.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	public final static int STATE_FOOT_HIT_REFERSH = 3;
	public final static int STATE_FOOT_HIT_ISNOTMORE = 4;

	private Context mContext;

	private View mContentView;
	private TextView mHintView;
	public LinearLayout mMoreView;
	private int mState = STATE_NORMAL;

	private View mProgressBar;

	public PullListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public PullListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public int getState() {
		return mState;
	}

	public TextView getHintView() {
		return mHintView;
	}

	public void setState(int state) {
		// Setting the same state again does nothing, and the no-more state can never be left.
		if (mState == state || mState == STATE_FOOT_HIT_ISNOTMORE) {
			return;
		}
		mState = state;

		// Both views are hidden first, and each branch re-shows what it needs. Any unlisted value
		// gets the normal text.
		mHintView.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.GONE);

		if (state == STATE_READY) {
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == STATE_LOADING) {
			mProgressBar.setVisibility(View.VISIBLE);
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.xlistview_footer_hint_loadingmore);
		} else if (state == STATE_FOOT_HIT_REFERSH) {
			mProgressBar.setVisibility(View.GONE);
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.xlistview_footer_hint_hit_refersh);
		} else if (state == STATE_FOOT_HIT_ISNOTMORE) {
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.xlistview_footer_hint_hit_notmore);
		} else {
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public void setBottomMargin(int height) {
		// Negative margins are ignored, so the margin never goes below 0.
		if (height < 0)
			return;
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.bottomMargin = height;
		mContentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/** normal status */
	public void normal() {
		mHintView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
	}

	/** loading status */
	public void loading() {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	/** hide footer when disable pull load more */
	public void hide() {
		// Only the inner content collapses; this layout and its wrapper stay attached.
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.height = 0;
		mContentView.setLayoutParams(lp);
	}

	/** show footer */
	public void show() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		mContentView.setLayoutParams(lp);
	}

	private void initView(Context context) {
		mContext = context;
		// Inflated without a parent, so layout parameters are set explicitly afterwards.
		mMoreView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.xlistview_footer, null);
		addView(mMoreView);
		mMoreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mContentView = (View) mMoreView.findViewById(R.id.xlistview_footer_content);
		mProgressBar = (View) mMoreView.findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView) mMoreView.findViewById(R.id.xlistview_footer_hint_textview);

	}

	@Override
	public void setBackgroundColor(int color) {
		mMoreView.setBackgroundColor(color);
	}

	public void setNoticeText(String text) {
		mHintView.setText(text);
	}

}
