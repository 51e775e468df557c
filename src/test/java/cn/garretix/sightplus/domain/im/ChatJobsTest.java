/*
 * Drives the chat screens, ChatActivity and ConversationActivity, plus a PersonCenterActivity
 * entry point, with several users sharing one in-process IM store. logIn switches the user by
 * updating the stored profile and logging that id into the IM layer. sendAs and store therefore
 * act as whoever logged in last, so tests log in again before checking a given user's screen.
 * Every activity built through open() is set up and remembered so close() can destroy it after the
 * test. The paused main looper is idled after each step so callbacks and UI updates run before the
 * assertions.
 */
package cn.garretix.sightplus.domain.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.garretix.sightplus.R;
import backend.StubBackend;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.personal.PersonCenterActivity;
import cn.garretix.sightplus.general.utils.ProfileUtil;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;

import org.json.JSONObject;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImAuth;
import unnamed.ImMessage;
import unnamed.MessageDispatcher;
import unnamed.MessageFactory;

/**
 * The chat jobs, with users of the IM stand-in (each test its own users: the stand-in's store
 * lives for the whole run).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * Activities opened during a test. A test that destroys one itself removes it from this list
     * first, so close() does not destroy it twice.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void logIn(String id) throws Exception {
        SightPlusApplication app = (SightPlusApplication) RuntimeEnvironment.getApplication();
        // Builds a profile whose token and sign are the id with the prefixes t and sig; the sign
        // is the same one imLogIn passes.
        ProfileUtil.updateFromJSON(app, new JSONObject().put("id", id).put("token", "t" + id).put("tlsLoginSign", "sig" + id));
        imLogIn(id);
    }

    private static String a(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A woven click within 500 ms (real time) of the last one is dropped (ClickDebounce): the user waits. */
    private static void afterTheClickDebounce() {
        // Spins for 600 ms of wall-clock time, polling and idling the looper on each pass so
        // pending work keeps running while the window passes.
        long until = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < until) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(100);
            idle();
        }
    }

    private static void imLogIn(String id) {
        // Login errors are ignored; a failed login shows up later as missing messages, not here.
        ImAuth.login2(id, "sig" + id, new TIMCallBack() {
            public void onError(int code, String desc) { }
            public void onSuccess() { }
        });
        // Calls getInstance so the dispatcher singleton exists from this point, then idles so
        // queued callbacks run.
        MessageDispatcher.getInstance();
        idle();
    }

    private ActivityController<ChatActivity> chat(String peer) {
        // Opens a C2C chat with peer; the nickname passed is N followed by the id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("identify", peer).putExtra("type", TIMConversationType.C2C).putExtra("nickName", "N" + peer);
        return open(Robolectric.buildActivity(ChatActivity.class, intent));
    }

    private static void type(ChatActivity a, String text) {
        ((EditText) a.findViewById(R.id.chat_text)).setText(text);
        // Sending goes through the send button's click, so an empty text takes the same path. One
        // idle lets the message reach the list.
        a.findViewById(R.id.chat_send).performClick();
        idle();
    }

    private static ListView list(ChatActivity a) {
        return (ListView) a.findViewById(R.id.my_partner_rv);
    }

    private static String text(ChatActivity a, int position) {
        // Adapter items are read as ImMessage and compared by their summary text.
        ImMessage m = (ImMessage) list(a).getAdapter().getItem(position);
        return m.getSummary();
    }

    private static List<TIMMessage> store(String owner, String peer) throws Exception {
        // Logging in as owner first makes the returned conversation the owner's copy of the chat;
        // it also leaves owner as the current user for later calls.
        logIn(owner);
        return TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer).messages;
    }

    private static void menu(ChatActivity a, int itemId, final int position) {
        // The menu item's info names the list position, as a long press on that row would. As the
        // asserts show, id 1 deletes, 2 resends and 4 revokes.
        a.onContextItemSelected(new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, 0);
            }
        });
        idle();
    }

    @Test
    public void aPaysTwentyPointsToChatWithBFromBsPageAndSendsText() throws Exception {
        // Only this test needs the HTTP backend, for login and the points charge; finally stops it
        // even when an assertion fails.
        StubBackend backend = StubBackend.start();
        System.setProperty("backend.url", backend.baseUrl());
        try {
            // Logs in over HTTP with a form POST, stores the result as the profile, and then logs
            // user 1 into IM.
            Request login = new Request.Builder().url(backend.baseUrl() + "/mobile-v3/login")
                    .post(new FormBody.Builder().add("username", "13800000001").add("password", "123456").build()).build();
            JSONObject alice = new JSONObject(new OkHttpClient().newCall(login).execute().body().string()).getJSONObject("result");
            ProfileUtil.updateFromJSON((SightPlusApplication) RuntimeEnvironment.getApplication(), alice);
            imLogIn("1");
            Intent page = new Intent(RuntimeEnvironment.getApplication(), PersonCenterActivity.class)
                    .putExtra("userId", "2").putExtra("nickName", "Bob").putExtra("type", "type_other");
            PersonCenterActivity bobsPage = open(Robolectric.buildActivity(PersonCenterActivity.class, page)).get();
            // Waits out any debounce left by earlier clicks before each woven click, which would
            // otherwise be dropped.
            afterTheClickDebounce();
            bobsPage.findViewById(R.id.person_edit_container).performClick();
            Dialog charge = null;
            // Polls up to 50 rounds of 100 ms for the charge dialog, which appears only after
            // background work.
            for (int i = 0; i < 50 && charge == null; i++) {
                ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(100);
                idle();
                charge = ShadowDialog.getLatestDialog();
            }
            assertEquals(a(R.string.consume_20_continue), ((TextView) charge.findViewById(R.id.dialog_des)).getText().toString());
            afterTheClickDebounce();
            charge.findViewById(R.id.confirm).performClick();
            Intent chatIntent = null;
            // The confirm click is expected to start ChatActivity; the captured intent is then
            // used to build that chat screen directly.
            for (int i = 0; i < 50 && chatIntent == null; i++) {
                ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(100);
                idle();
                chatIntent = shadowOf(bobsPage).getNextStartedActivity();
            }
            ChatActivity a = open(Robolectric.buildActivity(ChatActivity.class, chatIntent)).get();
            assertEquals("Bob", ((TextView) a.findViewById(R.id.tv_navi_title)).getText().toString());
            // An empty text sends nothing and the list stays empty. A real text adds one row and
            // clears the input.
            type(a, "");
            assertEquals(0, list(a).getAdapter().getCount());
            type(a, "hello bob");
            assertEquals(1, list(a).getAdapter().getCount());
            assertEquals("", ((EditText) a.findViewById(R.id.chat_text)).getText().toString());
            // Switches to user 2 to read the message received from user 1.
            List<TIMMessage> atBob = store("2", "1");
            assertEquals("hello bob", MessageFactory.createMessage(atBob.get(0)).getSummary());
            // The 20-point charge is confirmed by the decrease endpoint appearing in the request
            // log.
            assertTrue(backend.requestLog().toString().contains("/intergral/decrease-intergral-by-im"));
        } finally {
            backend.stop();
            System.clearProperty("backend.url");
        }
    }

    private ActivityController<ConversationActivity> conversations() {
        return open(Robolectric.buildActivity(ConversationActivity.class));
    }

    /**
     * Sets up the activity, idles, and records it in opened for close().
     */
    private <T extends android.app.Activity> ActivityController<T> open(ActivityController<T> c) {
        c.setup();
        idle();
        opened.add(c);
        return c;
    }

    /** What another user's client does: sends text through the IM SDK. */
    private static void sendAs(String from, String to, String text) throws Exception {
        logIn(from);
        // Sends a TextMessage built from the text as the current user; send errors are ignored.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, to)
                .sendMessage(new TextMessage(new SpannableStringBuilder(text)).getMessage(), new TIMValueCallBack<TIMMessage>() {
                    public void onError(int code, String desc) { }
                    public void onSuccess(TIMMessage msg) { }
                });
        idle();
    }

    private static TextView rowText(ConversationActivity a, int row, int id) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.my_partner_rv);
        // Measuring and laying out in a 1000 x 5000 area makes rows exist as children; getChildAt
        // returns null for a row not laid out.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        return (TextView) rv.getChildAt(row).findViewById(id);
    }

    @Test
    public void bSeesUnreadConversationsFirstWithACappedBadgeAndReplies() throws Exception {
        // 120 unread messages from q2 exceed 99, so its badge is expected to read 99+.
        for (int i = 0; i < 120; i++) {
            sendAs("q2", "b2", "q" + i);
        }
        sendAs("p2", "b2", "from p");
        logIn("b2");
        chat("p2").pause();   // b2 has read p2's message
        // q2's chat is older than p2's but still unread, so it is expected first, and p2's row
        // hides its badge.
        ConversationActivity list = conversations().get();
        assertEquals("q119", rowText(list, 0, R.id.last_message).getText().toString());
        assertEquals("99+", rowText(list, 0, R.id.unread_num).getText().toString());
        assertEquals(View.INVISIBLE, rowText(list, 1, R.id.unread_num).getVisibility());

        // B opens q2's conversation from the list and replies
        ((RecyclerView) list.findViewById(R.id.my_partner_rv)).getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        type(open(Robolectric.buildActivity(ChatActivity.class, open)).get(), "hi q");
        // Logs in as q2 to check the reply arrived as the last message of its chat with b2.
        List<TIMMessage> atQ = store("q2", "b2");
        assertEquals("hi q", MessageFactory.createMessage(atQ.get(atQ.size() - 1)).getSummary());
    }

    @Test
    public void olderHistoryLoadsWhenTheListIsScrolledToTheTop() throws Exception {
        // Sends 25 messages, but a chat screen first holds 20, so it shows m5 to m24.
        for (int i = 0; i < 25; i++) {
            sendAs("a3", "b3", "m" + i);
        }
        ChatActivity a = chat("b3").get();
        assertEquals(20, list(a).getAdapter().getCount());
        assertEquals("m5", text(a, 0));
        AbsListView.OnScrollListener scroll = shadowOf(list(a)).getOnScrollListener();
        // Reports the first visible item as 0 and then an idle scroll state, which triggers
        // loading the older history. Afterwards all 25 messages show, starting at m0.
        scroll.onScroll(list(a), 0, 10, 20);
        scroll.onScrollStateChanged(list(a), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
        assertEquals(25, list(a).getAdapter().getCount());
        assertEquals("m0", text(a, 0));
    }

    @Test
    public void aDraftIsKeptOnLeaving() throws Exception {
        logIn("a4");
        ActivityController<ChatActivity> c = chat("b4");
        ((EditText) c.get().findViewById(R.id.chat_text)).setText("half a thought");
        // Removed from opened because it is destroyed here. Reopening the chat must restore the
        // draft into the input without sending it.
        opened.remove(c);
        c.pause().stop().destroy();
        ChatActivity again = chat("b4").get();
        assertEquals("half a thought", ((EditText) again.findViewById(R.id.chat_text)).getText().toString());
        assertEquals(0, list(again).getAdapter().getCount());
    }

    @Test
    public void deleteResendAndRevokeMessages() throws Exception {
        logIn("a5");
        ChatActivity a = chat("b5").get();
        type(a, "keep");
        type(a, "drop");
        // Deletes position 1 (drop). A fresh chat screen also shows one message, so the delete
        // reached the store.
        menu(a, 1, 1);
        assertEquals(1, list(a).getAdapter().getCount());
        assertEquals(1, list(chat("b5").get()).getAdapter().getCount());

        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the next send fails, and the message stays in the list marked
        // failed. After a connected network is restored, resending makes it sent without adding a
        // row.
        shadowOf(cm).setActiveNetworkInfo(null);
        type(a, "late");
        ImMessage failed = (ImMessage) list(a).getAdapter().getItem(1);
        assertTrue(failed.isSendFail());
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        menu(a, 2, 1);
        assertEquals(TIMMessageStatus.SendSucc, failed.getMessage().status());
        assertEquals(2, list(a).getAdapter().getCount());

        // Revokes position 1, which is late after the delete. b5's copy then carries HasRevoked.
        menu(a, 4, 1);
        List<TIMMessage> atB = store("b5", "a5");
        assertEquals(TIMMessageStatus.HasRevoked, atB.get(atB.size() - 1).status());
        // Both users' conversation lists say the last message was revoked.
        assertEquals(a(R.string.chat_revoked), rowText(conversations().get(), 0, R.id.last_message).getText().toString());
        // Logs back in as a5, because store() left b5 as the current user.
        logIn("a5");
        assertEquals(a(R.string.chat_revoked), rowText(conversations().get(), 0, R.id.last_message).getText().toString());
    }

    @Test
    public void withoutANetworkTheConversationListOffersAReload() throws Exception {
        logIn("a7");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a network the list shows the failure layout, not the no-data layout.
        shadowOf(cm).setActiveNetworkInfo(null);
        ConversationActivity list = conversations().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.status_failure_layout).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.status_no_data_layout).getVisibility());
    }

    @Test
    public void aConversationIsDeletedAfterConfirming() throws Exception {
        logIn("a6");
        type(chat("b6").get(), "bye");
        ConversationActivity list = conversations().get();
        ((RecyclerView) list.findViewById(R.id.my_partner_rv)).getChildAt(0).performLongClick();
        // Cancel keeps the conversation. The second long press waits out the debounce before
        // confirming, which deletes the conversation from both the IM store and the adapter.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancell).performClick();
        assertEquals(1, TIMManagerExt.getInstance().getConversationList().size());
        ((RecyclerView) list.findViewById(R.id.my_partner_rv)).getChildAt(0).performLongClick();
        afterTheClickDebounce();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        idle();
        assertEquals(0, TIMManagerExt.getInstance().getConversationList().size());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.my_partner_rv)).getAdapter().getItemCount());
    }
}
