package cn.garretix.sightplus.domain.personal.fans;

import static cn.garretix.sightplus.domain.personal.PersonCenterActivityTest.click;
import static cn.garretix.sightplus.domain.personal.PersonCenterActivityTest.logIn;
import static cn.garretix.sightplus.domain.personal.PersonCenterActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.StubBackend;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.R;
import cn.garretix.sightplus.domain.personal.follows.FollowsActivity;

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
 * The fans and follows lists: following back a fan, unfollowing after the confirm, the empty text.
 */
@RunWith(RobolectricTestRunner.class)
public class FansAndFollowsTest {

    private StubBackend backend;

    @Before
    public void start() throws Exception {
        backend = StubBackend.start();
        System.setProperty("backend.url", backend.baseUrl());
    }

    @After
    public void stop() {
        backend.stop();
        System.clearProperty("backend.url");
    }

    /** The row of the list whose name text reads name. */
    private static View row(RecyclerView list, int nameId, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(nameId);
            if (text != null && name.equals(text.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void followingBackAFanFromMyFansList() throws Exception {
        logIn(backend, "13800000001", "123456");
        final Activity activity = Robolectric.buildActivity(FansActivity.class,
                new Intent().putExtra("userId", "1").putExtra("type", 1)).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.center_fans_list);
        waitUntil(() -> row(list, R.id.center_fans_name, "Bob") != null);
        assertEquals(activity.getString(R.string.follows), text(row(list, R.id.center_fans_name, "Bob"), R.id.center_fans_follow));
        // Tapping follow on the row must relabel its button from follows to followed once the
        // reply is handled.
        click(row(list, R.id.center_fans_name, "Bob").findViewById(R.id.center_follow_layout));
        waitUntil(() -> activity.getString(R.string.followed).equals(text(row(list, R.id.center_fans_name, "Bob"), R.id.center_fans_follow)));

        // A new activity reads the list from the backend again, so followed here shows the change
        // was stored and not only drawn.
        final Activity reopened = Robolectric.buildActivity(FansActivity.class,
                new Intent().putExtra("userId", "1").putExtra("type", 1)).setup().get();
        final RecyclerView again = (RecyclerView) reopened.findViewById(R.id.center_fans_list);
        waitUntil(() -> row(again, R.id.center_fans_name, "Bob") != null
                && reopened.getString(R.string.followed).equals(text(row(again, R.id.center_fans_name, "Bob"), R.id.center_fans_follow)));
    }

    @Test
    public void unfollowingFromMyFollowsListAfterTheConfirm() throws Exception {
        logIn(backend, "13800000001", "123456");
        final Activity activity = Robolectric.buildActivity(FollowsActivity.class,
                new Intent().putExtra("userId", "1").putExtra("type", 1)).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.center_follows_list);
        waitUntil(() -> row(list, R.id.center_follows_name, "Carol") != null);
        click(row(list, R.id.center_follows_name, "Carol").findViewById(R.id.follow_layout));
        // Unfollow needs the confirm dialog; its confirm button is tapped before the label is
        // checked.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        waitUntil(() -> activity.getString(R.string.follows).equals(text(row(list, R.id.center_follows_name, "Carol"), R.id.follow_follow)));

        final Activity reopened = Robolectric.buildActivity(FollowsActivity.class,
                new Intent().putExtra("userId", "1").putExtra("type", 1)).setup().get();
        // The reopened follows list must show the no-follows text in the status view.
        waitUntil(() -> reopened.getString(R.string.you_has_not_follow_other).equals(
                ((TextView) reopened.findViewById(R.id.status_no_data_text)).getText().toString()));
    }

    /** A tap let through the click debounce, with no reply handled before the next one. */
    private static void tapNow(View view) throws Exception {
        // Zeroing the static lastClickTime by reflection lets every tap through the debounce;
        // performClick does not run the looper, so no backend reply is handled between two calls.
        java.lang.reflect.Field last = unnamed.ClickDebounce.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        view.performClick();
    }

    /** Alice's follow of userId, added or removed as its own client would. */
    private void follow(String userId, boolean on) throws Exception {
        String token = ((SightPlusApplication) RuntimeEnvironment.getApplication()).user().getToken();
        new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + (on ? "/user/add-friend" : "/user/remove-friend"))
                .post(new FormBody.Builder().add("token", token).add("userId", userId).build()).build()).execute().close();
    }

    @Test
    public void aSecondFollowTapBeforeTheFirstReplyLeavesEachRowRight() throws Exception {
        logIn(backend, "13800000001", "123456");
        // User 3 is unfollowed first, before the fans list is opened.
        follow("3", false);
        final Activity activity = Robolectric.buildActivity(FansActivity.class,
                new Intent().putExtra("userId", "1").putExtra("type", 1)).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.center_fans_list);
        waitUntil(() -> row(list, R.id.center_fans_name, "Bob") != null && row(list, R.id.center_fans_name, "Carol") != null);
        // The two taps go out back to back before any reply is handled; the rows are then checked
        // one by one.
        tapNow(row(list, R.id.center_fans_name, "Bob").findViewById(R.id.center_follow_layout));
        tapNow(row(list, R.id.center_fans_name, "Carol").findViewById(R.id.center_follow_layout));
        waitUntil(() -> activity.getString(R.string.followed).equals(text(row(list, R.id.center_fans_name, "Bob"), R.id.center_fans_follow)));
        assertEquals(activity.getString(R.string.follows), text(row(list, R.id.center_fans_name, "Carol"), R.id.center_fans_follow));
    }

    @Test
    public void aSecondUnfollowBeforeTheFirstReplyLeavesEachRowRight() throws Exception {
        logIn(backend, "13800000001", "123456");
        // User 2 is followed first, before the follows list is opened.
        follow("2", true);
        final Activity activity = Robolectric.buildActivity(FollowsActivity.class,
                new Intent().putExtra("userId", "1").putExtra("type", 1)).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.center_follows_list);
        waitUntil(() -> row(list, R.id.center_follows_name, "Bob") != null && row(list, R.id.center_follows_name, "Carol") != null);
        tapNow(row(list, R.id.center_follows_name, "Carol").findViewById(R.id.follow_layout));
        Dialog first = ShadowDialog.getLatestDialog();
        tapNow(first.findViewById(R.id.confirm));
        tapNow(row(list, R.id.center_follows_name, "Bob").findViewById(R.id.follow_layout));
        // A second confirm is pressed only if the second tap raised a new dialog; if the first
        // dialog is still the latest, nothing more is tapped.
        if (ShadowDialog.getLatestDialog() != first) {
            tapNow(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        }
        waitUntil(() -> activity.getString(R.string.follows).equals(text(row(list, R.id.center_follows_name, "Carol"), R.id.follow_follow)));
        assertEquals(activity.getString(R.string.followed), text(row(list, R.id.center_follows_name, "Bob"), R.id.follow_follow));
    }

    @Test
    public void aUserWithoutFansSeesTheEmptyText() throws Exception {
        // User 2's own fans list opens, and the test waits for the no-fans text in the status
        // view.
        logIn(backend, "13800000002", "123456");
        final Activity activity = Robolectric.buildActivity(FansActivity.class,
                new Intent().putExtra("userId", "2").putExtra("type", 1)).setup().get();
        waitUntil(() -> activity.getString(R.string.you_has_no_fans).equals(
                ((TextView) activity.findViewById(R.id.status_no_data_text)).getText().toString()));
    }
}
