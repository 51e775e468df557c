/*
 * Exercises GalleryActivity, opened with the "me" gallery extra, over files written under
 * Pictures/SightPlus on external storage. Before each test the DbManager singleton is reset by
 * reflection and a StubBackend is started with backend.url pointing at it; stop() undoes both.
 * Every tap goes through ChooseVideoActivityTest.nextClick() first. The tests cover the page
 * counter, sharing to NewFeedActivity, a delete that needs a confirm and removes the file only
 * when the activity finishes, the QR share that asks for a login and then uploads and posts, and
 * the empty state whose buttons need a network.
 */
package cn.garretix.sightplus.domain.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.StubBackend;
import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.found.FoundActivity;
import cn.garretix.sightplus.domain.newfeed.NewFeedActivity;
import cn.garretix.sightplus.domain.login.LoginActivity;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import unnamed.Action;
import unnamed.DbManager;
import unnamed.EventBus;
import unnamed.Subscription;

/** The gallery pager: i/N, delete with confirm, share to the publish screen, and the QR share. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    private StubBackend backend;
    private File photo;
    private File video;

    @Before
    public void files() throws Exception {
        // A fresh process: the database singleton of an earlier test's application is dropped.
        java.lang.reflect.Field db = DbManager.class.getDeclaredField("instance");
        db.setAccessible(true);
        // The target is null because the field is static.
        db.set(null, null);
        backend = StubBackend.start();
        System.setProperty("backend.url", backend.baseUrl());
        photo = MediaViewActivityTest.media("a.jpg");
        // The photo is set one minute older than b.mp4. The first test expects the video's path
        // from the share on page 1/2, so the newer file comes first.
        photo.setLastModified(System.currentTimeMillis() - 60000);
        video = MediaViewActivityTest.media("b.mp4");
        // Written under icon/ with the video's base name; the gallery still counts two pages.
        MediaViewActivityTest.media("icon/b.jpg");
    }

    @After
    public void stop() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    /**
     * Opens the pager with gallery set to "me"; the tests expect it to list the files written in
     * files().
     */
    private GalleryActivity open() {
        return Robolectric.buildActivity(GalleryActivity.class, new Intent().putExtra("gallery", "me")).setup().get();
    }

    /**
     * Every tap in this class goes through here, so ChooseVideoActivityTest.nextClick() runs
     * before each one.
     */
    private static void click(View view) throws Exception {
        ChooseVideoActivityTest.nextClick();
        view.performClick();
    }

    @Test
    public void countsPagesSharesToThePublishScreenAndDeletesAfterAConfirm() throws Exception {
        GalleryActivity activity = open();
        TextView count = (TextView) activity.findViewById(R.id.countText);
        assertEquals("1/2", count.getText().toString());

        click(activity.findViewById(R.id.gallery_share_bar));
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewFeedActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(video.getPath(), publish.getStringExtra("path"));

        // After the confirm the counter drops to 1/1, but b.mp4 stays on disk until the activity
        // finishes.
        click(activity.findViewById(R.id.deleteBtn));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm text for a local file does not mention comments.
        assertFalse(((TextView) confirm.findViewById(R.id.dialog_des)).getText().toString().contains("comment"));
        click(confirm.findViewById(R.id.confirm));
        assertEquals("1/1", count.getText().toString());
        assertTrue(video.exists());

        final List<String> updates = new ArrayList<>();
        // Subscribed just before finish(), so only the updates sent while finishing are counted;
        // exactly one is expected.
        Subscription<String> subscription = EventBus.getInstance().subscribe("UPDATE_LOCAL_GALLERY", String.class);
        subscription.setAction(new Action<String>() {
            @Override
            public void call(String s) {
                updates.add(s);
            }
        });
        // Finishing removes the deleted video from disk and keeps the photo.
        activity.finish();
        EventBus.getInstance().unsubscribe("UPDATE_LOCAL_GALLERY", subscription);
        assertFalse(video.exists());
        assertTrue(photo.exists());
        assertEquals(1, updates.size());
    }

    @Test
    public void theQrShareAsksForALoginThenUploadsAndShowsTheCode() throws Exception {
        // Setting the qrcode preference to "open" makes the QR button visible, as the next
        // assertion checks.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("qrcode", "open").commit();
        GalleryActivity activity = open();
        View qr = activity.findViewById(R.id.ib_qr_code);
        assertEquals(View.VISIBLE, qr.getVisibility());
        click(qr);
        // With no user signed in, the first QR tap only starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Logs in over HTTP as the second test account to get a token, writes id and token into
        // the "user" preferences, and then calls initUserInfo().
        Request login = new Request.Builder().url(backend.baseUrl() + "/mobile-v3/login")
                .post(new FormBody.Builder().add("username", "13800000002").add("password", "123456").build()).build();
        String body = new OkHttpClient().newCall(login).execute().body().string();
        String token = new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("result").get("token").getAsString();
        SightPlusApplication app = (SightPlusApplication) activity.getApplication();
        app.getSharedPreferences("user", 0).edit().putString("id", "2").putString("token", token).commit();
        app.initUserInfo();
        // Up to 100 rounds of a 100 ms poll plus running main-looper work, until the gallery
        // database reports that it is loaded.
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        DbManager db = DbManager.getInstance(app);
        for (int i = 0; i < 100 && !db.isLoaded(); i++) {
            looper.poll(100);
            looper.idle();
        }

        // This second tap, now signed in, uploads and posts; shareUrl is set when that finishes.
        click(qr);
        for (int i = 0; i < 100 && activity.shareUrl == null; i++) {
            looper.poll(100);
            looper.idle();
        }
        // The request log is the failure message, so a failure shows which calls were made.
        assertNotNull(backend.requestLog().toString(), activity.shareUrl);
        String log = backend.requestLog().toString();
        // One upload each for the image and the video, then the add-activity post carrying the
        // token.
        assertTrue(log, log.contains("type=image, POST /") && log.contains("type=video, POST /")
                && log.contains("POST /activity/add-activity token=" + token));
        // The dialog's generated-code view is shown, and the QR image has a drawable.
        assertEquals(View.VISIBLE, activity.dialog.findView(R.id.qr_code_generated).getVisibility());
        assertNotNull(((ImageView) activity.dialog.findView(R.id.iv_qr_code)).getDrawable());
    }

    @Test
    public void anEmptyFolderShowsTheEmptyViewAndEveryButtonNeedsTheNetwork() throws Exception {
        // Both media files are deleted before opening, so only the icon file is left and the
        // gallery counts as empty.
        assertTrue(photo.delete() && video.delete());
        GalleryActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gallery_no).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gallery_share_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ib_qr_code).getVisibility());

        click(activity.findViewById(R.id.gallery_go));
        Intent discover = shadowOf(activity).getNextStartedActivity();
        assertEquals(FoundActivity.class.getName(), discover.getComponent().getClassName());
        assertEquals("found", discover.getStringExtra("frag"));

        // With no active network, the same button starts nothing and a toast shows scan_net_wrong.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        click(activity.findViewById(R.id.gallery_go));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The toast's text is read from the R.id.text TextView inside its view.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(activity.getString(R.string.scan_net_wrong), toast.getText().toString());
    }
}
