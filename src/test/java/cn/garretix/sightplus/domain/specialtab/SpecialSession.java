package cn.garretix.sightplus.domain.specialtab;

import android.content.Context;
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

import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in backend and the home screen for the catalogue, suggested-follows and search tests:
 * a user signs in as the login screen would leave them (the "user" preferences), the launcher
 * activity starts, and the tests wait on the main looper for the backend's replies.
 */
public class SpecialSession {

    public final StubBackend backend;
    public HomeActivity home;
    public String token = "";

    public SpecialSession() throws Exception {
        backend = StubBackend.start();
        System.setProperty("backend.url", backend.baseUrl());
    }

    public void stop() {
        backend.stop();
        System.clearProperty("backend.url");
    }

    /** Signs the user in with the backend and stores the session where the app reads it. */
    public void login(String mobile, String password) throws Exception {
        JsonObject result = post("/mobile-v3/login", "username", mobile, "password", password).getAsJsonObject("result");
        token = result.get("token").getAsString();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("token", token)
                .putString("id", result.get("id").getAsString()).commit();
        ((SightPlusApplication) app).initUserInfo();
    }

    /** One call to the backend as another client would make it (form fields name, value, ...). */
    public JsonObject post(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(backend.baseUrl() + path).post(form.build()).build();
        return new JsonParser().parse(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    public HomeActivity launch() {
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.getSupportFragmentManager().findFragmentByTag("main_splash") == null;
            }
        });
        return home;
    }

    /** Runs the main looper (replies from the backend arrive on it) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        boolean ok = false;
        int i;
        for (i = 0; i < 200 && !ok; i++) {
            looper.poll(50);
            looper.idleFor(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                ok = condition.call();
            } catch (Exception e) {
                ok = false;
            }
        }
        assertTrue("timed out", ok);
    }

    public Fragment overlay(String tag) {
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The first visible view under root showing exactly this text, or null. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
