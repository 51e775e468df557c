/*
 * Tests LoginActivity with a new MeSession per test and no user signed in. open() keeps every
 * ActivityController so that stop() can destroy each screen before stopping the session. tap()
 * calls MeSession.pause() before a click, and phoneLogin() switches to the phone form, fills both
 * fields and taps login. The tests cover a good login, which saves the token, shows the nickname
 * on the fifth bottom tab and prefills the number next time. They also cover the picked country
 * code being sent with the login, refusals of a bad number or short password before any request,
 * the backend's wrong-password message, and platform logins that map one platform to one account.
 */
package cn.garretix.sightplus.domain.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.garretix.sightplus.MeSession;
import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.home.HomeActivity;
import cn.garretix.sightplus.general.utils.PreferenceUtils;
import unnamed.CountryCodePopup;

/** LoginActivity against the stand-in backend: phone login, its refusals, and third-party login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private MeSession session;
    /**
     * Holds every controller built by open(); stop() destroys each one.
     */
    private final java.util.List<ActivityController<LoginActivity>> opened = new java.util.ArrayList<>();

    @Before
    public void start() throws Exception {
        session = new MeSession();
    }

    @After
    public void stop() throws Exception {
        for (ActivityController<LoginActivity> c : opened) {
            c.destroy(); // releases the ShareSDK platform's listener
        }
        session.stop();
    }

    private LoginActivity open() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        opened.add(c);
        return c.get();
    }

    private static void tap(LoginActivity login, int id) throws Exception {
        MeSession.pause();
        login.findViewById(id).performClick();
    }

    private static void phoneLogin(LoginActivity login, String phone, String password) throws Exception {
        tap(login, R.id.login_phone);
        ((EditText) login.findViewById(R.id.username_input)).setText(phone);
        ((EditText) login.findViewById(R.id.password_input)).setText(password);
        tap(login, R.id.login_button);
    }

    private static SightPlusApplication app() {
        return SightPlusApplication.getApplication();
    }

    @Test
    public void phoneLoginSavesTheTokenAndTheMeTabShowsTheUser() throws Exception {
        LoginActivity login = open();
        phoneLogin(login, "13800000001", "123456");
        // Waits until the login screen is finishing.
        MeSession.await(login::isFinishing);
        assertTrue(login.isFinishing());
        // The empty default means no token was saved.
        String token = app().getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", "");
        assertFalse(token.isEmpty());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // The bottom tabs are tapped only after the splash fragment is gone.
        MeSession.await(() -> home.getSupportFragmentManager().findFragmentByTag("main_splash") == null);
        ((ViewGroup) home.findViewById(R.id.bottom_navigation_bar)).getChildAt(4).performClick();
        MeSession.await(() -> home.findViewById(R.id.me_nickname) != null);
        assertEquals("Alice", ((TextView) home.findViewById(R.id.me_nickname)).getText().toString());
        // The next login offers the number again.
        assertEquals("13800000001", ((EditText) open().findViewById(R.id.username_input)).getText().toString());
    }

    @Test
    public void theChosenCountryCodeLabelsThePickerAndGoesWithTheLogin() throws Exception {
        LoginActivity login = open();
        // Waits until a state_code value has been stored before opening the picker.
        MeSession.await(() -> PreferenceUtils.getString(login, "state_code", null) != null);
        tap(login, R.id.login_phone);
        tap(login, R.id.login_choose_state);
        CountryCodePopup picker = (CountryCodePopup) shadowOf(app()).getLatestPopupWindow();
        picker.getPickerView().setCurrentItems(1, 0, 0); // the wheel turned to Hong Kong
        picker.getContentView().findViewById(R.id.j_btnSubmit).performClick();
        // The picker label shows the code with a plus sign; the request sends it as zoneCode=852.
        assertEquals("+852", ((TextView) login.findViewById(R.id.login_choose_state)).getText().toString());
        ((EditText) login.findViewById(R.id.username_input)).setText("51234567");
        ((EditText) login.findViewById(R.id.password_input)).setText("123456");
        tap(login, R.id.login_button);
        MeSession.await(() -> session.backend.requestLog().toString().contains("zoneCode=852"));
        assertTrue(session.backend.requestLog().toString().contains("zoneCode=852"));
    }

    @Test
    public void malformedNumberAndShortPasswordAreRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = open();
        // A 7-digit number fails the phone check and a 5-character password fails the length
        // check, each with its own toast.
        phoneLogin(login, "1380000", "123456");
        assertEquals(login.getString(R.string.input_right_phone), ShadowToast.getTextOfLatestToast());
        phoneLogin(login, "13800000001", "12345");
        assertEquals(login.getString(R.string.msg_login_password_too_short), ShadowToast.getTextOfLatestToast());
        // The condition is already true, so nothing is waited on; the next assertion checks that
        // no login request was sent.
        MeSession.await(() -> true);
        assertFalse(session.backend.requestLog().toString().contains("/mobile-v3/login"));
        assertFalse(app().isUserLogin());
    }

    @Test
    public void wrongPasswordShowsTheBackendErrorMessage() throws Exception {
        LoginActivity login = open();
        phoneLogin(login, "13800000001", "654321");
        // The expected toast is the net_response_101010 string; the screen stays open and no user
        // is signed in.
        String expected = login.getString(R.string.net_response_101010);
        MeSession.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(app().isUserLogin());
    }

    /**
     * Each call opens a new screen; the returned user id lets the test compare accounts across
     * logins.
     */
    private String platformLogin(int button) throws Exception {
        LoginActivity login = open();
        tap(login, button);
        MeSession.await(login::isFinishing);
        assertTrue(login.isFinishing());
        assertTrue(app().isUserLogin());
        return app().user().getId();
    }

    @Test
    public void thirdPartyLoginCreatesTheAccountOnceAndFindsItAgain() throws Exception {
        String qq = platformLogin(R.id.login_qq);
        // A second QQ login must return the first QQ id, and a WeChat login a different id.
        assertEquals(qq, platformLogin(R.id.login_qq));
        assertNotEquals(qq, platformLogin(R.id.login_wechat));
        assertTrue(session.backend.requestLog().toString().contains("/mobile-v3/login-by-platform"));
    }
}
