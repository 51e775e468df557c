/*
 * Drives ChargingActivity in Robolectric with a MeSession that is logged in before each test and
 * stopped after it. open() builds the screen and waits until the balance text is filled, so every
 * assertion runs after the balance has loaded. click() calls MeSession.pause(), taps a view and
 * returns the next intent the activity started. The tests check the balance and the check-in row,
 * the target and extras of each button, and that the store's web view loads an autologin URL
 * carrying the user id and credits.
 */
package cn.garretix.sightplus.domain.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.garretix.sightplus.MeSession;
import cn.garretix.sightplus.R;
import cn.garretix.sightplus.domain.home.HomeActivity;
import cn.garretix.sightplus.domain.personal.follows.FollowsActivity;
import cn.garretix.sightplus.domain.userinvite.MeUserInviteActivity;
import cn.garretix.sightplus.domain.webview.WebViewActivity;

/** The points screen against the stand-in backend, logged in as Alice (100 points). */
@RunWith(RobolectricTestRunner.class)
public class ChargingActivityTest {
    /**
     * Built and logged in anew in start() before each test, and stopped in stop() after each one.
     */
    private MeSession session;

    @Before
    public void start() throws Exception {
        session = new MeSession().login("13800000001", "123456");
    }

    @After
    public void stop() throws Exception {
        session.stop();
    }

    /**
     * Tests read the balance as soon as this returns, so it waits until charging_num holds any
     * text; its length stays 0 until then.
     */
    private ChargingActivity open() throws Exception {
        ChargingActivity activity = Robolectric.buildActivity(ChargingActivity.class).setup().get();
        TextView num = activity.findViewById(R.id.charging_num);
        MeSession.await(() -> num.getText().length() > 0);
        return activity;
    }

    /**
     * The selected state sits on the row's last child. The first test sees true before a check-in
     * and false after it.
     */
    private static boolean checkInOffered(ChargingActivity activity) {
        ViewGroup row = activity.findViewById(R.id.charging_check_in);
        return row.getChildAt(row.getChildCount() - 1).isSelected();
    }

    @Test
    public void openingShowsTheBalanceAndCheckingInOnceAddsPoints() throws Exception {
        ChargingActivity activity = open();
        TextView num = activity.findViewById(R.id.charging_num);
        // The balance is shown as the number followed by a degree sign.
        assertEquals("100°", num.getText().toString());
        assertTrue(checkInOffered(activity));

        activity.findViewById(R.id.charging_check_in).performClick();
        // One check-in adds 10 points, so 100 becomes 110, and the toast reports a one-day streak.
        MeSession.await(() -> num.getText().toString().equals("110°"));
        assertEquals("110°", num.getText().toString());
        assertEquals("Checked in 1 days in a row, +10 points", MeSession.lastToast());
        assertFalse(checkInOffered(activity));

        // A newly built second screen must also show 110 with no offer, so the checked-in state is
        // loaded again rather than kept only in the first screen's views.
        ChargingActivity again = open();
        assertEquals("110°", ((TextView) again.findViewById(R.id.charging_num)).getText().toString());
        assertFalse(checkInOffered(again));
    }

    @Test
    public void eachButtonOpensItsPage() throws Exception {
        ChargingActivity activity = open();
        Intent next = click(activity, R.id.charging_to_charge);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("FRAG_SHOW", next.getStringExtra("checkfragment"));
        // charging_to_down is tapped on a second screen; its intent carries AR_PAGE in
        // checkfragment.
        assertEquals("AR_PAGE", click(open(), R.id.charging_to_down).getStringExtra("checkfragment"));
        next = click(activity, R.id.charging_to_send);
        assertEquals(FollowsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        // Both store buttons must start WebViewActivity with the same web_type, 12345.
        for (int id : new int[]{R.id.charging_store, R.id.charging_power_store}) {
            next = click(activity, id);
            assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(12345, next.getIntExtra("web_type", 0));
        }
        assertEquals(MeUserInviteActivity.class.getName(), click(activity, R.id.invite_new_user).getComponent().getClassName());
    }

    @Test
    public void theStoreOpensThePointsStoreSignedIn() throws Exception {
        Intent store = click(open(), R.id.charging_store);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, store).setup().get();
        android.webkit.WebView page = findWebView(web.getWindow().getDecorView());
        // The shadow records no URL until the page has been loaded, so this waits for a non-null
        // value.
        MeSession.await(() -> shadowOf(page).getLastLoadedUrl() != null);
        // For user id 1 with 100 credits, the URL must contain /duiba/autologin?uid=1&credits=100.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/duiba/autologin?uid=1&credits=100"));
    }

    /**
     * Depth-first search of the view tree that returns the first WebView met, or null when the
     * tree has none.
     */
    private static android.webkit.WebView findWebView(android.view.View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call returns the oldest
     * started intent not read yet, or null.
     */
    private static Intent click(ChargingActivity activity, int id) throws Exception {
        MeSession.pause();
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
