/*
 * Drives the home screen in Robolectric through to the material center, then checks its grid,
 * single-item taps, the bulk download button, the offline toast, the mobile-data warning and the
 * delete-all dialog. Before each test a fresh StubBackend is started and its address goes into the
 * backend.url property, the UnityPlayer.sentMessages log is emptied, a MaterialDownloadService is
 * created, started and bound, and only Wi-Fi is up. The stop method undoes this. Downloads are
 * seen only through the loadSceneWithIeID messages that loads counts and through what
 * ARHistroryHelper has stored.
 */
package unnamed;

import static cn.garretix.sightplus.domain.home.ArTabTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.StubBackend;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.domain.home.HomeActivity;
import cn.garretix.sightplus.domain.material.MaterialDownloadService;
import cn.garretix.sightplus.general.utils.ARHistroryHelper;

/** The material center from the scene entry's "more" cell, its downloads through the service. */
@RunWith(RobolectricTestRunner.class)
public class MaterialCenterTest {

    private StubBackend backend;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void start() {
        backend = StubBackend.start();
        // The property must be in place before the activity is set up below, and stop clears it so
        // no later test sees a stopped backend's address.
        System.setProperty("backend.url", backend.baseUrl());
        // The message log is static, so clearing it here keeps loads from counting messages sent
        // during earlier tests.
        UnityPlayer.sentMessages.clear();
        Application app = RuntimeEnvironment.getApplication();
        // The system starts and binds the declared service.
        MaterialDownloadService service = Robolectric.buildService(MaterialDownloadService.class).create()
                .startCommand(0, 0).get();
        // Any bind to the service's component now returns the binder of the instance created just
        // above, so the activity works with that started service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MaterialDownloadService.class),
                service.onBind(new Intent()));
        // Wi-Fi is the default so no mobile-data dialog appears; tests that need another state
        // call network again.
        network(ConnectivityManager.TYPE_WIFI);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        home = controller.get();
        // Polls up to 100 times with 100 ms idles, about 10 s in all, until the splash fragment is
        // gone; if it never goes, the loop just ends and the taps below still run.
        for (int i = 0; i < 100 && fragment("main_splash") != null; i++) {
            idle(100);
        }
        // Tab item 2 holds the entry fragment; its cell tagged "1" and then its "More" text open
        // the fragment tagged frag_material_center.
        home.onItemClick(2);
        idle(500);
        View entry = fragment("TAG_ENTRY").getView();
        entry.findViewWithTag("1").performClick();
        idle(500);
        withText(entry, "More").performClick();
        idle(500);
    }

    @After
    public void stop() {
        // The activity is taken through its full teardown, and sticky events are dropped so the
        // next test's subscribers receive none from this one.
        controller.pause().stop().destroy();
        EventBusHolder.mainBus.removeAllStickyEvents();
        backend.stop();
        System.clearProperty("backend.url");
    }

    /** Only this network is up (-1: none). */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int t : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(t == type ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, t, 0, true, t == type);
            shadowOf(cm).setNetworkInfo(t, info);
            if (t == type) {
                shadowOf(cm).setActiveNetworkInfo(info);
            }
        }
        if (type == -1) {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text; for a view
     * that is not a ViewGroup the loop ends at once, and null means no match.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Fragment fragment(String tag) {
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private View center() {
        return fragment("frag_material_center").getView();
    }

    /**
     * Counts the messages whose second entry is loadSceneWithIeID and whose third is the given id,
     * so every message is assumed to have at least three entries.
     */
    private int loads(String ieId) {
        int n = 0;
        for (String[] m : UnityPlayer.sentMessages) {
            n += m[1].equals("loadSceneWithIeID") && m[2].equals(ieId) ? 1 : 0;
        }
        return n;
    }

    private String downloadButton() {
        return ((TextView) center().findViewById(R.id.material_download)).getText().toString();
    }

    /** The click aspect drops a second click within 500 ms of real time. */
    private static void pastClickDebounce() throws InterruptedException {
        // 600 ms leaves a 100 ms margin over the 500 ms window.
        Thread.sleep(600);
    }

    @Test
    public void theGridComesFromTheBackendAndATapDownloadsThenPutsTheItemInTheHistory() throws Exception {
        for (String ieId : new String[]{"4108001", "4108002", "4108003", "4108795"}) {
            assertNotNull(ieId, center().findViewWithTag(ieId));
        }
        assertEquals(home.getString(R.string.material_center),
                ((TextView) center().findViewById(R.id.tv_navi_title)).getText().toString());
        assertEquals(View.GONE, center().findViewById(R.id.failure_layout).getVisibility());
        center().findViewWithTag("4108003").performClick();
        idle(500);
        assertEquals(1, loads("4108003"));
        assertEquals(View.GONE, center().findViewWithTag("4108003").findViewById(R.id.ivWait).getVisibility());
        // A finished download leaves 2 in the completed map, while the next test seeds 0 for one
        // that failed.
        assertEquals(Integer.valueOf(2), ARHistroryHelper.readARCompletedMap(home).get("4108003"));

        center().findViewWithTag("4108003").performClick();
        idle(500);
        assertNull(fragment("frag_material_center"));
        assertEquals("4108003", ARHistroryHelper.readARArrayStack(home).get(0).getIeId());
    }

    @Test
    public void aTapOnAMaterialWhoseDownloadFailedFetchesItAgain() {
        HashMap<String, Integer> failed = new HashMap<>();
        failed.put("4108003", 0);
        ARHistroryHelper.writeARCompletedMap(home, failed);
        center().findViewWithTag("4108003").performClick();
        idle(500);
        assertEquals(1, loads("4108003"));
        assertNotNull(fragment("frag_material_center"));
    }

    @Test
    public void downloadAllWaitsDownloadsPausesResumesCompletesAndUseCloses() throws Exception {
        assertEquals("Download all", downloadButton());
        center().findViewById(R.id.material_download).performClick();
        assertEquals("Pause", downloadButton());
        pastClickDebounce();
        center().findViewById(R.id.material_download).performClick();
        idle(500);
        assertEquals("Download all", downloadButton());
        assertEquals(0, loads("4108002"));

        pastClickDebounce();
        center().findViewById(R.id.material_download).performClick();
        idle(1000);
        assertEquals(1, loads("4108795"));
        assertEquals("Use", downloadButton());
        pastClickDebounce();
        center().findViewById(R.id.material_download).performClick();
        idle(300);
        assertNull(fragment("frag_material_center"));
    }

    @Test
    public void aTapOfflineShowsItsToast() {
        network(-1);
        center().findViewWithTag("4108003").performClick();
        idle(300);
        assertEquals(home.getString(R.string.scan_net_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(0, loads("4108003"));
    }

    @Test
    public void onMobileDataTheWarningComesFirst() {
        network(ConnectivityManager.TYPE_MOBILE);
        center().findViewById(R.id.material_download).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.net_check_warnning),
                ((TextView) dialog.findViewById(R.id.dialog_des)).getText().toString());
        assertEquals(0, loads("4108001"));
        dialog.findViewById(R.id.cancell).performClick();
        idle(1000);
        assertEquals(1, loads("4108001"));
    }

    @Test
    public void deleteAllClearsTheCache() throws Exception {
        center().findViewWithTag("4108003").performClick();
        idle(500);
        pastClickDebounce();
        center().findViewById(R.id.material_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancell).performClick();
        idle(2500);
        assertTrue(ARHistroryHelper.readARCompletedMap(home).isEmpty());
        assertEquals(View.VISIBLE, center().findViewWithTag("4108003").findViewById(R.id.ivWait).getVisibility());
    }
}
