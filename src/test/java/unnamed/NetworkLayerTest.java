package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calletix.weldevo.commonframe.base.BaseModel;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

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
 * Requests of the presenters and the tracker, sent through backend.url to a small server of the
 * test's own that answers errorCode "0" and records "METHOD /path?query body".
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    private HttpServer server;
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private final List<String> viewCalls = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
            byte[] reply = "{\"errorCode\":\"0\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        System.setProperty("backend.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("backend.url");
    }

    private final FansContract.FansView view = new FansContract.FansView() {
        public void onFansLoaded(BaseModel data) { viewCalls.add("fansLoaded " + data.getClass().getSimpleName()); }
        public void onFansFailed(BaseModel data) { viewCalls.add("fansFailed " + data); }
        public void onRemoveSuccess(BaseModel data) { viewCalls.add("removeSuccess"); }
        public void onRemoveFailed(BaseModel data) { viewCalls.add("removeFailed " + data); }
        public void onAddSuccess(BaseModel data) { viewCalls.add("addSuccess " + data.getClass().getSimpleName()); }
        public void onAddFailed(BaseModel data) { viewCalls.add("addFailed " + data); }
    };

    /** Runs the main looper until the view has had n calls (replies arrive on the main thread). */
    private void awaitViewCalls(int n) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 100 && viewCalls.size() < n; i++) {
            looper.poll(100);
            looper.idle();
        }
        assertEquals(n, viewCalls.size());
    }

    @Test
    public void eachReplyReachesTheBranchOfItsPath() throws Exception {
        FansPresenter presenter = new FansPresenter(view);
        presenter.fetchFans("tok", "u1", 1, 20);
        awaitViewCalls(1);
        presenter.addFriend("tok", "u2");
        awaitViewCalls(2);

        assertEquals("fansLoaded " + FansResponse.class.getSimpleName(), viewCalls.get(0));
        assertEquals("addSuccess " + CommonResponse.class.getSimpleName(), viewCalls.get(1));
        String fans = requests.poll(5, TimeUnit.SECONDS);
        assertTrue(fans, fans.startsWith("POST /user/get-fans-list "));
        assertTrue(fans, fans.contains("token=tok") && fans.contains("userId=u1"));
        assertTrue(requests.poll(5, TimeUnit.SECONDS).startsWith("POST /user/add-friend "));
    }

    @Test
    public void aFailedRequestReachesHandleFailure() throws Exception {
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        closed.close();
        System.setProperty("backend.url", "http://127.0.0.1:" + closed.getLocalPort());
        new FansPresenter(view).addFriend("tok", "u2");
        awaitViewCalls(1);
        assertEquals("addFailed null", viewCalls.get(0));
    }

    @Test
    public void aTrackedEventArrivesWithItsNameAndParameters() throws Exception {
        Ixvito.getInstance(RuntimeEnvironment.getApplication());
        Map<String, String> params = new HashMap<>();
        params.put("ieid", "42");
        TrackerBuilder.create().eventTracker().trackEvent("MeAlbumButton", params)
                .send(RequestCallbackFactory.create());

        String request = requests.poll(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertTrue(request, request.startsWith("POST /ixvito/track "));
        assertTrue(request, request.contains("event=event"));
        assertTrue(request, request.contains("\"eventName\":\"MeAlbumButton\""));
        assertTrue(request, request.contains("\"udVariable\":{\"ieid\":\"42\"}"));
    }
}
