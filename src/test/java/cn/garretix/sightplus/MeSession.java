package cn.garretix.sightplus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowPausedLooper;

import java.util.concurrent.Callable;

import backend.StubBackend;
import cn.garretix.sightplus.domain.login.LoginResponse;
import cn.garretix.sightplus.general.utils.ProfileUtil;
import cn.garretix.sightplus.general.utils.Toaster;
import unnamed.RetrofitFactory;
import unnamed.SightPlusApi;

/**
 * For the Me area's tests: the stand-in backend, a user logged in as LoginActivity leaves one
 * (the login answer stored by ProfileUtil), and waiting on the main looper for a reply.
 */
public final class MeSession {
    public final StubBackend backend = StubBackend.start();

    public MeSession() throws Exception {
        // Points backend.url at this test's stub backend; stop() clears it again.
        System.setProperty("backend.url", backend.baseUrl());
        forgetTaps();
    }

    public MeSession login(String phone, String password) throws Exception {
        LoginResponse login = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class)
                .login(phone, password, "86").execute().body();
        // Stores the login answer as LoginActivity leaves it, through JSON so ProfileUtil sees the
        // same field names.
        ProfileUtil.updateFromJSON(SightPlusApplication.getApplication(), new JSONObject(new Gson().toJson(login.result)));
        return this;
    }

    /** Runs the main looper (and its clock) until the condition holds (at most 10 s). */
    public static void await(Callable<Boolean> condition) throws Exception {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // At most 100 rounds of 100 ms, a 10-second ceiling. It returns without failing when the
        // condition never holds.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            // poll waits up to 100 ms of real time for messages posted from other threads, such as
            // network replies; idleFor then moves the looper's clock.
            looper.poll(100);
            looper.idleFor(java.time.Duration.ofMillis(100));
        }
        looper.idle();
    }

    /** As between two taps of a user: the looper runs a second on and the debouncers forget the last tap. */
    public static void pause() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        forgetTaps();
    }

    /**
     * The click aspect's ClickDebounce drops taps within 500 ms of the wall clock; ButterKnife's
     * debouncer stays off until its looper runs, which an earlier test's looper may never have.
     */
    private static void forgetTaps() throws Exception {
        java.lang.reflect.Field last = unnamed.ClickDebounce.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Zero makes the next tap count as the first one.
        last.setLong(null, 0);
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // A static flag shared by all listeners, forced on so a tap is never lost to an earlier
        // test's looper.
        enabled.setBoolean(null, true);
    }

    /** The text of the app's last custom toast. */
    public static String lastToast() {
        // Null when no toast has been shown yet.
        return Toaster.getmToast() == null ? null
                : ((TextView) Toaster.getmToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /** Idles the looper first: ButterKnife's debouncer re-enables clicks through a posted message. */
    public void stop() throws Exception {
        await(() -> true);
        // The looper is drained first, so queued replies are handled before the backend goes away.
        backend.stop();
        System.clearProperty("backend.url");
    }
}
