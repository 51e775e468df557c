/*
 * Checks the network layer end to end against a StubBackend chosen through backend.url. A
 * FansContract view records each callback's branch name and model in parallel lists, and await
 * pumps the paused main looper until a condition holds. The tests show four things: FansPresenter
 * replies land in the branch of their request; Retrofit calls keep their path and query and
 * RetrofitFactory can read both back; a refused connection reaches the failure branch with no
 * model; and a tracker event is posted to /collect with its name and parameters.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.StubBackend;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ixvito.sdk.Ixvito;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;

import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.personal.fans.FansResponse;

/**
 * Requests of a presenter and of the tracker, sent through backend.url to the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    private StubBackend backend;
    private final List<BaseModel> replies = Collections.synchronizedList(new ArrayList<BaseModel>());
    private final List<String> branches = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startBackend() {
        backend = StubBackend.start();
        System.setProperty("backend.url", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("backend.url");
    }

    /**
     * Each method tags its branch by name, so the tests can tell which callback fired, not only
     * that one did.
     */
    private final FansContract.FansView view = new FansContract.FansView() {
        public void onFansLoaded(BaseModel data) { reply("fansLoaded", data); }
        public void onFansFailed(BaseModel data) { reply("fansFailed", data); }
        public void onRemoveSuccess(BaseModel data) { reply("removeSuccess", data); }
        public void onRemoveFailed(BaseModel data) { reply("removeFailed", data); }
        public void onAddSuccess(BaseModel data) { reply("addSuccess", data); }
        public void onAddFailed(BaseModel data) { reply("addFailed", data); }
    };

    /**
     * Branch and model are appended together, so the same index matches across the two lists.
     */
    private void reply(String branch, BaseModel data) {
        branches.add(branch);
        replies.add(data);
    }

    /** Runs the main looper (where replies are handed on) until the condition holds. */
    private void await(java.util.function.BooleanSupplier condition) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // The condition is checked before each round, so one that already holds returns at once.
        // After 100 rounds the assertion below reports the failure.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            looper.poll(100);
            looper.idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void eachReplyReachesTheBranchOfItsPath() {
        FansPresenter presenter = new FansPresenter(view);
        // An empty token and user "1", page 1 with 20 per page. The stub answers with two fans.
        presenter.fetchFans("", "1", 1, 20);
        await(() -> branches.size() == 1);
        // The stub refuses the unknown token with errorCode 100000. That reply reaches addFailed
        // carrying a CommonResponse.
        presenter.addFriend("not-a-token", "3");
        // Waiting between the two requests fixes the order of both the branches and the request
        // log.
        await(() -> branches.size() == 2);

        assertEquals("fansLoaded", branches.get(0));
        assertEquals(2, ((FansResponse) replies.get(0)).result.items.size());
        assertEquals("addFailed", branches.get(1));
        assertEquals("100000", ((CommonResponse) replies.get(1)).errorCode);
        List<String> log = backend.requestLog();
        // Log entries begin with the method and path. Passing the entry as the message shows it if
        // the check fails.
        assertTrue(log.get(0), log.get(0).startsWith("POST /user/get-fans-list"));
        assertTrue(log.get(1), log.get(1).startsWith("POST /user/add-friend"));
    }

    @Test
    public void requestsKeepPathAndQueryAndGetUrlIsThePath() throws Exception {
        // execute() is synchronous, so this test needs no looper.
        retrofit2.Call<?> call = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class)
                .getLatestVersion("en");
        assertEquals("0", ((cn.garretix.sightplus.ResponseModel.AppVersionResponse) call.execute().body())
                .errorCode);
        // The stub logs the path together with its query string.
        assertEquals("GET /basic/get-latest-version?lang=en", backend.requestLog().get(0).trim());
        // getUrl gives the path without the query, while getQueryParam reads a single query value.
        assertEquals("/basic/get-latest-version", RetrofitFactory.getUrl(call));
        assertEquals("en", RetrofitFactory.getQueryParam(call, "lang"));
    }

    @Test
    public void aFailedRequestReachesHandleFailure() throws Exception {
        // Binding to port 0 takes a free port. Closing it at once leaves nothing listening there,
        // so the connection is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        System.setProperty("backend.url", "http://127.0.0.1:" + closed.getLocalPort());
        new FansPresenter(view).addFriend("tok", "2");
        await(() -> branches.size() == 1);
        assertEquals("addFailed", branches.get(0));
        // A transport failure hands the failure branch a null model, unlike the refused add above.
        assertNull(replies.get(0));
    }

    @Test
    public void aTrackedEventArrivesWithItsNameAndParameters() throws Exception {
        Ixvito.getInstance(RuntimeEnvironment.getApplication());
        Map<String, String> params = new HashMap<>();
        params.put("ieid", "42");
        TrackerBuilder.create().eventTracker().trackEvent("MeAlbumButton", params)
                .send(RequestCallbackFactory.create());

        await(() -> backend.requestLog().size() == 1);
        // The request is URL-decoded before the JSON fragments are searched for.
        String request = URLDecoder.decode(backend.requestLog().get(0), "UTF-8");
        assertTrue(request, request.startsWith("POST /collect "));
        assertTrue(request, request.contains("event=event"));
        assertTrue(request, request.contains("\"eventName\":\"MeAlbumButton\""));
        // The parameters map shows up as the udVariable object next to eventName.
        assertTrue(request, request.contains("\"udVariable\":{\"ieid\":\"42\"}"));
    }
}
