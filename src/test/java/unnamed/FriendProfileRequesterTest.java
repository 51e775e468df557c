/*
 * Drives FriendProfileRequester against a local StubBackend. Setup logs a user in over plain
 * OkHttp to get a token, then builds the listener as a dynamic proxy that records each callback's
 * name and reply model. Every request is followed by await, which pumps the paused main looper
 * until exactly one more callback has arrived and returns its name. followStatusOf reloads the
 * profile so each step of the test can read the follow flag the backend now reports.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.StubBackend;
import cn.garretix.sightplus.domain.login.ProFileResponse;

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
 * The person center's requester: follow and unfollow reach add-friend and remove-friend and come
 * back under their own names, and the profile shows the new follow state.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendProfileRequesterTest {

    private StubBackend backend;
    private String token;
    /**
     * The proxy appends to calls and models together, so index i in one list matches index i in
     * the other. Both are synchronized so the test's reads see every addition whatever thread
     * makes it.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private final List<BaseModel> models = Collections.synchronizedList(new ArrayList<BaseModel>());
    private FriendProfileRequester requester;

    @Before
    public void start() throws Exception {
        backend = StubBackend.start();
        // Set before any request is made, so the requester's calls reach the stub. It is cleared
        // again in stop so later tests don't inherit it.
        System.setProperty("backend.url", backend.baseUrl());
        Request login = new Request.Builder().url(backend.baseUrl() + "/mobile-v3/login")
                .post(new FormBody.Builder().add("username", "13800000002").add("password", "123456").build()).build();
        String body = new OkHttpClient().newCall(login).execute().body().string();
        // The token sits at result.token in the login reply. The same token is used for every
        // request in the test.
        token = new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("result").get("token").getAsString();
        FriendProfileCallbacks.FriendProfileListener listener = (FriendProfileCallbacks.FriendProfileListener)
                Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{FriendProfileCallbacks.FriendProfileListener.class}, (proxy, method, args) -> {
                            // Calls such as equals, hashCode and toString on the proxy are
                            // answered by the test object itself, so they are never recorded as
                            // callbacks.
                            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                            // The first argument of each listener method is cast to BaseModel and
                            // stored before the method name.
                            models.add((BaseModel) args[0]);
                            calls.add(method.getName());
                            return null;
                        });
        requester = new FriendProfileRequester(listener);
    }

    @After
    public void stop() {
        backend.stop();
        System.clearProperty("backend.url");
    }

    private String await() {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // n is the count after exactly one new callback. For example, with two already recorded,
        // await waits for a third and returns calls.get(2).
        int n = calls.size() + 1;
        // At most 100 rounds. Each round waits briefly for a posted message and then runs
        // everything that is due, so replies handed to the main thread get delivered.
        for (int i = 0; i < 100 && calls.size() < n; i++) {
            looper.poll(100);
            looper.idle();
        }
        // This is an exact count rather than at least n, so an extra, unexpected callback also
        // fails the test.
        assertEquals(n, calls.size());
        return calls.get(n - 1);
    }

    private String followStatusOf(String userId) {
        requester.loadProfile(token, userId);
        assertEquals("onProfileLoaded", await());
        // The last model is the profile reply that was just delivered. Its follow flag is a
        // string.
        return ((ProFileResponse) models.get(models.size() - 1)).result.getFollowUserStatus();
    }

    @Test
    public void followThenUnfollowChangesTheFollowState() {
        // The test starts from "0" so that adding and then removing the friend each visibly flip
        // the flag. The stub's state carries across calls within one test.
        assertEquals("0", followStatusOf("3"));
        requester.addFriend(token, "3");
        assertEquals("onFriendAdded", await());
        assertEquals("1", followStatusOf("3"));
        requester.removeFriend(token, "3");
        assertEquals("onFriendRemoved", await());
        assertEquals("0", followStatusOf("3"));
    }
}
