/*
 * Holds the inflated header layout inside a LinearLayout whose child height starts at zero. The
 * list sets that height while it is pulled and reads it back through getVisiableHeight. setState
 * changes the hint text only when the state actually changes.
 */
package com.calletix.weldevo.commonframe.general.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletix.weldevo.commonframe.R;

/**
 * The pull-to-refresh header row of PullListViewBak: its visible height follows the pull, and its
 * hint follows the state (0 normal, 1 ready to refresh, 2 refreshing, 3 done).
 */
public class PullListViewHeader extends LinearLayout {

    private final LinearLayout mContainer;
    private final TextView mHintTextView;
    private int mState = 0;

    public PullListViewHeader(Context context) {
        super(context);
        // Inflated with no parent, so the container's LayoutParams are the ones given by addView
        // below, which is why the cast in setVisiableHeight holds.
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        // Starts collapsed; setVisiableHeight opens it as the list is pulled.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
    }

    public void setState(int state) {
        // Repeating the current state returns early and leaves the hint text unchanged.
        if (state == mState) {
            return;
        }
        mState = state;
        switch (state) {
            case 1:
                mHintTextView.setText(R.string.xlistview_header_hint_ready);
                break;
            case 2:
                mHintTextView.setText(R.string.xlistview_header_hint_loading);
                break;
            // State 3 has no case of its own, so it shows the normal hint, as state 0 and any
            // unknown value do.
            default:
                mHintTextView.setText(R.string.xlistview_header_hint_normal);
                break;
        }
    }

    public int getState() {
        return mState;
    }

    public void setVisiableHeight(int height) {
        // Negative pull distances clamp to 0; for example, -15 makes the header fully collapsed.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // This is the height last set in the LayoutParams, not the measured height, so it is
        // current before the next layout pass.
        return mContainer.getLayoutParams().height;
    }
}
