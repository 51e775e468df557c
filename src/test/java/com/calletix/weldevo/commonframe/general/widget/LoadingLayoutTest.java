/*
 * Steps a LoadingLayout button through its states. A tap in the normal state reaches the
 * OnLoadingClickListener. STATE_LOADING disables the button and shows the progress bar.
 * STATE_FAILED enables it again and shows the icon in place of the progress bar.
 */
package com.calletix.weldevo.commonframe.general.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.calletix.weldevo.commonframe.R;

@RunWith(RobolectricTestRunner.class)
public class LoadingLayoutTest {

    @Test
    public void loadingFailedAndTapBackToNormal() {
        LoadingLayout layout = new LoadingLayout(RuntimeEnvironment.getApplication());
        layout.setTitle("Log in");
        // A one-element array lets the anonymous listener increment a count that the test reads
        // afterwards.
        final int[] clicks = {0};
        layout.setOnClickListener(new LoadingLayout.OnLoadingClickListener() {
            @Override
            public void onClick2(View v) {
                clicks[0]++;
            }
        });
        // The title view is looked up once at the start and checked again after the reset.
        TextView title = (TextView) layout.findViewById(R.id.titleText);

        layout.performClick();
        assertEquals(1, clicks[0]);

        layout.setState(LoadingLayout.STATE_LOADING);
        assertFalse(layout.isEnabled());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.prsBar).getVisibility());

        layout.setState(LoadingLayout.STATE_FAILED);
        assertTrue(layout.isEnabled());
        assertEquals(View.GONE, layout.findViewById(R.id.prsBar).getVisibility());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.iconImg).getVisibility());

        // A tap on a failed button resets it instead of clicking again.
        layout.performClick();
        assertEquals(1, clicks[0]);
        assertEquals(LoadingLayout.STATE_NORMAL, layout.getState());
        // Whatever the failed state showed, the title reads the text given to setTitle again.
        assertEquals("Log in", title.getText().toString());
    }
}
