/*
 * Prepares stub data in which a second user likes, comments on and follows user 1. It then logs
 * user 1 in and opens the message center through NavigateUtils inside Host, a minimal activity.
 * Logging in, clicking and polling come from PersonCenterActivityTest's static helpers. The view
 * and openedList helpers wait for content that is filled in asynchronously before the tests read
 * it. Each test checks one part: the badges and the notice, the likes list, replying to a comment,
 * and the new-fans list.
 */
package unnamed;

import static cn.garretix.sightplus.domain.personal.PersonCenterActivityTest.click;
import static cn.garretix.sightplus.domain.personal.PersonCenterActivityTest.logIn;
import static cn.garretix.sightplus.domain.personal.PersonCenterActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import backend.StubBackend;
import cn.garretix.sightplus.R;
import cn.garretix.sightplus.general.utils.NavigateUtils;

import com.calletix.weldevo.commonframe.base.BaseActivity;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The message center as NavigateUtils adds it over the home screen: the unread counts, the
 * official notices, and the likes and shares, comments (with a reply) and new fans it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterFragmentTest {

    /** The home screen's overlay container, the part of it the message center uses. */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The FrameLayout gets the fragOverlayContainer id so that fragments added by that id
            // have a place in this activity.
            FrameLayout overlay = new FrameLayout(this);
            overlay.setId(R.id.fragOverlayContainer);
            setContentView(overlay);
        }
    }

    private StubBackend backend;
    private Host host;

    /** Bob likes, comments on and (again) follows Alice, who then opens her message center. */
    @Before
    public void start() throws Exception {
        backend = StubBackend.start();
        System.setProperty("backend.url", backend.baseUrl());
        // The setup posts go straight to the stub over OkHttp, bypassing the app, so the data
        // exists before the app reads it.
        String bob = post("/mobile-v3/login", "username", "13800000002", "password", "123456");
        String token = new JsonParser().parse(bob).getAsJsonObject().getAsJsonObject("result").get("token").getAsString();
        post("/user-like/add-activity-like", "token", token, "id", "101");
        post("/user-comment/add-activity-comment", "token", token, "id", "101", "content", "Nice cat");
        // Removing and then adding the friend makes the follow a fresh one, whether or not this
        // user already followed user 1 on the stub.
        post("/user/remove-friend", "token", token, "userId", "1");
        post("/user/add-friend", "token", token, "userId", "1");
        // User 1 logs in through the app's helper only after the direct posts, so the message
        // center loads that user's data.
        logIn(backend, "13800000001", "123456");
        host = Robolectric.buildActivity(Host.class).setup().get();
        // Host has to be fully set up first, because the navigation adds into its overlay
        // container.
        NavigateUtils.navigatetoMessageCenter(host);
    }

    @After
    public void stop() {
        backend.stop();
        System.clearProperty("backend.url");
    }

    private String post(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Fields are read as name and value pairs: ("id", "101") adds id=101. An odd count throws
        // on the last, unpaired name.
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        // This call is synchronous on the test thread and returns the raw response body.
        return new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + path).post(form.build()).build())
                .execute().body().string();
    }

    private String text(int id) {
        TextView view = (TextView) host.findViewById(id);
        // Returns null while the view is absent, so waitUntil conditions keep polling instead of
        // throwing.
        return view == null ? null : view.getText().toString();
    }

    /** A view of the message center once the list has laid it out. */
    private View view(final int id) throws Exception {
        // Returns only once the id resolves in the host's view hierarchy.
        waitUntil(() -> host.findViewById(id) != null);
        return host.findViewById(id);
    }

    /** The list of the overlay added under tag, once it shows rows. */
    private RecyclerView openedList(final String tag, final int listId) throws Exception {
        waitUntil(() -> {
            Fragment f = host.getSupportFragmentManager().findFragmentByTag(tag);
            // Waits until the fragment is attached, its view exists and the list has laid out at
            // least one row.
            return f != null && f.getView() != null && ((RecyclerView) f.getView().findViewById(listId)).getChildCount() > 0;
        });
        // Looks the list up again after the wait, because the lambda's lookup is not kept.
        return (RecyclerView) host.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(listId);
    }

    @Test
    public void theUnreadCountsAndTheOfficialNoticesShow() throws Exception {
        // Each badge is expected to read "1", for the one like, one comment and one follow made in
        // setup.
        waitUntil(() -> "1".equals(text(R.id.message_praise_num)) && "1".equals(text(R.id.message_comment_num))
                && "1".equals(text(R.id.message_fans_num)));
        // Waits for the notice view first, because text() returns null while the view is missing.
        view(R.id.message_notice_content);
        assertEquals("Welcome to SightPlus", text(R.id.message_notice_content));
    }

    @Test
    public void theLikesAndSharesListTheLikeOfMyShow() throws Exception {
        click(view(R.id.message_praise_layout));
        RecyclerView list = openedList("message_thumb", R.id.thumb_list);
        // The first row is the single like posted in setup.
        assertEquals("Bob", ((TextView) list.getChildAt(0).findViewById(R.id.thumb_person_name)).getText().toString());
        assertEquals(host.getString(R.string.thumb_you),
                ((TextView) list.getChildAt(0).findViewById(R.id.thumb_des)).getText().toString());
    }

    @Test
    public void aCommentOnMyShowGetsMyReply() throws Exception {
        click(view(R.id.message_comment_layout));
        RecyclerView list = openedList("message_comment", R.id.comment_list);
        // The reply control in the first comment row opens a dialog. ShadowDialog.getLatestDialog
        // then returns that dialog.
        click(list.getChildAt(0).findViewById(R.id.comment_reply));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.detail_cmts)).setText("Thanks");
        click(dialog.findViewById(R.id.detail_cmts_send));
        // The reply is checked on the server by re-reading activity 101's comments until "Thanks"
        // appears.
        waitUntil(() -> {
            String comments = post("/user-comment/get-activity-comment", "id", "101");
            return comments.contains("Thanks");
        });
    }

    @Test
    public void theNewFansListTheNewFollower() throws Exception {
        click(view(R.id.message_fans_layout));
        RecyclerView list = openedList("frag_new_fans", R.id.new_fans_list);
        // The only new follower is the one from setup's add-friend.
        assertEquals("Bob", ((TextView) list.getChildAt(0).findViewById(R.id.new_fans_name)).getText().toString());
    }
}
