package cn.garretix.sightplus.domain.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.StubBackend;

import com.unity3d.player.UnityPlayer;

import java.io.File;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.plugin.UIPlugin;

import unnamed.DbManager;
import unnamed.EventBusHolder;
import unnamed.TagHolder;

/** The AR tab from the home screen, the Unity stand-in answering as a player would. */
@RunWith(RobolectricTestRunner.class)
public class ArTabTest {

    private StubBackend backend;
    private HomeActivity home;
    private ActivityController<HomeActivity> controller;

    @Before
    public void start() {
        backend = StubBackend.start();
        System.setProperty("backend.url", backend.baseUrl());
        // sentMessages is static, so it is cleared before each test or an earlier test's messages
        // would satisfy sent().
        UnityPlayer.sentMessages.clear();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        home = controller.get();
        // The splash fragment is removed some time after setup; waiting up to 100 rounds of 100 ms
        // keeps the tab switch from racing it.
        for (int i = 0; i < 100 && fragment("main_splash") != null; i++) {
            idle(100);
        }
        // Index 2 is the AR page; the 500 ms idle lets its fragments attach before any test looks
        // them up.
        home.onItemClick(2);
        idle(500);
    }

    @After
    public void stop() {
        // The activity goes through pause, stop and destroy before the backend stops, and sticky
        // events are removed because mainBus is static and would replay them into the next test's
        // activity.
        controller.pause().stop().destroy();
        EventBusHolder.mainBus.removeAllStickyEvents();
        backend.stop();
        System.clearProperty("backend.url");
    }

    /**
     * Advances the paused main looper in 50 ms steps, each polling up to 50 ms for queued work and
     * then moving the clock 50 ms; the remainder is dropped, so idle(120) covers 100 ms and
     * idle(40) runs nothing.
     */
    public static void idle(int ms) {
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

    /**
     * Throws if the entry fragment is not attached, since the lookup runs on its view.
     */
    private View entryView(Object tag) {
        return fragment("TAG_ENTRY").getView().findViewWithTag(tag);
    }

    /**
     * Each click is followed by 500 ms of looper time so backend replies and fragment changes are
     * handled before the next step.
     */
    private void click(Object tag) {
        entryView(tag).performClick();
        idle(500);
    }

    /**
     * Each recorded message is read with index 1 as the method and index 2 as the argument; a null
     * argument matches any call of that method.
     */
    private boolean sent(String method, String argument) {
        for (String[] m : UnityPlayer.sentMessages) {
            if (m[1].equals(method) && (argument == null || argument.equals(m[2]))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the latest toast through its R.id.text child, so it throws if no toast has been shown
     * yet.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /** Signs in through the stand-in and keeps the user as the app's login does. */
    public static void logIn(StubBackend backend, String mobile, String password) throws Exception {
        InputStream in = new URL(backend.baseUrl() + "/mobile-v3/login?username=" + mobile + "&password=" + password).openStream();
        JSONObject user = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("result");
        SightPlusApplication app = SightPlusApplication.getApplication();
        // initUserInfo is called only after the id and token are written, so it reads the new
        // user.
        app.getSharedPreferences("user", 0).edit().putString("id", user.getString("id"))
                .putString("token", user.getString("token")).apply();
        app.initUserInfo();
    }

    @Test
    public void scanOverlayThenTargetFoundAndLostShowAndHideTheArView() {
        assertTrue(visible("main_scan"));
        assertTrue(visible("TAG_ENTRY"));
        // Target found swaps the scan overlay for the show fragment; target lost swaps them back,
        // each after 300 ms of looper time.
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
        // Category 1 then item 4108001: the player is first asked to load the scene, and only
        // after more looper time does the show fragment appear along with showARWithIeID.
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
        // Item 4108002 is a new item; with no user signed in the app opens login and never asks
        // the player to load it.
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
        // This user has fewer points, so the dialog shows the other text and its confirm opens
        // charging instead.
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

    /**
     * Pages of the entry fragment's pager are found by the tag FragmentPagerAdapter gives them,
     * built from the pager's view id and the page index.
     */
    private View page(int index) {
        return fragment("TAG_ENTRY").getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.ztc_container + ":" + index).getView();
    }

    @Test
    public void theHistoryTabKeepsPickedItemsAndClears() {
        click("1");
        click("4108001");
        // The view tagged "0x00" opens page 0 of the entry pager, which must now hold the picked
        // item.
        click("0x00");
        assertNotNull(page(0).findViewWithTag("4108001"));
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) page(0).findViewById(R.id.ztcViewpager)).getChildAt(0);
        // Tapping the first history row raises an alert whose positive button removes the history,
        // leaving the empty text shown.
        list.getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
        assertNull(page(0).findViewWithTag("4108001"));
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.tv_empty_history).getVisibility());
    }

    @Test
    public void theHistoryTabKeepsItsItemsAfterVisitingEveryTab() {
        click("1");
        click("4108001");
        // Back leaves the item between picks so items from two categories are opened in turn; both
        // must be in the history afterwards.
        home.onBackPressed();
        idle(300);
        click("2");
        click("4108003");
        home.onBackPressed();
        idle(300);
        click("0x00");
        assertNotNull(page(0).findViewWithTag("4108001"));
        assertNotNull(page(0).findViewWithTag("4108003"));
        assertEquals(View.GONE, page(0).findViewById(R.id.tv_empty_history).getVisibility());
    }

    @Test
    public void theFavouritesTabAsksAVisitorToLogIn() {
        click("0");
        // Page 1 is favourites; with no user it shows the login prompt and hides the reload
        // layout.
        assertEquals(View.VISIBLE, page(1).findViewById(R.id.ll_login_registe).getVisibility());
        assertEquals(View.GONE, page(1).findViewById(R.id.reloadLayout).getVisibility());
    }

    @Test
    public void theFavouritesTabListsTheCollection() throws Exception {
        logIn(backend, "13800000001", "123456");
        String token = SightPlusApplication.getApplication().user().getToken();
        new URL(backend.baseUrl() + "/ar/add-ar-collect?token=" + token + "&arId=13").openStream().close();
        click("0");
        idle(500);
        assertNotNull(page(1).findViewWithTag("4108003"));
        assertEquals(View.GONE, page(1).findViewById(R.id.ll_login_registe).getVisibility());
    }

    @Test
    public void aPaintBrushColourReachesThePlayer() {
        click("3");
        // The brush item tagged 3 on page 3: the first tap loads and shows its scene, a second tap
        // sends its colour to the player.
        page(3).findViewWithTag(3).findViewById(R.id.paint_color).performClick();
        idle(500);
        assertTrue(sent("loadSceneWithIeID", "4108795"));
        assertTrue(sent("showARWithIeID", "4108795"));
        page(3).findViewWithTag(3).findViewById(R.id.paint_color).performClick();
        idle(500);
        assertTrue(sent("setBrushColor", "#000000"));
    }

    /** Picks an item so the AR view and its record panel show, then records for the given time. */
    private File record(int millis) {
        // Write and record-audio permissions and a mounted storage state are set before recording
        // so the clip can be written under Pictures/SightPlus.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click("1");
        click("4108001");
        View recordButton = fragment("TAG_RECORD_SCAN").getView().findViewById(R.id.btnRecord);
        recordButton.performClick();
        idle(millis);
        // Exactly one file must exist while recording is still running; the second tap on the same
        // button stops it.
        File[] clips = new File(Environment.getExternalStorageDirectory(), "Pictures/SightPlus").listFiles();
        assertEquals(1, clips.length);
        recordButton.performClick();
        idle(300);
        return clips[0];
    }

    @Test
    public void aRecordedClipIsSavedAndOpensInThePreview() {
        // The scan fragment must not show its camera-failed view before recording starts.
        assertEquals(View.GONE, fragment("main_scan").getView().findViewById(R.id.scan_camear_failed).getVisibility());
        File clip = record(4000);
        assertTrue(clip.exists());
        assertEquals("cn.garretix.sightplus.domain.pregallery.PreViewGalleryActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aClipShorterThanThreeSecondsIsRefused() {
        // Stopping after 1000 ms, under the 3 s minimum, must toast video_longer and delete the
        // file created when recording started.
        File clip = record(1000);
        assertEquals(home.getString(R.string.video_longer), toast());
        assertFalse(clip.exists());
    }

    @Test
    public void aPhotoSavedWithoutADescriptionIsKeptUnderTheAppName() throws Exception {
        // A fresh process: the database singleton of an earlier test's application is dropped.
        java.lang.reflect.Field instance = DbManager.class.getDeclaredField("instance");
        // After the reset, getInstance builds a manager on this application's context; the loop
        // idles up to 50 rounds of 100 ms until isLoaded reports true.
        instance.setAccessible(true);
        instance.set(null, null);
        DbManager db = DbManager.getInstance(home.getApplicationContext());
        for (int i = 0; i < 50 && !db.isLoaded(); i++) {
            idle(100);
        }
        String path = new File(Environment.getExternalStorageDirectory(), "Pictures/SightPlus/photo.jpg").getPath();
        // An empty description must be stored as the app name.
        UIPlugin.savePhotoInformation("", null, null, path, "4108001", "");
        idle(300);
        assertNotNull(db.getMimeInfo(path));
        assertEquals(home.getString(R.string.app_name), db.getMimeInfo(path).getDesc());
    }

    @Test
    public void theBarCodeScanModeShowsTheVerifyStates() {
        // Entering bar-code mode shows an AlertDialog whose positive button must be pressed before
        // the code fragment appears.
        UIPlugin.enterBarCodeScanMode();
        idle(300);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
        assertTrue(visible("main_code"));
        String[] texts = {"Verifying", "Wrong code", "No scans left: scanned 5 times", "Verification failed, check the network"};
        // States 1, 3, 4 and 5 each give their own toast, with the count 5 filled in for state 4;
        // state 2 toasts the count 3 and also removes the code fragment.
        String[] states = {"1", "3", "4", "5"};
        for (int i = 0; i < states.length; i++) {
            UIPlugin.productVerifyStateChanged(states[i], "5");
            idle(100);
            assertEquals(texts[i], toast());
        }
        UIPlugin.productVerifyStateChanged("2", "3");
        idle(300);
        assertEquals("Verified: scanned 3 times", toast());
        assertNull(fragment("main_code"));
    }

    @Test
    public void anInputCodeOfFewerThanSixDigitsIsRefused() {
        // Five number keys from the player open the input fragment and fill it with 12345.
        for (int digit = 1; digit <= 5; digit++) {
            UIPlugin.numberKeyPressed(String.valueOf(digit));
        }
        idle(300);
        assertEquals("12345", ((EditText) fragment("main_input_code").getView().findViewById(R.id.input_edit_text)).getText().toString());
        // The submit is posted as a TagHolder on the main bus rather than through the button; five
        // digits must be refused before anything reaches the player.
        TagHolder code = new TagHolder();
        code.tag = "12345";
        EventBusHolder.mainBus.post(code);
        idle(100);
        assertEquals(home.getString(R.string.msg_code_too_short), toast());
        assertFalse(sent("submitInvitationCode", null));
    }

    @Test
    public void thePlayersBackKeyOverTheCodeInputResumesThePreview() {
        UIPlugin.numberKeyPressed("1");
        idle(300);
        assertTrue(visible("main_input_code"));
        // The player's back key while the input shows must send resumePreview.
        UIPlugin.backKeyPressed();
        idle(100);
        assertTrue(sent("resumePreview", null));
    }

    @Test
    public void aSixDigitCodeFromTheNumberKeysReachesThePlayerAndReturnsToTheScanView() {
        for (int digit = 1; digit <= 6; digit++) {
            UIPlugin.numberKeyPressed(String.valueOf(digit));
        }
        idle(300);
        assertFalse(visible("TAG_ENTRY"));
        // With six digits the submit button sends the code, removes the input fragment and brings
        // back the scan view and entry on page 2.
        fragment("main_input_code").getView().findViewById(R.id.input_edit_bt).performClick();
        idle(300);
        assertTrue(sent("submitInvitationCode", "123456"));
        assertNull(fragment("main_input_code"));
        assertTrue(visible("main_scan"));
        assertTrue(visible("TAG_ENTRY"));
        assertEquals(2, home.getCurrentPageIndex());
    }
}
