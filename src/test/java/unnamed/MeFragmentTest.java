/*
 * Exercises the Me tab of HomeActivity through a MeSession, which provides login, the stub backend
 * and the wait helpers. openMeTab builds the home activity, waits for the splash fragment to
 * leave, clicks the fifth bottom-bar child and waits for the Me views to appear. tap clicks a view
 * and returns the intent for the activity that click started. The tests cover the guest and
 * signed-in headers, where each row leads, and a share that unlocks the watermark.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.garretix.sightplus.MeSession;
import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.UI.Me.SettingsActivity;
import cn.garretix.sightplus.domain.charging.ChargingActivity;
import cn.garretix.sightplus.domain.gallery.LocalGalleryActivity;
import cn.garretix.sightplus.domain.home.HomeActivity;
import cn.garretix.sightplus.domain.login.LoginActivity;
import cn.garretix.sightplus.domain.userinvite.MeUserInviteActivity;
import cn.garretix.sightplus.domain.webview.WebViewActivity;

/** The Me tab (tab 4 of HomeActivity) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    private MeSession session;
    private HomeActivity home;

    @Before
    public void start() throws Exception {
        // A fresh session is created for each test and stopped afterwards, so a login never
        // carries over into the next test.
        session = new MeSession();
    }

    @After
    public void stop() throws Exception {
        session.stop();
    }

    private void openMeTab() throws Exception {
        // setup() takes the activity through create, start and resume before any view is looked
        // up.
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // The bottom bar is only touched once the fragment tagged main_splash has been removed.
        MeSession.await(() -> home.getSupportFragmentManager().findFragmentByTag("main_splash") == null);
        ((ViewGroup) home.findViewById(R.id.bottom_navigation_bar)).getChildAt(4).performClick();
        // The presence of me_nickname shows the tab's layout is in place. It only has to exist, so
        // this wait also works for a guest.
        MeSession.await(() -> home.findViewById(R.id.me_nickname) != null);
    }

    private Intent tap(int id) throws Exception {
        MeSession.pause();
        home.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns from the shadow's record, so each
        // tap sees only what its own click started.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void loggedOutShowsTheGuestAndTheProfileRowLogsIn() throws Exception {
        openMeTab();
        // me_login_click and me_login_after are the two header variants. A guest sees the first,
        // and the second stays gone.
        assertEquals(View.VISIBLE, home.findViewById(R.id.me_login_click).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.me_login_after).getVisibility());
        assertEquals(LoginActivity.class.getName(), tap(R.id.click_profile).getComponent().getClassName());
    }

    @Test
    public void loggedInShowsTheNicknameAndTheDailyPoints() throws Exception {
        // The login happens before openMeTab, so the tab is built already signed in.
        session.login("13800000001", "123456");
        openMeTab();
        assertEquals(View.VISIBLE, home.findViewById(R.id.me_login_after).getVisibility());
        assertEquals("Alice", ((TextView) home.findViewById(R.id.me_nickname)).getText().toString());
        TextView points = home.findViewById(R.id.me_charging_click).findViewById(R.id.righ_text_view);
        // The points text is polled until it matches before the asserts run, since it is not yet
        // filled in when the nickname shows.
        MeSession.await(() -> "+5°".contentEquals(points.getText()));
        assertEquals("+5°", points.getText().toString());
        assertEquals(View.VISIBLE, points.getVisibility());
    }

    @Test
    public void eachRowOpensItsPage() throws Exception {
        session.login("13800000001", "123456");
        openMeTab();
        // Every tap pops its own intent, so the rows can be checked one after another in the same
        // activity.
        assertEquals(MeUserInviteActivity.class.getName(), tap(R.id.me_user_invite).getComponent().getClassName());
        assertEquals(LocalGalleryActivity.class.getName(), tap(R.id.me_gallery_click).getComponent().getClassName());
        assertEquals(ChargingActivity.class.getName(), tap(R.id.me_charging_click).getComponent().getClassName());
        assertEquals(WebViewActivity.class.getName(), tap(R.id.me_help_click).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), tap(R.id.me_setting_click).getComponent().getClassName());
    }

    @Test
    public void sharingFromTheWatermarkRowUnlocksTheWatermark() throws Exception {
        session.login("13800000001", "123456");
        openMeTab();
        // This row opens a dialog rather than an activity, so the returned intent is ignored.
        tap(R.id.me_watermark_click);
        MeSession.pause();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_pengyou).performClick();
        // The flag on the application is waited for because it changes asynchronously. The request
        // log then confirms that the stub received the update-watermark-status call.
        MeSession.await(() -> SightPlusApplication.getApplication().removeWaterMark);
        assertTrue(SightPlusApplication.getApplication().removeWaterMark);
        assertTrue(session.backend.requestLog().toString().contains("/user/update-watermark-status"));
    }
}
