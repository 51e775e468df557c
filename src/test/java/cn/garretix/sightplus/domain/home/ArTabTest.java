package cn.garretix.sightplus.domain.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import backend.StubBackend;

import com.unity3d.player.UnityPlayer;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.plugin.UIPlugin;

/** The AR tab from the home screen, the Unity stand-in answering as a player would. */
@RunWith(RobolectricTestRunner.class)
public class ArTabTest {

    private StubBackend backend;
    private HomeActivity home;

    @Before
    public void start() {
        backend = StubBackend.start();
        System.setProperty("backend.url", backend.baseUrl());
        UnityPlayer.sentMessages.clear();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && fragment("main_splash") != null; i++) {
            idle(100);
        }
        home.onItemClick(2);
        idle(500);
    }

    @After
    public void stop() {
        backend.stop();
        System.clearProperty("backend.url");
    }

    static void idle(int ms) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (int i = 0; i < ms / 50; i++) {
            looper.poll(50);
            looper.idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    private Fragment fragment(String tag) {
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private boolean visible(String tag) {
        Fragment f = fragment(tag);
        return f != null && f.isVisible();
    }

    private View entryView(Object tag) {
        return fragment("TAG_ENTRY").getView().findViewWithTag(tag);
    }

    private void click(Object tag) {
        entryView(tag).performClick();
        idle(500);
    }

    private boolean sent(String method, String argument) {
        for (String[] m : UnityPlayer.sentMessages) {
            if (m[1].equals(method) && (argument == null || argument.equals(m[2]))) {
                return true;
            }
        }
        return false;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Signs in through the stand-in and keeps the user as the app's login does. */
    static void logIn(StubBackend backend, String mobile, String password) throws Exception {
        InputStream in = new URL(backend.baseUrl() + "/mobile-v3/login?username=" + mobile + "&password=" + password).openStream();
        JSONObject user = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("result");
        SightPlusApplication app = SightPlusApplication.getApplication();
        app.getSharedPreferences("user", 0).edit().putString("id", user.getString("id"))
                .putString("token", user.getString("token")).apply();
        app.initUserInfo();
    }

    @Test
    public void scanOverlayThenTargetFoundAndLostShowAndHideTheArView() {
        assertTrue(visible("main_scan"));
        assertTrue(visible("TAG_ENTRY"));
        UIPlugin.arTargetFound();
        idle(300);
        assertTrue(visible("main_show"));
        assertFalse(visible("main_scan"));
        UIPlugin.arTargetLost();
        idle(300);
        assertFalse(visible("main_show"));
        assertTrue(visible("main_scan"));
    }

    @Test
    public void categoriesFromTheBackendAndAnItemLoadsWithProgressAndShows() {
        assertEquals("Animals", ((TextView) entryView("1").findViewById(R.id.tvTitle)).getText());
        click("1");
        click("4108001");
        assertTrue(sent("loadSceneWithIeID", "4108001"));
        idle(500);
        assertTrue(visible("main_show"));
        assertTrue(sent("showARWithIeID", "4108001"));
    }

    @Test
    public void aNewItemWhileLoggedOutOpensLogin() {
        click("1");
        click("4108002");
        assertEquals("cn.garretix.sightplus.domain.login.LoginActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(sent("loadSceneWithIeID", "4108002"));
    }

    @Test
    public void aNewItemWithThirtyPointsAsksThenSpendsThemAndLoads() throws Exception {
        logIn(backend, "13800000001", "123456");
        click("1");
        click("4108002");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.consume_30_continue),
                ((TextView) dialog.findViewById(R.id.dialog_des)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        idle(1000);
        assertTrue(backend.requestLog().toString(), backend.requestLog().toString().contains("/intergral/down-new-ar"));
        assertTrue(sent("loadSceneWithIeID", "4108002"));
    }

    @Test
    public void aNewItemWithFewerPointsOffersCharging() throws Exception {
        logIn(backend, "13800000002", "123456");
        click("1");
        click("4108002");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.consume_30),
                ((TextView) dialog.findViewById(R.id.dialog_des)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("cn.garretix.sightplus.domain.charging.ChargingActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
