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

    /** Logs the user in at the backend and stores the session where the app keeps it. */
    private String login(String mobile) throws Exception {
        String body = post("/mobile-v3/login", "username", mobile, "password", "123456");
        JsonObject user = new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("result");
        SightPlusApplication app = (SightPlusApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("user", 0).edit().putString("token", user.get("token").getAsString())
                .putString("id", user.get("id").getAsString()).putString("nickname", user.get("nickname").getAsString())
                .commit();
        app.initUserInfo();
        return user.get("token").getAsString();
    }

    private String post(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request request = new Request.Builder().url(backend.baseUrl() + path).post(form.build()).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    private void openHome() {
        home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("main_splash") == null);
    }

    private void waitFor(Callable<Boolean> done) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        try {
            for (int i = 0; i < 300 && !done.call(); i++) {
                looper.poll(20);
                looper.idleFor(100, TimeUnit.MILLISECONDS);
            }
            assertTrue("waited 30 s", done.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment f : home.homeFragment.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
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
        waitFor(() -> texts(follows).contains("Alice"));
        assertTrue(!texts(follows).contains("Carol"));
        View featured = page(ShowCardFragment.class).getView();
        waitFor(() -> texts(featured).contains("Carol"));
        assertTrue(texts(featured).contains("Alice"));
    }
}
