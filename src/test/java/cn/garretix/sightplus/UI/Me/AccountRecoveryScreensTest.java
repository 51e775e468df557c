package cn.garretix.sightplus.UI.Me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.garretix.sightplus.MeSession;
import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.login.LoginActivity;
import cn.garretix.sightplus.domain.login.LoginResponse;
import cn.garretix.sightplus.general.utils.ProfileUtil;
import unnamed.RetrofitFactory;
import unnamed.SightPlusApi;

/**
 * Account recovery through the screens themselves: forgotten password from LoginActivity, binding
 * then changing a phone, and setting then changing a password, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRecoveryScreensTest {
    private MeSession session;

    @Before
    public void start() throws Exception {
        session = new MeSession();
    }

    @After
    public void stop() throws Exception {
        session.stop();
    }

    /** The text of the last toast the page helper showed. */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * A new Retrofit client for each call, so a test can ask the backend directly what state the
     * screens left behind.
     */
    private static SightPlusApi api() {
        return new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class);
    }

    /** Signs in as a new WeChat account, which has neither a phone nor a password. */
    private static void loginByPlatform() throws Exception {
        // The platform login's result is copied into the app's stored profile through JSON, so the
        // screens read this account's profile without going through the login page.
        LoginResponse login = api().loginByPlatform("wx-recovery", "t", "2", "", "Dora").execute().body();
        ProfileUtil.updateFromJSON(SightPlusApplication.getApplication(), new JSONObject(new Gson().toJson(login.result)));
    }

    private static void tap(Activity activity, int id) throws Exception {
        MeSession.pause();
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the screen to open the next one and builds it from that intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // A one-element array, because the lambda cannot assign a local. getNextStartedActivity
        // consumes the intent, so it is kept here rather than asked for a second time.
        Intent[] started = new Intent[1];
        MeSession.await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // A null intent means no new screen was opened. The message names the source screen and
        // the last toast, to show what the app reported instead.
        assertNotNull("nothing opened from " + from.getClass().getSimpleName() + ", toast " + toast(), started[0]);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    private static String mobile() {
        // Null or empty for an account without a phone, as the bound-phone test expects.
        return ProfileUtil.getUserInfo((SightPlusApplication) SightPlusApplication.getApplication(), "mobile");
    }

    /** From the phone page through the code page; returns the toast after the change. */
    private String changePhone(String phone) throws Exception {
        // The same flow serves both binding and changing a phone. On an account without a phone
        // the toast is bind_success, and later it is msg_profile_mobile_success, as the test below
        // checks.
        ProfileMobileActivity profile = Robolectric.buildActivity(ProfileMobileActivity.class).setup().get();
        tap(profile, R.id.profile_mobile_change);
        ConfirmPhoneActivity confirm = next(profile, ConfirmPhoneActivity.class);
        type(confirm, R.id.username_input, phone);
        tap(confirm, R.id.btn_next);
        ConfirmPhoneCodeActivity code = next(confirm, ConfirmPhoneCodeActivity.class);
        type(code, R.id.et_confirm_phone_code, session.backend.smsCode(phone));
        tap(code, R.id.btn_next_code);
        MeSession.await(code::isFinishing);
        assertTrue("code page stayed, toast " + toast(), code.isFinishing());
        return toast();
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndThenLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.login_forget_password);
        ConfirmPhoneActivity confirm = next(login, ConfirmPhoneActivity.class);
        type(confirm, R.id.username_input, "13800000002");
        tap(confirm, R.id.btn_next);
        ConfirmPhoneCodeActivity code = next(confirm, ConfirmPhoneCodeActivity.class);
        type(code, R.id.et_confirm_phone_code, session.backend.smsCode("13800000002"));
        tap(code, R.id.btn_next_code);
        // After a correct code, the forgotten-password flow goes on to ForgetPasswordActivity
        // instead of only closing the code page.
        ForgetPasswordActivity reset = next(code, ForgetPasswordActivity.class);
        type(reset, R.id.forget_new_password, "newpass1");
        tap(reset, R.id.forget_submit);
        MeSession.await(reset::isFinishing);
        assertEquals(reset.getString(R.string.msg_profile_password_success), toast());

        // Error code 101010 for the old password and 0 for the new one show that the reset reached
        // the backend, not only the local screens.
        assertEquals("101010", api().login("13800000002", "123456", "86").execute().body().errorCode);
        assertEquals("0", api().login("13800000002", "newpass1", "86").execute().body().errorCode);
    }

    @Test
    public void phoneIsBoundToAnAccountWithoutOneAndThenChanged() throws Exception {
        loginByPlatform();
        // loginByPlatform gave a WeChat account with no phone, so the mobile is null or empty
        // before binding.
        assertTrue(mobile() == null || mobile().isEmpty());
        // Built without setup only for its getString calls. It is never shown.
        Activity any = Robolectric.buildActivity(ProfileMobileActivity.class).get();

        assertEquals(any.getString(R.string.bind_success), changePhone("13900000011"));
        assertEquals("13900000011", mobile());
        assertEquals(any.getString(R.string.msg_profile_mobile_success), changePhone("13900000022"));
        assertEquals("13900000022", mobile());
        // Logging in again by platform returns the account with the changed number, so the change
        // was stored on the backend too.
        assertTrue(new Gson().toJson(api().loginByPlatform("wx-recovery", "t", "2", "", "Dora").execute().body().result)
                .contains("13900000022"));
    }

    @Test
    public void firstPasswordIsSetThenChangedAndBadChangesAreRefused() throws Exception {
        loginByPlatform();
        ProfilePasswordActivity first = Robolectric.buildActivity(ProfilePasswordActivity.class).setup().get();
        // The password field is reached through the PasswordFragmentWhiteBg fragment's
        // getPasswordInput, found by the fragment id first_pass_frag.
        EditText firstInput = ((cn.garretix.sightplus.domain.register.PasswordFragmentWhiteBg) first.getFragmentManager()
                .findFragmentById(R.id.first_pass_frag)).getPasswordInput();
        firstInput.setText("first1");
        tap(first, R.id.rightBtn);
        MeSession.await(first::isFinishing);
        assertTrue("first password not set, toast " + toast(), first.isFinishing());

        ProfilePasswordActivity change = Robolectric.buildActivity(ProfilePasswordActivity.class).setup().get();
        // Each row holds the old, new and confirmed password, then the toast expected when the
        // page refuses them. The page must stay open after every row.
        String[][] refused = {
                {"first1", "abc", "abc", change.getString(R.string.hint_profile_oldpass_new)},
                {"first1", "first1", "first1", change.getString(R.string.msg_new_password_not_change)},
                {"first1", "second2", "second3", change.getString(R.string.msg_profile_password_not_match)},
        };
        for (String[] row : refused) {
            fill(change, row[0], row[1], row[2]);
            tap(change, R.id.rightBtn);
            // The condition is true at once, so this await does not wait for any result. The toast
            // is read right after it.
            MeSession.await(() -> true);
            assertEquals(row[3], toast());
            assertTrue(!change.isFinishing());
        }
        fill(change, "first1", "second2", "second2");
        tap(change, R.id.rightBtn);
        MeSession.await(change::isFinishing);
        assertEquals(change.getString(R.string.msg_profile_password_success), toast());
    }

    /**
     * Sets the old, new and confirm fields in that order, each inside its own
     * PasswordFragmentWhiteBg found by fragment id.
     */
    private static void fill(ProfilePasswordActivity page, String old, String fresh, String confirm) {
        int[] ids = {R.id.profile_oldpassword, R.id.profile_newpassword, R.id.profile_confirmpassword};
        String[] texts = {old, fresh, confirm};
        for (int i = 0; i < 3; i++) {
            ((cn.garretix.sightplus.domain.register.PasswordFragmentWhiteBg) page.getFragmentManager()
                    .findFragmentById(ids[i])).getPasswordInput().setText(texts[i]);
        }
    }
}
