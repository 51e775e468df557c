/*
 * Runs the person center against a StubBackend, with one user logged in before each test, and
 * checks the works list (one locked row, long-press delete) and the favourites list. Each test
 * builds PersonCenterActivity and waits for a RecyclerView to reach an expected child count. Some
 * tests first change the backend's data with direct OkHttp posts that carry the logged-in user's
 * token. After a delete, a second activity is built so the final count comes from a fresh load
 * rather than from the edited adapter.
 */
package cn.garretix.sightplus.domain.personal;

import static cn.garretix.sightplus.domain.personal.PersonCenterActivityTest.click;
import static cn.garretix.sightplus.domain.personal.PersonCenterActivityTest.logIn;
import static cn.garretix.sightplus.domain.personal.PersonCenterActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.StubBackend;
import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The person center's tabs: the works (a private one locked, a long press deletes) and the
 * favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterTabsTest {

    private StubBackend backend;

    @Before
    public void start() throws Exception {
        backend = StubBackend.start();
        // The property is set right after the server starts, so it always names this run's
        // address; stop clears it so a later test never sees a stopped server.
        System.setProperty("backend.url", backend.baseUrl());
        // Every test here runs as this user, and the later direct posts read its token back from
        // the application.
        logIn(backend, "13800000001", "123456");
    }

    @After
    public void stop() {
        backend.stop();
        System.clearProperty("backend.url");
    }

    @Test
    public void theWorksShowALockOnThePrivateOneAndALongPressDeletesOne() throws Exception {
        PersonCenterActivity activity = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        final RecyclerView works = (RecyclerView) activity.findViewById(R.id.center_arts_list);
        // Rows arrive asynchronously, and the loop below reads children 0 and 1, so it must wait
        // until exactly two exist.
        waitUntil(() -> works.getChildCount() == 2);
        int locked = 0;
        for (int i = 0; i < 2; i++) {
            // Adds one for each row whose lock view is visible; with two seeded works, one of them
            // private, the total is 1.
            locked += works.getChildAt(i).findViewById(R.id.lock).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, locked);

        // The long press on the first row opens a dialog, and the newest dialog is the one that
        // holds popup_delete.
        works.getChildAt(0).performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.popup_delete));
        waitUntil(() -> works.getChildCount() == 1);
        // A new activity loads the works again, so one row here shows the delete reached the
        // backend and not just the first adapter.
        PersonCenterActivity again = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        final RecyclerView reloaded = (RecyclerView) again.findViewById(R.id.center_arts_list);
        waitUntil(() -> reloaded.getChildCount() == 1);
    }

    @Test
    public void deletingAVideoBesideAPhotoLeavesTheOtherVideoToOpen() throws Exception {
        String token = ((SightPlusApplication) RuntimeEnvironment.getApplication()).user().getToken();
        // Adding a photo activity directly on the backend makes it the newest work; close releases
        // the response.
        new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + "/activity/add-activity")
                .post(new FormBody.Builder().add("token", token).add("photo", "/files/seed/cover-101.jpg").build()).build())
                .execute().close();
        PersonCenterActivity activity = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        final RecyclerView works = (RecyclerView) activity.findViewById(R.id.center_arts_list);
        // Newest first: the photo, the private video 103 (locked), the video 101.
        waitUntil(() -> works.getChildCount() == 3);
        assertEquals(View.VISIBLE, works.getChildAt(1).findViewById(R.id.lock).getVisibility());
        works.getChildAt(1).performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.popup_delete));
        waitUntil(() -> works.getChildCount() == 2);

        // The video left, 101, opens in the detail view, not the deleted 103.
        int before = backend.requestLog().size();
        click(works.getChildAt(1));
        waitUntil(() -> backend.requestLog().subList(before, backend.requestLog().size()).toString()
                .contains("/basic/get-counts-by-activity?activityId="));
        String opened = backend.requestLog().subList(before, backend.requestLog().size()).toString();
        // The trailing & pins the id to exactly 101, so an id such as 1010 would not match; the
        // slice doubles as the failure message.
        assertTrue(opened, opened.contains("/basic/get-counts-by-activity?activityId=101&"));
    }

    @Test
    public void theFavouritesListTheLikedShows() throws Exception {
        String token = ((SightPlusApplication) RuntimeEnvironment.getApplication()).user().getToken();
        // Show 102 is liked on the backend first; expecting one favourite row means this user
        // starts with no other likes.
        new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + "/user-like/add-activity-like")
                .post(new FormBody.Builder().add("token", token).add("id", "102").build()).build()).execute().close();
        PersonCenterActivity activity = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        final RecyclerView favourites = (RecyclerView) activity.findViewById(R.id.center_favorites_list);
        waitUntil(() -> favourites.getChildCount() == 1);
    }
}
