/*
 * Runs the show-detail presenters and API client against a local StubBackend under Robolectric and
 * checks what each hands back to its view callbacks. start launches the backend, publishes its URL
 * in the backend.url system property and logs in through a direct OkHttp call to get the token
 * most requests pass; stop shuts the backend down and clears the property. Every view callback
 * appends one value to the shared calls list, and await drives the paused main looper until
 * exactly one new value has arrived, then returns it. Each test therefore issues one request,
 * awaits its single result, and only then issues the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.StubBackend;
import cn.garretix.sightplus.domain.found.IntergralResponse;
import cn.garretix.sightplus.domain.found.ShowDetailCountsModel;
import cn.garretix.sightplus.domain.found.ShowListModel;
import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.play.AlsoPlayComment;
import cn.garretix.sightplus.domain.play.LikeListResponse;
import cn.garretix.sightplus.push.PushModel;

import com.calletix.weldevo.commonframe.base.BaseModel;
import com.google.gson.JsonParser;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * The show detail's loader, comments, follow and report presenters against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowSocialPresentersTest {

    /**
     * A fresh backend for each test, started in start and stopped in stop, so no state carries
     * over between tests.
     */
    private StubBackend backend;
    private String token;
    /**
     * await treats each new entry as one finished request, so a callback that appends twice or not
     * at all makes await fail.
     */
    private final List<Object> calls = Collections.synchronizedList(new ArrayList<Object>());

    @Before
    public void start() throws Exception {
        backend = StubBackend.start();
        // Set before any presenter is built in a test, so code that reads backend.url sees this
        // backend's base URL.
        System.setProperty("backend.url", backend.baseUrl());
        Request login = new Request.Builder().url(backend.baseUrl() + "/mobile-v3/login")
                .post(new FormBody.Builder().add("username", "13800000002").add("password", "123456").build()).build();
        // Runs synchronously on the test thread; the token is read from result.token of the JSON
        // reply and passed to later requests.
        String body = new OkHttpClient().newCall(login).execute().body().string();
        token = new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("result").get("token").getAsString();
    }

    @After
    public void stop() {
        backend.stop();
        System.clearProperty("backend.url");
    }

    /**
     * Expects exactly one new entry. With 2 entries already present, n is 3. Each of at most 100
     * rounds waits up to 100 ms for posted work and then runs it on the main looper, about 10 s in
     * all. Afterwards the size must equal 3, and calls.get(2) is returned.
     */
    private Object await() {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        int n = calls.size() + 1;
        for (int i = 0; i < 100 && calls.size() < n; i++) {
            looper.poll(100);
            looper.idle();
        }
        assertEquals(n, calls.size());
        return calls.get(n - 1);
    }

    @Test
    public void openingAShowByIdHandsItsDetailOn() {
        new ShowDetailLoader(new ShowDetailContract.PushCallback() {
            public void onPushReceived(PushModel result) { calls.add(result); }
        }).loadDetail("101");
        PushModel model = (PushModel) await();
        assertEquals("0", model.getErrorCode());
        assertEquals("Alice", model.getResult().getNickName());
    }

    @Test
    public void theFeaturedListComesFromTheShowList() {
        new FoundListPresenter(new FoundListCallbacks.FoundListView() {
            public void onLoadStart() { }
            public void onShowListLoaded(ShowListModel response) { calls.add(response); }
            public void onPushReceived(PushModel model) { }
            public void onLoadFailed() { calls.add("failed"); }
        }).requestShowList("1", "", token);
        // Passes when at least two items come back and none has id 103.
        List<ShowListModel.ResultEntity.ItemsEntity> items = ((ShowListModel) await()).getResult().getItems();
        assertTrue(items.size() >= 2);
        for (ShowListModel.ResultEntity.ItemsEntity item : items) assertTrue(!"103".equals(item.getId()));
    }

    @Test
    public void likingAShowRaisesItsCountAndListsItAmongTheLikes() {
        // Any view method except onFinish is recorded as its first argument, or as its name when
        // it takes none, so await returns the model the client delivered.
        DetailCountsContract.DetailCountsView view = (DetailCountsContract.DetailCountsView) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{DetailCountsContract.DetailCountsView.class},
                (proxy, method, args) -> {
                    if (!method.getName().equals("onFinish")) calls.add(args == null ? method.getName() : args[0]);
                    return null;
                });
        ShowDetailApiClient client = new ShowDetailApiClient(view);
        // The result of requestUnfollow is read as a ShowDetailCountsModel; its like count before
        // and after requestAddLike must differ by exactly one.
        client.requestUnfollow("101", token, "1");
        int before = Integer.parseInt(((ShowDetailCountsModel) await()).getResult().getLikeCount());
        client.requestAddLike(token, "101", "101", "1", -1, -1);
        assertEquals("0", ((IntergralResponse) await()).errorCode);
        client.requestUnfollow("101", token, "1");
        assertEquals(before + 1, Integer.parseInt(((ShowDetailCountsModel) await()).getResult().getLikeCount()));
        // The first entry of the like list must target show 101, the one just liked.
        client.requestActivityCounts(token);
        assertEquals("101", ((LikeListResponse) await()).result.get(0).targetId);
    }

    @Test
    public void aSentCommentIsListedAndAnEmptyOneRefused() {
        CommentPresenter presenter = new CommentPresenter(new IntegralContract.IntegralView() {
            public void onModelLoaded(BaseModel m) { calls.add(m); }
            public void onModelFailed(BaseModel m) { calls.add("failed"); }
            public void onModelSaved(BaseModel m) { calls.add("saved"); }
            public void onModelDeleted(BaseModel m) { calls.add("deleted"); }
            public void onModelUpdated(BaseModel m) { calls.add("notDeleted"); }
            public void onIntegralLoaded(IntergralResponse m) { calls.add("refused " + m.errorCode); }
        });
        presenter.addComment(token, "101", "101", "1", "Nice cat", "", -1, -1);
        assertEquals("saved", await());
        // A comment of only a space is refused through onIntegralLoaded, and error code 101101 is
        // expected.
        presenter.addComment(token, "101", "101", "1", " ", "", -1, -1);
        assertEquals("refused 101101", await());
        // Only the first comment was stored, so page 1 must count one and show its text.
        presenter.loadComments("101", 1);
        AlsoPlayComment list = (AlsoPlayComment) await();
        assertEquals(1, list.result.count);
        assertEquals("Nice cat", list.result.items.get(0).content);
        presenter.deleteComment(token, list.result.items.get(0).commentId);
        assertEquals("deleted", await());
    }

    @Test
    public void followReachesTheBackend() {
        new FollowPresenter(new FollowContract.FollowCallback() {
            public void onFollowSuccess(BaseModel m) { calls.add("followed"); }
            public void onFollowFailed(BaseModel m) { calls.add("followFailed"); }
            public void onUnfollowSuccess(BaseModel m) { calls.add("unfollowed"); }
            public void onUnfollowFailed(BaseModel m) { calls.add("unfollowFailed"); }
        }).follow(token, "3");
        assertEquals("followed", await());
    }

    @Test
    public void aShowReportAndAUserReportGoToTheirOwnCallbacks() {
        ReportPresenter presenter = new ReportPresenter(new ReportContract.ReportView() {
            public void onReportStart() { }
            public void onReportSuccess(CommonResponse r) { calls.add("show reported"); }
            public void onReportSubmitted(BaseModel m) { calls.add("user reported"); }
            public void onReportFailed(BaseModel m) { calls.add("failed"); }
        });
        // The same presenter routes a target report to onReportSuccess and a comment report to
        // onReportSubmitted. A target report with an empty token goes to onReportFailed.
        presenter.reportTarget(token, "101", "3");
        assertEquals("show reported", await());
        presenter.reportComment(token, "3", "1");
        assertEquals("user reported", await());
        presenter.reportTarget("", "101", "3");
        assertEquals("failed", await());
        // The request log must contain the /user/user-illegal-report path from one of the three
        // calls above.
        assertTrue(backend.requestLog().toString().contains("/user/user-illegal-report"));
    }
}
