/*
 * Tests the person center against a stub HTTP backend started fresh for each test. Each test logs
 * a user in over real HTTP, copies the returned user into the app's preferences and builds the
 * page in Robolectric. It then clicks views and waits on the main looper until the screen or the
 * backend reaches an expected state. Own-page tests build the activity with no extras; other-user
 * tests pass a type, a user id and a nickname. The login, wait, click and image helpers are public
 * or package-level, so other tests reuse them.
 */
package cn.garretix.sightplus.domain.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.StubBackend;
import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.personal.fans.FansActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.Callable;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * The person center: one's own page with its counts and links, another user's page with follow,
 * chat and report.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterActivityTest {

    private StubBackend backend;

    @Before
    public void start() throws Exception {
        backend = StubBackend.start();
        // The stub's address goes into the backend.url system property before any page is built,
        // and stop removes it again once the server is down.
        System.setProperty("backend.url", backend.baseUrl());
    }

    @After
    public void stop() {
        backend.stop();
        System.clearProperty("backend.url");
    }

    /** Logs in on the backend and stores the user as the app's login does. */
    public static void logIn(StubBackend backend, String mobile, String password) throws Exception {
        // Logs in with a form post; the result object of the JSON reply is taken as the user
        // record.
        Request login = new Request.Builder().url(backend.baseUrl() + "/mobile-v3/login")
                .post(new FormBody.Builder().add("username", mobile).add("password", password).build()).build();
        JsonObject user = new JsonParser().parse(new OkHttpClient().newCall(login).execute().body().string())
                .getAsJsonObject().getAsJsonObject("result");
        SightPlusApplication app = (SightPlusApplication) RuntimeEnvironment.getApplication();
        android.content.SharedPreferences.Editor prefs = app.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        // Only primitive fields are copied, each as a string: for a result of
        // {"id":2,"tags":[...]} the preferences get id="2" and no tags entry, because nested
        // objects, arrays and JSON nulls are skipped.
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : user.entrySet()) {
            if (e.getValue().isJsonPrimitive()) prefs.putString(e.getKey(), e.getValue().getAsString());
        }
        // commit writes synchronously, so the values are in place before initUserInfo runs.
        prefs.commit();
        app.initUserInfo();
    }

    /**
     * Polls a condition while running the main looper, with up to 100 rounds of waiting at most
     * 100 ms and then running what is due. It stops early once the condition holds and fails the
     * test if it still does not hold after about ten seconds.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 100 && !condition.call(); i++) {
            looper.poll(100);
            looper.idle();
        }
        assertTrue(condition.call());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A click well after the last one, so the click aspect does not drop it as a double tap; the
     * debounce is cleared again after it, so no later test's first click counts as a second one.
     */
    public static void click(View view) throws Exception {
        // lastClickTime is static, hence the null receiver passed to setLong.
        java.lang.reflect.Field last = unnamed.ClickDebounce.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        view.performClick();
        // Runs what the click posted on the main looper before the debounce is reset, so the
        // click's effects are visible when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        last.setLong(null, 0L);
    }

    /**
     * Returns the class name of the activity the click started, or null if none.
     * getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only what
     * was started since the previous one.
     */
    private static String clickAndGetStarted(Activity activity, int id) throws Exception {
        click(activity.findViewById(id));
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void ownPageShowsTheCountsAndOpensFansAvatarAndProfile() throws Exception {
        logIn(backend, "13800000002", "123456");
        final PersonCenterActivity activity = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        // The page fills in asynchronously, so the test waits for the follows count of 1 before it
        // reads any other field.
        waitUntil(() -> "1".equals(text(activity, R.id.person_follows_num)));
        assertEquals("Bob", text(activity, R.id.person_name));
        assertEquals(FansActivity.class.getName(), clickAndGetStarted(activity, R.id.person_fans_c));
        assertEquals(ExpandImageActivity.class.getName(), clickAndGetStarted(activity, R.id.person_head));
        assertEquals(ProfileActivity.class.getName(), clickAndGetStarted(activity, R.id.person_edit_container));
    }

    private static PersonCenterActivity otherPage(String userId) {
        return Robolectric.buildActivity(PersonCenterActivity.class, new Intent()
                .putExtra("type", "type_other").putExtra("userId", userId).putExtra("nickName", "Carol")).setup().get();
    }

    @Test
    public void followingAnotherUserAndUnfollowingAfterTheConfirm() throws Exception {
        logIn(backend, "13800000002", "123456");
        final PersonCenterActivity activity = otherPage("3");
        waitUntil(() -> "1".equals(text(activity, R.id.person_fans_num)));
        // The started class is ignored here, and the helper is used only for its debounced click;
        // a follow raises the fans count from 1 to 2.
        clickAndGetStarted(activity, R.id.person_charge_follow_container);
        waitUntil(() -> "2".equals(text(activity, R.id.person_fans_num)));
        assertEquals(activity.getString(R.string.followed), text(activity, R.id.person_right_value));

        // Clicking again while followed shows a confirm dialog first, and the count drops back to
        // 1 only after its confirm is clicked.
        clickAndGetStarted(activity, R.id.person_charge_follow_container);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        waitUntil(() -> "1".equals(text(activity, R.id.person_fans_num)));
        assertEquals(activity.getString(R.string.follows), text(activity, R.id.person_right_value));
    }

    @Test
    public void chattingSpendsTwentyPointsAfterTheConfirmAndOpensTheChat() throws Exception {
        logIn(backend, "13800000002", "123456");
        final PersonCenterActivity activity = otherPage("3");
        waitUntil(() -> "1".equals(text(activity, R.id.person_fans_num)));
        clickAndGetStarted(activity, R.id.person_edit_container);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.consume_20_continue),
                ((TextView) dialog.findViewById(R.id.dialog_des)).getText().toString());
        click(dialog.findViewById(R.id.confirm));
        assertEquals(cn.garretix.sightplus.domain.im.ChatActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        String token = ((SightPlusApplication) activity.getApplication()).user().getToken();
        Request points = new Request.Builder().url(backend.baseUrl() + "/intergral/user-intergral")
                .post(new FormBody.Builder().add("token", token).build()).build();
        // Each round sends a fresh request, and the balance must read 0 once the 20 points are
        // spent, so the check passes only after the charge has reached the stub.
        waitUntil(() -> new OkHttpClient().newCall(points).execute().body().string().contains("\"intergral\":\"0\""));
    }

    @Test
    public void reportingAnotherUserOpensTheReportForTheUser() throws Exception {
        logIn(backend, "13800000002", "123456");
        PersonCenterActivity activity = otherPage("3");
        // The menu opens as a dialog, and its popup_delete item starts the report; the report must
        // carry the other user's id "3" and a type of 2, and a missing type extra would read as 0.
        clickAndGetStarted(activity, R.id.person_point);
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_delete).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals("3", report.getStringExtra("id"));
        assertEquals(2, report.getIntExtra("type", 0));
    }

    @Test
    public void aPhotoFromTheCameraBecomesTheBackground() throws Exception {
        logIn(backend, "13800000002", "123456");
        PersonCenterActivity activity = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        clickAndGetStarted(activity, R.id.person_blur_headbg);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.camera));
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The bitmap returned as the camera result's data extra is 4 wide and 2 high, so the width
        // check at the end tells it apart from a rotated copy.
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(4, 2, android.graphics.Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        String token = ((SightPlusApplication) activity.getApplication()).user().getToken();
        Request profile = new Request.Builder().url(backend.baseUrl() + "/mobile-v3/get-profile?token=" + token).build();
        // Waits until the profile holds an uploaded file's path, then fetches the profile once
        // more to read backgroundPic, since each response body can be read only once.
        waitUntil(() -> new OkHttpClient().newCall(profile).execute().body().string().contains("/files/"));
        String background = new JsonParser().parse(new OkHttpClient().newCall(profile).execute().body().string())
                .getAsJsonObject().getAsJsonObject("result").get("backgroundPic").getAsString();
        assertEquals(4, image(background).getWidth());
    }

    /** The picture the backend serves at this URL. */
    static java.awt.image.BufferedImage image(String url) throws Exception {
        // Downloads the whole body and decodes it with ImageIO; read returns null when no reader
        // recognises the bytes, so a caller that then reads the width fails with an exception.
        byte[] data = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        return javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(data));
    }
}
