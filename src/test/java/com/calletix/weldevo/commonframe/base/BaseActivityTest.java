/*
 * Checks that a BaseActivity subclass which sets a content view gets initView called exactly once.
 * It also checks that the navigation bar filled through baseHelper shows the title and right text,
 * and that its left button finishes the page.
 */
package com.calletix.weldevo.commonframe.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.garretix.sightplus.R;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * A minimal subclass that counts initView calls and fills the bar through baseHelper.
     */
    public static class Page extends BaseActivity {
        int initViewCalls;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate and setContentView, so the layout inflates
            // with the app theme.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_navi_bar);
        }

        @Override
        protected void initView() {
            super.initView();
            initViewCalls++;
            baseHelper().setTitle("Settings");
            baseHelper().setRightText("Save");
        }
    }

    @Test
    public void contentViewStartsInitViewFillsTheTitleBarAndLeftButtonCloses() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        // Exactly one call: setting the content view must start initView, and nothing else may
        // repeat it.
        assertEquals(1, page.initViewCalls);
        assertEquals("Settings", ((TextView) page.findViewById(R.id.tv_navi_title)).getText().toString());
        assertEquals("Save", ((TextView) page.findViewById(R.id.rightBtn)).getText().toString());

        page.findViewById(R.id.leftBtn).performClick();
        assertTrue(page.isFinishing());
    }
}
