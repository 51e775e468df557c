/*
 * Checks that a SwipeBackActivity closes after a drag from the left edge, and stays open for a
 * drag that starts away from the edge or travels too little. Page is a minimal subclass with a
 * themed, empty FrameLayout. drag sends one down event, ten evenly spaced moves and an up to the
 * decor view, all at a height of 200.
 */
package com.calletix.weldevo.commonframe.general.widget.swipebacklayout;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.garretix.sightplus.R;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackActivityTest {

    public static class Page extends SwipeBackActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that it applies when the window is set up.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
        }
    }

    private static void drag(View decor, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        for (int i = 1; i <= 10; i++) {
            // Each move covers a tenth of the distance: a drag from 5 to 405 places the moves at
            // 45, 85 and so on, up to 405.
            float x = fromX + (toX - fromX) * i / 10;
            // Moves are 50 ms apart, so the last one lands at 500 ms and the up follows at 600 ms.
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    @Test
    public void swipeFromTheLeftEdgeClosesThePage() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        View decor = page.getWindow().getDecorView();
        drag(decor, 5, decor.getWidth() * 0.8f);
        assertTrue(page.isFinishing());
    }

    @Test
    public void swipeStartingAwayFromTheEdgeOrTooShortKeepsThePage() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        View decor = page.getWindow().getDecorView();
        // The first drag starts at 30% of the width, outside the edge zone. The second starts at
        // the edge but ends at only 15% of the width. The page must survive both.
        drag(decor, decor.getWidth() * 0.3f, decor.getWidth() * 0.9f);
        drag(decor, 5, decor.getWidth() * 0.15f);
        assertFalse(page.isFinishing());
    }
}
