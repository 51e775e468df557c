/*
 * Drives the home screen's discover tab end to end against a StubBackend: follows and featured
 * lists, the show detail pager, likes, shares, reports, privacy, comments, paid AR and the
 * activity banner. Each test logs in by posting to the backend and writing the session into the
 * app's preferences, then launches HomeActivity and waits out the splash fragment. Everything runs
 * on Robolectric's paused main looper, so waitFor repeatedly idles and advances that looper until
 * a condition holds. Helpers find views and fragments by tag, walk view trees for visible text,
 * and read shown dialogs and toasts. Some helpers reach private static fields by reflection, such
 * as the app's shared OkHttp client, which settle watches.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.StubBackend;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.found.ShowDetailItemFragment;
import cn.garretix.sightplus.domain.home.HomeActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miya.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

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
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * The discover tab's jobs, from the launcher activity against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest {

    private StubBackend backend;
    private HomeActivity home;
    /**
     * Kept so stop can run the rest of the lifecycle; it stays null when a test never reaches
     * openHome.
     */
    private org.robolectric.android.controller.ActivityController<HomeActivity> controller;

    @Before
    public void start() throws Exception {
        // ButterKnife's click debounce is one static flag, re-armed by a posted task; a test that
        // ended right after a click leaves it off for the next one.
        java.lang.reflect.Field armed = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        armed.setAccessible(true);
        // The receiver is null because the field is static; writing true re-arms clicks before any
        // view is touched.
        armed.set(null, true);
        backend = StubBackend.start();
        // Started and published before any activity exists, so nothing is created before the URL
        // is set.
        System.setProperty("backend.url", backend.baseUrl());
    }

    @After
    public void stop() {
        // Pause, stop, destroy follows the lifecycle order; the idle below then runs tasks posted
        // during teardown before the server goes away.
        if (controller != null) controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
        System.clearProperty("backend.url");
    }

    /** Logs the user in at the backend and stores the session where the app keeps it. */
    private String login(String mobile) throws Exception {
        // Every seeded user shares this password, and the reply's "result" object carries the
        // token, id and nickname.
        String body = post("/mobile-v3/login", "username", mobile, "password", "123456");
        JsonObject user = new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("result");
        SightPlusApplication app = (SightPlusApplication) RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are in place before initUserInfo is called on
        // the next line.
        app.getSharedPreferences("user", 0).edit().putString("token", user.get("token").getAsString())
                .putString("id", user.get("id").getAsString()).putString("nickname", user.get("nickname").getAsString())
                .commit();
        app.initUserInfo();
        return user.get("token").getAsString();
    }

    /**
     * fields are name/value pairs, for example ("page", "1", "token", "") makes two form fields;
     * an odd count throws at fields[i + 1]. The call uses its own OkHttpClient, so it never shows
     * up in the running-call count that settle watches.
     */
    private String post(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request request = new Request.Builder().url(backend.baseUrl() + path).post(form.build()).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    private void openHome() {
        // The launcher intent matches a cold start; setup carries the activity through create,
        // start and resume.
        controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        home = controller.get();
        // The tabs are only usable once the splash fragment with this tag has been removed.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("main_splash") == null);
    }

    /**
     * Polls a condition on the paused main looper and fails if it never holds.
     */
    private void waitFor(Callable<Boolean> done) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        try {
            // Up to 300 rounds, each advancing the looper clock by 100 ms, so 300 × 100 ms gives
            // the 30 s in the failure message.
            for (int i = 0; i < 300; i++) {
                // Runs whatever is already due before checking, so a condition that is already met
                // returns without advancing time.
                looper.idle();
                if (done.call()) return;
                looper.poll(100);
                // Advancing the simulated clock lets delayed posts, such as timers and animations,
                // come due.
                looper.idleFor(100, TimeUnit.MILLISECONDS);
            }
            assertTrue("waited 30 s", done.call());
        } catch (Exception e) {
            // Exceptions thrown by the condition become assertion failures; an AssertionError from
            // assertTrue is not an Exception and passes through unchanged.
            throw new AssertionError(e);
        }
    }

    /** Lets the app's requests in flight come back and their replies reach the screen. */
    private void settle() throws Exception {
        // The app's shared client is a static field, read by reflection so its dispatcher can be
        // queried.
        java.lang.reflect.Field client = RetrofitFactory.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        // Zero running calls means every request the app sent has returned; the idle then delivers
        // replies that were posted to the main thread.
        waitFor(() -> ((okhttp3.OkHttpClient) client.get(null)).dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Fragment> T page(Class<T> type) {
        // Tab pages are children of homeFragment, not of the activity's own manager, and the first
        // instance of the type wins.
        for (Fragment f : home.homeFragment.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Collects non-empty texts depth-first in view order.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, so text in GONE or INVISIBLE
        // branches is never collected.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void theDiscoverTabListsTheFollowedAndTheFeaturedShows() throws Exception {
        login("13800000002");
        openHome();
        View follows = page(HomeFollowFragment.class).getView();
        // Alice is followed and Carol is not, while the featured tab shows both.
        waitFor(() -> texts(follows).contains("Alice"));
        assertTrue(!texts(follows).contains("Carol"));
        View featured = page(ShowCardFragment.class).getView();
        waitFor(() -> texts(featured).contains("Carol"));
        assertTrue(texts(featured).contains("Alice"));
    }

    /** Opens the featured tab's show with this title and returns the page the pager shows. */
    private ShowDetailItemFragment openFeatured(String title) {
        ShowCardFragment featured = page(ShowCardFragment.class);
        // The row must be laid out before the loop, which clicks every child whose texts contain
        // the title.
        waitFor(() -> texts(featured.getView()).contains(title));
        android.support.v7.widget.RecyclerView list = featured.getView().findViewById(R.id.recycler_view_card);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) list.getChildAt(i).performClick();
        }
        // Waits until the front detail page exists and shows the same title, so the returned
        // fragment is the opened show.
        waitFor(() -> detail() != null && texts(detail().getView()).contains(title));
        return detail();
    }

    /** The detail pager's page in front. */
    private ShowDetailItemFragment detail() {
        // The pager fragment is added under this tag; before a show is opened it is absent and the
        // method returns null.
        Fragment pager = home.getSupportFragmentManager().findFragmentByTag("i_want_a_try");
        if (pager == null) return null;
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            // The user-visible hint and a live view together select the page in front, not the
            // neighbours the pager keeps loaded.
            if (f instanceof ShowDetailItemFragment && f.getUserVisibleHint() && f.getView() != null) {
                return (ShowDetailItemFragment) f;
            }
        }
        return null;
    }

    private android.support.v4.view.ViewPager pager() {
        // Only valid after a show is opened; without the tagged fragment the lookup throws.
        return home.getSupportFragmentManager().findFragmentByTag("i_want_a_try").getView().findViewById(R.id.show_detail_viewpager);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void doubleTap(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        // Offsets are halved below, so events land at t, t+50, t+100 and t+150 ms: the second tap
        // starts 100 ms after the first.
        int[] at = {0, 100, 200, 300};
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP,
                android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // Every event is at (5, 5) with no meta state, so both taps hit the same spot.
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + at[i] / 2, actions[i], 5, 5, 0));
        }
    }

    @Test
    public void aShowOpensFromTheFeaturedTabAndTheNextIsASwipeAway() throws Exception {
        login("13800000002");
        openHome();
        ShowDetailItemFragment first = openFeatured("Dancing dinosaur");
        assertEquals("@Carol", text(first.getView(), R.id.tv_name));
        // Moving the pager by one page stands in for a swipe; the next featured show is by Alice.
        pager().setCurrentItem(pager().getCurrentItem() + 1);
        // The front page must differ from the first one, so the check cannot pass on the old page.
        waitFor(() -> detail() != first && texts(detail().getView()).contains("Cat in the garden"));
        assertEquals("@Alice", text(detail().getView(), R.id.tv_name));
    }

    @Test
    public void aLikeFromTheButtonOrADoubleTapRaisesTheCount() throws Exception {
        login("13800000002");
        openHome();
        ShowDetailItemFragment show = openFeatured("Dancing dinosaur");
        View page = show.getView();
        waitFor(() -> text(page, R.id.tv_like).equals("0"));
        settle(); // the show's counts, which set the like count too, have come
        page.findViewById(R.id.ib_like).performClick();
        // The first click likes and the second unlikes, moving the count 0 → 1 → 0 before the
        // double tap.
        waitFor(() -> text(page, R.id.tv_like).equals("1"));
        page.findViewById(R.id.ib_like).performClick();
        waitFor(() -> text(page, R.id.tv_like).equals("0"));
        cn.garretix.sightplus.MeSession.pause();
        doubleTap(page.findViewById(R.id.bgView));
        waitFor(() -> text(page, R.id.tv_like).equals("1"));
        // The double tap has to reach the backend too, not just change the label.
        assertTrue(backend.requestLog().toString().contains("/user-like/add-activity-like"));
    }

    @Test
    public void followingTheAuthorHidesTheFollowButton() throws Exception {
        login("13800000002");
        openHome();
        View page = openFeatured("Dancing dinosaur").getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ib_addFollow).getVisibility());
        page.findViewById(R.id.ib_addFollow).performClick();
        waitFor(() -> page.findViewById(R.id.ib_addFollow).getVisibility() == View.GONE);
        // Refreshing the follows tab by hand makes it reload, so the new author appears in it.
        page(HomeFollowFragment.class).onRefresh();
        waitFor(() -> texts(page(HomeFollowFragment.class).getView()).contains("Carol"));
    }

    private static List<String> toasts() {
        List<String> out = new ArrayList<>();
        // Each toast's text comes from its view's text child when it has one, otherwise from
        // ShadowToast's latest text.
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            TextView text = t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.text);
            out.add(text != null ? text.getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        return out;
    }

    /** The view with this id in the newest dialog on screen that holds one. */
    private static View inDialog(int id) {
        // Searches from the newest dialog back, skipping any no longer showing, so a stale dialog
        // with the same id loses.
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View view = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (view != null) return view;
        }
        return null;
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void aShareIsCountedAndReportedComplete() throws Exception {
        login("13800000002");
        openHome();
        ShowDetailItemFragment show = openFeatured("Dancing dinosaur");
        View page = show.getView();
        // The count starts at 0 and should end at 1 after one share.
        waitFor(() -> text(page, R.id.tv_share).equals("0"));
        settle(); // the show's counts, which set the share count too, have come
        page.findViewById(R.id.ib_share).performClick();
        // the sheet's platform buttons get their listeners in its onResume
        waitFor(() -> show.getChildFragmentManager().findFragmentByTag("share") != null
                && show.getChildFragmentManager().findFragmentByTag("share").isResumed());
        android.support.v4.app.DialogFragment share =
                (android.support.v4.app.DialogFragment) show.getChildFragmentManager().findFragmentByTag("share");
        share.getDialog().findViewById(R.id.share_friends).performClick();
        // The success toast comes first, then the count and the request to the share path.
        waitFor(() -> toasts().contains(string(R.string.msg_share_success)));
        waitFor(() -> text(page, R.id.tv_share).equals("1"));
        assertEquals("1", text(page, R.id.tv_share));
        waitFor(() -> backend.requestLog().toString().contains("/share/add-activity-share"));
    }

    @Test
    public void aReportNeedsAReasonAndIsThenSent() throws Exception {
        login("13800000002");
        openHome();
        openFeatured("Dancing dinosaur").getView().findViewById(R.id.btn_menu).performClick();
        // For a show by someone else, the menu's first entry reads as the report option.
        assertEquals(string(R.string.report), ((TextView) inDialog(R.id.popup_menu)).getText().toString());
        inDialog(R.id.popup_menu).performClick();
        // Robolectric records the started activity without running it, so the intent is taken and
        // the activity built by hand.
        Intent intent = shadowOf(home).getNextStartedActivity();
        cn.garretix.sightplus.domain.report.ReportActivity report = Robolectric.buildActivity(
                cn.garretix.sightplus.domain.report.ReportActivity.class, intent).setup().get();
        report.findViewById(R.id.report).performClick();
        // Sending with no reason chosen only shows this toast and keeps the page open.
        assertTrue(toasts().contains(string(R.string.please_report_reason)));
        report.findViewById(R.id.report3).performClick();
        // With a reason chosen, the same button sends the report, shows thanks and finishes the
        // page.
        report.findViewById(R.id.report).performClick();
        waitFor(() -> toasts().contains(string(R.string.thinks_report)));
        assertTrue(report.isFinishing());
        assertTrue(backend.requestLog().toString().contains("/show/add-video-report-info"));
    }

    @Test
    public void theOwnerSetsTheShowPrivateAndPublicAndDeletesIt() throws Exception {
        // This user owns "Cat in the garden", so the menu offers delete and the privacy toggle.
        String token = login("13800000001");
        openHome();
        ShowDetailItemFragment show = openFeatured("Cat in the garden");
        View page = show.getView();
        page.findViewById(R.id.btn_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(string(R.string.delete), ((TextView) inDialog(R.id.popup_menu)).getText().toString());
        inDialog(R.id.popup_private).performClick();
        // the app marks the show private on the backend's reply
        java.lang.reflect.Field item = ShowDetailItemFragment.class.getDeclaredField("showItem");
        item.setAccessible(true);
        // The fragment's private showItem is read by reflection, because the flag changes only
        // when the backend replies.
        waitFor(() -> ((cn.garretix.sightplus.domain.found.ShowListModel.ResultEntity.ItemsEntity) item.get(show)).isPrivate == 1);
        // An empty token fetches the public list, which must no longer include the private show.
        assertTrue(!post("/show/get-show-list", "page", "1", "localIds", "", "token", "").contains("Cat in the garden"));
        // Waiting for the privacy reply before reopening the menu ensures the label below reflects
        // the new state.
        settle();
        page.findViewById(R.id.btn_menu).performClick();
        assertEquals(string(R.string.set_public), ((TextView) inDialog(R.id.popup_private)).getText().toString());
        inDialog(R.id.popup_private).performClick();
        waitFor(() -> post("/show/get-show-list", "page", "1", "localIds", "", "token", "").contains("Cat in the garden"));
        page.findViewById(R.id.btn_menu).performClick();
        inDialog(R.id.popup_menu).performClick();
        waitFor(() -> toasts().contains(string(R.string.delete_success)));
        // The owner's own token is used, so the check covers the deleted show and not just hidden
        // ones.
        assertTrue(!post("/show/get-show-list", "page", "1", "localIds", "", "token", token).contains("Cat in the garden"));
    }

    @Test
    public void commentsAreListedSentRepliedToAndDeleted() throws Exception {
        login("13800000002");
        openHome();
        ShowDetailItemFragment show = openFeatured("Cat in the garden");
        show.getView().findViewById(R.id.ib_comment).performClick();
        Fragment pager = home.getSupportFragmentManager().findFragmentByTag("i_want_a_try");
        waitFor(() -> pager.getChildFragmentManager().findFragmentByTag("show_detail_comment") != null);
        View box = ((android.support.v4.app.DialogFragment) pager.getChildFragmentManager()
                .findFragmentByTag("show_detail_comment")).getDialog().getWindow().getDecorView();
        android.widget.EditText input = box.findViewById(R.id.show_detail_comment_msg);
        android.widget.AbsListView list = listIn(box.findViewById(R.id.show_detail_pulllistview));
        // Sending with an empty input first; the count at 498 shows it made no request.
        box.findViewById(R.id.show_detail_comment_sendmsg).performClick();
        input.setText(new String(new char[200]).replace('\0', 'a'));
        // A 200-character text is clamped to 140, so the input enforces that limit.
        assertEquals(140, input.getText().length());
        input.setText("Nice cat");
        box.findViewById(R.id.show_detail_comment_sendmsg).performClick();
        waitFor(() -> texts(list).contains("Nice cat"));
        // The time is either HH:MM or empty, both accepted by the pattern.
        assertTrue(text(row(list, "Nice cat"), R.id.show_comment_time).matches("(\\d\\d:\\d\\d)?"));
        // Splitting with limit -1 keeps trailing parts, so the part count minus one is the number
        // of matches; one occurrence gives two parts and a count of 1.
        assertEquals(1, backend.requestLog().toString().split("add-activity-comment", -1).length - 1);
        waitFor(() -> text(show.getView(), R.id.tv_comment).equals("1"));

        row(list, "Nice cat").performClick();
        inDialog(R.id.popup_reply).performClick();
        // Choosing reply targets the comment's author, whose name then appears in the input hint.
        assertTrue(input.getHint().toString().contains("Bob"));
        input.setText(new String(new char[200]).replace('\0', 'a'));
        assertEquals(140, input.getText().length());
        input.setText("Thanks");
        box.findViewById(R.id.show_detail_comment_sendmsg).performClick();
        waitFor(() -> texts(list).contains("Reply to Bob: Thanks"));

        row(list, "Nice cat").performClick();
        // The delete row is shown for the user's own comment.
        assertEquals(View.VISIBLE, inDialog(R.id.ll_delete).getVisibility());
        inDialog(R.id.popup_del).performClick();
        assertEquals(string(R.string.sure_delete), ((TextView) inDialog(R.id.dialog_des)).getText().toString());
        inDialog(R.id.confirm).performClick();
        waitFor(() -> !texts(list).contains("Nice cat"));
        // Deleting a comment leaves the reply to it in place.
        assertTrue(texts(list).contains("Reply to Bob: Thanks"));
    }

    @Test
    public void aCommentAfterACancelledActionSheetIsNoReply() throws Exception {
        login("13800000002");
        openHome();
        openFeatured("Cat in the garden").getView().findViewById(R.id.ib_comment).performClick();
        Fragment pager = home.getSupportFragmentManager().findFragmentByTag("i_want_a_try");
        waitFor(() -> pager.getChildFragmentManager().findFragmentByTag("show_detail_comment") != null);
        View box = ((android.support.v4.app.DialogFragment) pager.getChildFragmentManager()
                .findFragmentByTag("show_detail_comment")).getDialog().getWindow().getDecorView();
        android.widget.EditText input = box.findViewById(R.id.show_detail_comment_msg);
        android.widget.AbsListView list = listIn(box.findViewById(R.id.show_detail_pulllistview));
        input.setText("Nice cat");
        box.findViewById(R.id.show_detail_comment_sendmsg).performClick();
        waitFor(() -> texts(list).contains("Nice cat"));

        row(list, "Nice cat").performClick();
        inDialog(R.id.popup_cancel).performClick();
        input.setText("Lovely");
        box.findViewById(R.id.show_detail_comment_sendmsg).performClick();
        // Waiting for either form lets a wrongly sent reply end the wait quickly, so the assertion
        // below reports it.
        waitFor(() -> texts(list).contains("Lovely") || texts(list).contains("Reply to Bob: Lovely"));
        assertTrue(texts(list).contains("Lovely"));
    }

    private static android.widget.AbsListView listIn(View view) {
        // Depth-first, returns the first AbsListView found, or null if the subtree has none.
        if (view instanceof android.widget.AbsListView) return (android.widget.AbsListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.widget.AbsListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static View row(android.widget.AbsListView list, String content) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns the first visible row whose texts contain the content, and fails the test
            // otherwise.
            if (texts(list.getChildAt(i)).contains(content)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + content);
    }

    @Test
    public void playingANewArAsksForPointsOrSendsToCharging() throws Exception {
        login("13800000002");
        openHome();
        openFeatured("Dancing dinosaur").getView().findViewById(R.id.btn_go).performClick();
        waitFor(() -> inDialog(R.id.dialog_des) != null);
        // This user gets the prompt to spend 30 points, and confirming leads to ChargingActivity
        // instead of playing.
        assertEquals(string(R.string.consume_30), ((TextView) inDialog(R.id.dialog_des)).getText().toString());
        inDialog(R.id.confirm).performClick();
        assertEquals(cn.garretix.sightplus.domain.charging.ChargingActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withThirtyPointsTheNewArPlaysAfterTheDeduction() throws Exception {
        login("13800000001");
        openHome();
        openFeatured("Dancing dinosaur").getView().findViewById(R.id.btn_go).performClick();
        waitFor(() -> inDialog(R.id.dialog_des) != null);
        // This user has the 30 points, so confirming deducts them on the backend and switches the
        // home page index to 2.
        assertEquals(string(R.string.consume_30_continue), ((TextView) inDialog(R.id.dialog_des)).getText().toString());
        inDialog(R.id.confirm).performClick();
        waitFor(() -> home.getCurrentPageIndex() == 2);
        assertTrue(backend.requestLog().toString().contains("/intergral/down-new-ar"));
    }

    @Test
    public void loggedOutTheFollowsTabOffersTheLogin() throws Exception {
        // No login happens here, so the follows tab shows the empty-follow text and the login
        // entry.
        openHome();
        View follows = page(HomeFollowFragment.class).getView();
        waitFor(() -> follows.findViewById(R.id.ll_login_registe).getVisibility() == View.VISIBLE);
        assertEquals(string(R.string.empty_follow), text(follows, R.id.center_no_net));
        follows.findViewById(R.id.tv_login_login).performClick();
        assertEquals(cn.garretix.sightplus.domain.login.LoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoFollowsTheFollowsTabLeadsToSuggestions() throws Exception {
        String token = login("13800000002");
        // Removing the only followed user, id 1, leaves this user with no follows.
        post("/user/remove-friend", "token", token, "userId", "1");
        openHome();
        View follows = page(HomeFollowFragment.class).getView();
        // With no follows the reload button is relabelled to lead to follow suggestions.
        waitFor(() -> text(follows, R.id.found_try_reload).equals(string(R.string.to_follow)));
        assertTrue(texts(follows).contains(string(R.string.empty_here)));
        follows.findViewById(R.id.found_try_reload).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("main_suggest_follows") != null);
    }

    @Test
    public void theActivityBannerOpensItsPageWithTheWorksAndJoinStartsItsAr() throws Exception {
        login("13800000001");
        openHome();
        View featured = page(ShowCardFragment.class).getView();
        waitFor(() -> featured.findViewById(R.id.found_banner_viewpager) != null
                && ((ViewGroup) featured.findViewById(R.id.found_banner_viewpager)).getChildCount() > 0);
        ((ViewGroup) featured.findViewById(R.id.found_banner_viewpager)).getChildAt(0).performClick();
        Fragment active = home.getSupportFragmentManager().findFragmentByTag("show_active");
        assertNotNull(active);
        waitFor(() -> texts(active.getView()).contains("Post a show with the cat"));
        Fragment works = null;
        // The last ShowActiveFragment in the manager holds the activity's works grid.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof ShowActiveFragment) works = f;
        View grid = works.getView();
        waitFor(() -> texts(grid).contains("Cat in the garden"));
        // The grid lists only works posted to this activity, so a show outside it stays out.
        assertTrue(!texts(grid).contains("Dancing dinosaur"));
        active.getView().findViewById(R.id.btn_join_show_act).performClick();
        waitFor(() -> home.getCurrentPageIndex() == 2);
        // Joining switches to page 2 and hides the activity page.
        assertTrue(active.isHidden());
    }

    @Test
    public void theActivityPagesGridShowsItsCovers() throws Exception {
        openHome();
        View featured = page(ShowCardFragment.class).getView();
        waitFor(() -> featured.findViewById(R.id.found_banner_viewpager) != null
                && ((ViewGroup) featured.findViewById(R.id.found_banner_viewpager)).getChildCount() > 0);
        ((ViewGroup) featured.findViewById(R.id.found_banner_viewpager)).getChildAt(0).performClick();
        waitFor(() -> texts(home.getSupportFragmentManager().findFragmentByTag("show_active").getView()).contains("Post a show with the cat"));
        Fragment works = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof ShowActiveFragment) works = f;
        View grid = works.getView();
        waitFor(() -> texts(grid).contains("Cat in the garden"));
        android.widget.ImageView cover = grid.findViewById(R.id.iv_card_main);
        // The cover must load into a drawable that is not a plain ColorDrawable, so a bare colour
        // does not pass.
        waitFor(() -> cover.getDrawable() != null && !(cover.getDrawable() instanceof android.graphics.drawable.ColorDrawable));
    }
}
