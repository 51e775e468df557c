package cn.garretix.sightplus.domain.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;
import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.general.widget.bottombar.BottomNavigationBarLayout;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import unnamed.SharedUpdateNotifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: HomeActivity under the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private StubBackend backend;

    @Before
    public void start() {
        backend = StubBackend.start();
        System.setProperty("backend.url", backend.baseUrl());
    }

    @After
    public void stop() {
        backend.stop();
        System.clearProperty("backend.url");
    }

    /**
     * Advances in 100 ms steps, polling up to 100 ms for queued work and then moving the clock 100
     * ms; the remainder is dropped, so run(250) covers 200 ms.
     */
    private static void run(int millis) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (int i = 0; i < millis / 100; i++) {
            looper.poll(100);
            looper.idleFor(java.time.Duration.ofMillis(100));
        }
    }

    private HomeActivity launch(Intent intent) {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        HomeActivity activity = controller.get();
        // Stops as soon as the splash fragment is gone or after 100 rounds of 100 ms, and does not
        // fail if the splash is still there.
        for (int i = 0; i < 100 && activity.getSupportFragmentManager().findFragmentByTag("main_splash") != null; i++) {
            run(100);
        }
        return activity;
    }

    /**
     * Posts the form synchronously on the test thread with its own OkHttpClient and returns the
     * body as text.
     */
    private String post(String path, FormBody form) throws Exception {
        Request request = new Request.Builder().url(backend.baseUrl() + path).post(form).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    private String login(String mobile) throws Exception {
        JsonObject result = new JsonParser().parse(post("/mobile-v3/login",
                new FormBody.Builder().add("username", mobile).add("password", "123456").build()))
                .getAsJsonObject().getAsJsonObject("result");
        return result.get("token").getAsString();
    }

    @Test
    public void startsOnTheHomeTabOnceTheSplashIsGoneAndEachTabOpens() {
        HomeActivity activity = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("main_splash"));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(5, pager.getAdapter().getCount());
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.bottom_navigation_bar);
        // Tab 2 is not among the clicks; the last click returns to tab 0.
        for (int tab : new int[]{1, 3, 4, 0}) {
            bar.getChildAt(tab).performClick();
            run(200);
            assertEquals(tab, pager.getCurrentItem());
        }
    }

    @Test
    public void savedStartPageOpensItsTab() {
        // commit writes synchronously, so initUserInfo reads the SCAN_AR start page before launch,
        // and the pager must open on index 2.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putInt("startPage", SightPlusApplication.StartPage.SCAN_AR.ordinal()).commit();
        ((SightPlusApplication) RuntimeEnvironment.getApplication()).initUserInfo();
        HomeActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        run(300);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void savedTokenSignsInAgainAndTheMessageTabShowsTheUnreadCount() throws Exception {
        // A second user likes show 101 first, so the user whose token is saved has one unread like
        // when the app signs in again.
        post("/user-like/add-activity-like", new FormBody.Builder().add("token", login("13800000002")).add("id", "101").build());
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("token", login("13800000001")).putString("id", "1").commit();
        ((SightPlusApplication) RuntimeEnvironment.getApplication()).initUserInfo();
        HomeActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        run(500);
        String log = backend.requestLog().toString();
        assertTrue(log, log.contains("/mobile-v3/login"));
        assertTrue(log, log.contains("/message-center/get-unread-like-comment-follow-count"));
        // Bob liked Alice's show.
        FrameLayout messageTab = (FrameLayout) ((ViewGroup) activity.findViewById(R.id.bottom_navigation_bar)).getChildAt(3);
        // The badge is the last child of the message tab's frame; visibility 0 is View.VISIBLE.
        TextView badge = (TextView) messageTab.getChildAt(messageTab.getChildCount() - 1);
        assertEquals("1", badge.getText().toString());
        assertEquals(0, badge.getVisibility());
    }

    @Test
    public void newerVersionShowsTheUpdateDialogAndAForcedOneItsOwn() {
        launch(new Intent(Intent.ACTION_MAIN));
        run(500);
        assertNull(ShadowDialog.getLatestDialog());

        backend.setAppVersion("latestBuild", "320");
        launch(new Intent(Intent.ACTION_MAIN));
        run(500);
        Dialog normal = ShadowDialog.getLatestDialog();
        assertNotNull(normal);
        assertNotNull(normal.findViewById(R.id.update_no));

        backend.setAppVersion("forceBuild", "999");
        launch(new Intent(Intent.ACTION_MAIN));
        run(500);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertTrue(forced != normal && forced.isShowing());
        // The forced dialog is a different, showing dialog that has no update_no button.
        assertNull(forced.findViewById(R.id.update_no));
    }

    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsLeaves() {
        HomeActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        // The first back only toasts exit_tip; the second follows at once, within two seconds, and
        // finishes.
        activity.onBackPressed();
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(activity.getString(R.string.exit_tip), toast.getText().toString());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoDetailLinkOpensThatShow() {
        // The link's vc and id parameters make the app fetch show 102 and add the fragment tagged
        // i_want_a_try; its comment button then adds the comment fragment and loads that show's
        // comments.
        HomeActivity activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("sightplus://open?vc=videoDetail&id=102")));
        run(800);
        assertTrue(backend.requestLog().toString().contains("/show/get-show-detail-by-activity-id?id=102"));
        android.support.v4.app.Fragment pager = activity.getSupportFragmentManager().findFragmentByTag("i_want_a_try");
        assertNotNull(pager);
        pager.getView().findViewById(R.id.ib_comment).performClick();
        run(500);
        assertNotNull(pager.getChildFragmentManager().findFragmentByTag("show_detail_comment"));
        assertTrue(backend.requestLog().toString().contains("/user-comment/get-activity-comment?id=102"));
    }

    @Test
    public void aClosedHomeScreenLetsGoOfTheUpdateNotifierAndTheHomeKeyReceiver() {
        // The count is taken before launch, so every observer the activity adds must be gone after
        // destroy; no receiver may remain for the close-system-dialogs broadcast.
        int observers = SharedUpdateNotifier.getInstance().countObservers();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        run(300);
        controller.pause().stop().destroy();
        assertEquals(observers, SharedUpdateNotifier.getInstance().countObservers());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)).isEmpty());
    }
}
