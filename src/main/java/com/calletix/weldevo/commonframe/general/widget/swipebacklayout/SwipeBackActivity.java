package com.calletix.weldevo.commonframe.general.widget.swipebacklayout;

import android.os.Bundle;

import com.calletix.weldevo.commonframe.base.BaseActivity;

/**
 * A BaseActivity that closes when swiped from its left edge.
 */
public class SwipeBackActivity extends BaseActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs after creation, so the window content exists and can be moved into the swipe
        // layout.
        new SwipeBackLayout(this).attachToActivity(this);
    }

    /** Background for pages shown over this activity; 0 leaves the theme's window background. */
    public int getBackgroundResId() {
        return 0;
    }
}
