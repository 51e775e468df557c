package cn.garretix.sightplus.UI.Me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.json.JSONObject;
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
import cn.garretix.sightplus.general.utils.ProfileUtil;

/** Account and security, and the social accounts page, logged in as Alice (registered with WeChat). */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {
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
     * Pauses through MeSession, clicks, then returns the intent the activity started, or null when
     * the click opened nothing. Robolectric's getNextStartedActivity consumes that intent, so each
     * started screen is seen once.
     */
    private static Intent tap(Activity activity, int id) throws Exception {
        MeSession.pause();
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void phoneAndPasswordRowsFollowTheBoundPhone() throws Exception {
        SettingsAccountActivity account = Robolectric.buildActivity(SettingsAccountActivity.class).setup().get();
        assertEquals("13800000001", ((TextView) account.findViewById(R.id.tv_bind_mobile)).getText().toString());
        assertEquals(ProfileMobileActivity.class.getName(), tap(account, R.id.rl_bind_moblie).getComponent().getClassName());
        assertEquals(ProfilePasswordActivity.class.getName(), tap(account, R.id.rl_bind_password).getComponent().getClassName());

        // Blanking the stored mobile number makes the account look as if it has no phone. A new
        // activity is built so the row text comes from the changed profile.
        ProfileUtil.updateFromJSON(SightPlusApplication.getApplication(), new JSONObject().put("mobile", ""));
        account = Robolectric.buildActivity(SettingsAccountActivity.class).setup().get();
        assertEquals(account.getString(R.string.not_bind), ((TextView) account.findViewById(R.id.tv_bind_mobile)).getText().toString());
        // Without a phone, both the phone row and the password row lead to ConfirmPhoneActivity
        // with type TYPE_FROM_CHANGE_PHONE rather than to their own pages.
        for (int row : new int[]{R.id.rl_bind_moblie, R.id.rl_bind_password}) {
            Intent next = tap(account, row);
            assertEquals(ConfirmPhoneActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("TYPE_FROM_CHANGE_PHONE", next.getStringExtra("type"));
        }
    }

    @Test
    public void logoutClearsTheProfileAndReturns() throws Exception {
        SettingsAccountActivity account = Robolectric.buildActivity(SettingsAccountActivity.class).setup().get();
        assertEquals(View.VISIBLE, account.findViewById(R.id.settings_logout).getVisibility());
        tap(account, R.id.settings_logout);
        // The page is awaited until it is finishing, and the assertion after the wait is what
        // reports a page that never closed. After that, the stored token and nickname must both be
        // empty strings.
        MeSession.await(account::isFinishing);
        assertTrue(account.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
        assertEquals("", SightPlusApplication.getApplication().user().getToken());
        assertEquals("", ProfileUtil.getUserInfo(SightPlusApplication.getApplication(), "nickname"));
    }

    private static boolean bound(SocialAccountActivity social, int check) {
        return ((CheckBox) social.findViewById(check)).isChecked();
    }

    /**
     * Unbinding takes two steps: tapping a bound row shows a dialog, and the confirm button of the
     * latest dialog carries the unbind out.
     */
    private static void confirmUnbind(SocialAccountActivity social, int row) throws Exception {
        tap(social, row);
        MeSession.pause();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
    }

    @Test
    public void socialAccountsBindAndUnbindButNotTheRegisteredOne() throws Exception {
        SocialAccountActivity social = Robolectric.buildActivity(SocialAccountActivity.class).setup().get();
        // QQ is not the platform Alice registered with, so it binds on a tap and unbinds after
        // confirmation. Each change is awaited through the row's checkbox.
        tap(social, R.id.rl_bind_qq);
        MeSession.await(() -> bound(social, R.id.cb_bind_qq));
        assertEquals(social.getString(R.string.bound), ((TextView) social.findViewById(R.id.tv_bind_qq)).getText().toString());
        confirmUnbind(social, R.id.rl_bind_qq);
        MeSession.await(() -> !bound(social, R.id.cb_bind_qq));
        assertFalse(bound(social, R.id.cb_bind_qq));

        // WeChat is Alice's registration platform, so confirming its unbind is refused: the latest
        // dialog still has a confirm button and is showing, and the checkbox stays checked.
        tap(social, R.id.rl_bind_wechat);
        MeSession.await(() -> bound(social, R.id.cb_bind_wechat));
        confirmUnbind(social, R.id.rl_bind_wechat);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertNotNull(refused.findViewById(R.id.confirm));
        assertTrue(refused.isShowing());
        assertTrue(bound(social, R.id.cb_bind_wechat));
    }

    @Test
    public void bindingAnAccountBoundElsewhereIsRefused() throws Exception {
        SocialAccountActivity social = Robolectric.buildActivity(SocialAccountActivity.class).setup().get();
        tap(social, R.id.rl_bind_weibo);
        MeSession.await(() -> bound(social, R.id.cb_bind_sina));

        // Alice logs out (which clears the bound flags), Bob logs in.
        SightPlusApplication.getApplication().getSharedPreferences("other_login", 0).edit().clear().commit();
        session.login("13800000002", "123456");
        SocialAccountActivity bob = Robolectric.buildActivity(SocialAccountActivity.class).setup().get();
        tap(bob, R.id.rl_bind_weibo);
        // Binding the same Weibo account for Bob is refused with the accout_by_another toast. The
        // wait polls MeSession.lastToast until it matches, and Bob's checkbox must stay unchecked.
        MeSession.await(() -> bob.getString(R.string.accout_by_another).equals(MeSession.lastToast()));
        assertEquals(bob.getString(R.string.accout_by_another), MeSession.lastToast());
        assertFalse(bound(bob, R.id.cb_bind_sina));
    }
}
