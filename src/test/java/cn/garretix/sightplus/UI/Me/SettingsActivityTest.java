/*
 * Checks the settings page and the pages its rows open under Robolectric, logged in as Alice
 * through MeSession. open() builds the page and waits until its updateChecker field is set.
 * click() pauses, taps a row and returns the started intent. With these, the tests inspect row
 * texts, dialogs and intents. Some tests set backend or SDK state first, such as an app version, a
 * cache file or push settings.
 */
package cn.garretix.sightplus.UI.Me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.garretix.sightplus.MeSession;
import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.webview.WebViewActivity;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;

/** The settings page and the pages its rows open, logged in as Alice. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private MeSession session;

    @Before
    public void start() throws Exception {
        session = new MeSession().login("13800000001", "123456");
    }

    @After
    public void stop() throws Exception {
        // showLogupload is a static field, so a value set by the log-upload test would otherwise
        // stay set for the tests that run after it.
        SightPlusApplication.showLogupload = false;
        session.stop();
    }

    private SettingsActivity open() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The page is handed out only once updateChecker is set. The update row's arrow and dialog
        // are read after this point.
        MeSession.await(() -> activity.updateChecker != null);
        return activity;
    }

    private static String des(SettingsActivity activity, int row) {
        // Looks the description text up inside the given row, so each row's own setting_right_des
        // view is read even though every row uses the same id.
        return ((TextView) activity.findViewById(row).findViewById(R.id.setting_right_des)).getText().toString();
    }

    private static Intent click(SettingsActivity activity, int row) throws Exception {
        MeSession.pause();
        activity.findViewById(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theCacheSizeIsShownAndCleared() throws Exception {
        File cache = new File(SightPlusApplication.getApplication().getCacheDir(), "image_manager_disk_cache");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "image"))) {
            // 3 * 1024 * 1024 bytes is 3 MiB in the image_manager_disk_cache folder, which the
            // page must show as "3.0M". After the clear is confirmed, it must show "0.00M".
            out.write(new byte[3 * 1024 * 1024]);
        }
        SettingsActivity activity = open();
        assertEquals("3.0M", des(activity, R.id.settings_cache));
        click(activity, R.id.settings_cache);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals("0.00M", des(activity, R.id.settings_cache));
    }

    @Test
    public void rowsOpenTheirPages() throws Exception {
        SettingsActivity activity = open();
        assertEquals(ExtrasActivity.class.getName(), click(activity, R.id.settings_extras).getComponent().getClassName());
        assertEquals(NoticeActivity.class.getName(), click(activity, R.id.settings_notice).getComponent().getClassName());
        assertEquals(SettingsAccountActivity.class.getName(), click(activity, R.id.rl_account).getComponent().getClassName());
        Intent about = click(activity, R.id.settings_about);
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        // The about row opens the web view page with a load_url that contains aboutUs.
        assertTrue(about.getStringExtra("load_url").contains("aboutUs"));
        click(activity, R.id.settings_recommend);
        // The recommend row shows a fragment tagged share instead of starting an activity, so the
        // test waits for that fragment.
        MeSession.await(() -> activity.getSupportFragmentManager().findFragmentByTag("share") != null);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("share"));
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedAfterTheMobileDataWarning() throws Exception {
        // With the backend's latest build set to 320, the update row must show its arrow. The
        // download it offers must end in /files/seed/app-3.2.0.apk.
        session.backend.setAppVersion("latestBuild", "320");
        SettingsActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settings_check_update).findViewById(R.id.setting_right_arrow).getVisibility());
        click(activity, R.id.settings_check_update);
        // Confirming the mobile-data warning dialog starts an ACTION_VIEW intent for the apk URL.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("/files/seed/app-3.2.0.apk"));
    }

    @Test
    public void theLogUploadRowShowsOnlyWhenEnabled() throws Exception {
        // Each open() builds a new page, so the second page reads the flag after it has been set
        // to true.
        assertEquals(View.GONE, open().findViewById(R.id.settings_upload_log).getVisibility());
        SightPlusApplication.showLogupload = true;
        assertEquals(View.VISIBLE, open().findViewById(R.id.settings_upload_log).getVisibility());
    }

    @Test
    public void theExtrasSwitchTurnsTheQrCodeOnAndOff() {
        ExtrasActivity extras = Robolectric.buildActivity(ExtrasActivity.class).setup().get();
        extras.findViewById(R.id.iv_qr_code_switch).performClick();
        // Each tap toggles the default-preferences key qrcode: the first to open, the second to
        // close.
        assertEquals("open", PreferenceManager.getDefaultSharedPreferences(extras).getString("qrcode", null));
        extras.findViewById(R.id.iv_qr_code_switch).performClick();
        assertEquals("close", PreferenceManager.getDefaultSharedPreferences(extras).getString("qrcode", null));
    }

    @Test
    public void theNoticeSwitchTurnsMessageNotificationsOff() throws Exception {
        // Offline push is switched on first, so the switch's tap has something to turn off.
        TIMOfflinePushSettings on = new TIMOfflinePushSettings();
        on.setEnabled(true);
        TIMManager.getInstance().setOfflinePushSettings(on);
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        MeSession.await(() -> true);
        notice.findViewById(R.id.iv_notice_switch).performClick();
        boolean[] enabled = {true};
        // The settings are read back through the SDK callback. The array lets the callback write
        // the value, and the wait polls it until the callback reports push disabled.
        TIMManager.getInstance().getOfflinePushSettings(new com.tencent.imsdk.TIMValueCallBack<TIMOfflinePushSettings>() {
            public void onError(int code, String desc) {
            }

            public void onSuccess(TIMOfflinePushSettings result) {
                enabled[0] = result.isEnabled();
            }
        });
        MeSession.await(() -> !enabled[0]);
        assertFalse(enabled[0]);
    }
}
