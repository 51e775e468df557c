package cn.garretix.sightplus.domain.newfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.StubBackend;
import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.extract.ChoosePageActivity;
import cn.garretix.sightplus.domain.found.ShowListModel;
import cn.garretix.sightplus.domain.home.HomeActivity;
import cn.garretix.sightplus.domain.login.LoginActivity;
import cn.garretix.sightplus.domain.personal.PersonDynamicResponse;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import unnamed.DbManager;
import unnamed.MobileApi;
import unnamed.RetrofitFactory;
import unnamed.SightPlusApi;

/** Publishing from NewFeedActivity: cover, caption, privacy, upload, post and the share after it. */
@RunWith(RobolectricTestRunner.class)
public class NewFeedActivityTest {

    private StubBackend backend;
    private SightPlusApplication app;
    private File dir;

    @Before
    public void start() throws Exception {
        backend = StubBackend.start();
        System.setProperty("backend.url", backend.baseUrl());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = (SightPlusApplication) RuntimeEnvironment.getApplication();
        dir = new File(Environment.getExternalStorageDirectory(), "Pictures/SightPlus");
        dir.mkdirs();
        // The gallery database the app loads at start (the instance outlives a test, so load again).
        DbManager.getInstance(app).loadAll();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return DbManager.getInstance(app).isLoaded();
            }
        });
    }

    @After
    public void stop() {
        backend.stop();
        System.clearProperty("backend.url");
    }

    /**
     * Taps a view whose clicks go through the click aspect. It drops a tap that comes within 500 ms
     * of wall-clock time after the last one, so the taps are spaced as a user's are.
     */
    private void tap(View view) throws InterruptedException {
        Thread.sleep(510);
        view.performClick();
    }

    private void await(Callable<Boolean> done) throws Exception {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 100 && !done.call(); i++) {
            looper.poll(100);
            looper.idle();
        }
        assertTrue(done.call());
    }

    /** Signs in on the backend and hands the session to the app as the login screen does. */
    private String login(String mobile) throws Exception {
        Request login = new Request.Builder().url(backend.baseUrl() + "/mobile-v3/login")
                .post(new FormBody.Builder().add("username", mobile).add("password", "123456").build()).build();
        JsonObject user = new JsonParser().parse(new OkHttpClient().newCall(login).execute().body().string())
                .getAsJsonObject().getAsJsonObject("result");
        app.user().setToken(user.get("token").getAsString());
        app.user().setId(user.get("id").getAsString());
        return app.user().getToken();
    }

    private File file(String name, int size) throws Exception {
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
        return f;
    }

    /** The gallery's share bar: navigateToNewFeed, then the screen it starts. */
    private NewFeedActivity open(File media) {
        Activity gallery = Robolectric.buildActivity(Activity.class).setup().get();
        NavigateUtils.navigateToNewFeed(gallery, 1, media.getPath());
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        return Robolectric.buildActivity(NewFeedActivity.class, intent).setup().get();
    }

    private Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? shadowOf(app).getNextStartedActivity() : intent;
    }

    private PersonDynamicResponse.ResultBean.ItemsBean myLatestShow(String token) throws Exception {
        PersonDynamicResponse mine = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class)
                .getPersonalActivities(token, "", 20, 1).execute().body();
        return mine.result.items.get(0);
    }

    @Test
    public void aVideoWithAChosenCoverIsUploadedPostedAndShared() throws Exception {
        String token = login("13800000002");
        File video = file("clip.mp4", 4000);
        DataSource source = DataSource.toDataSource(video.getPath());
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(20000, 0));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        ShadowMediaMetadataRetriever.addFrame(source, 0, Bitmap.createBitmap(4, 8, Bitmap.Config.ARGB_8888));
        final NewFeedActivity feed = open(video);

        EditText caption = (EditText) feed.findViewById(R.id.etContent);
        TextView counter = (TextView) feed.findViewById(R.id.tvLeftCount);
        caption.setText("0123456789012345678901234567890123456789012");
        assertEquals(View.VISIBLE, counter.getVisibility());
        assertEquals("43/50", counter.getText().toString());
        caption.setText("My first AR show");
        assertEquals(View.GONE, counter.getVisibility());
        tap(feed.findViewById(R.id.share_go_hot));

        // The cover: ChoosePageActivity from the thumbnail, turned once, then finished.
        tap(feed.findViewById(R.id.thumbView));
        ChoosePageActivity cover = Robolectric.buildActivity(ChoosePageActivity.class, nextStarted(feed)).setup().get();
        TextureView preview = (TextureView) cover.findViewById(R.id.mTextureView);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 8, 8);
        cover.findViewById(R.id.edit_image_rotate).performClick();
        assertEquals(-90f, preview.getRotation(), 0f);
        cover.findViewById(R.id.edit_image_finish).performClick();
        assertTrue(cover.isFinishing());
        File coverFile = new File(dir, "icon/clip.jpg");
        assertTrue(coverFile.length() > 0);

        feed.findViewById(R.id.rightBtn).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return feed.isFinishing() && !ShareSDK.shares.isEmpty();
            }
        });
        Intent home = nextStarted(feed);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("FRAG_FOLLOW", home.getStringExtra("checkfragment"));

        PersonDynamicResponse.ResultBean.ItemsBean show = myLatestShow(token);
        assertEquals("My first AR show", show.desc);
        assertEquals("1", show.isHot);
        assertTrue(show.video.endsWith(".mp4"));
        byte[] uploadedCover = new OkHttpClient().newCall(new Request.Builder().url(show.photo).build()).execute().body().bytes();
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(coverFile.toPath()), uploadedCover));
        ShowListModel follow = new RetrofitFactory<MobileApi>().create(MobileApi.class)
                .getFollowShowList(token, "1", "20").execute().body();
        assertEquals(show.id, follow.getResult().getItems().get(0).getId());

        Map<String, Object> shared = ShareSDK.shares.get(ShareSDK.shares.size() - 1);
        assertEquals(WechatMoments.NAME, shared.get("platform"));
        assertEquals(show.shareUrl, shared.get("url"));
        assertEquals(app.getString(R.string.ssdk_oks_share_completed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPrivatePhotoIsPostedWithoutASharing() throws Exception {
        String token = login("13800000002");
        final int before = ShareSDK.shares.size();
        final NewFeedActivity feed = open(file("photo.jpg", 300));
        assertEquals(View.GONE, feed.findViewById(R.id.choose_page_group).getVisibility());
        ((EditText) feed.findViewById(R.id.etContent)).setText("A photo");
        tap(feed.findViewById(R.id.share_go_hot));
        tap(feed.findViewById(R.id.tvPrivacyTip));
        assertFalse(((android.widget.CheckBox) feed.findViewById(R.id.share_go_hot)).isChecked());

        feed.findViewById(R.id.rightBtn).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return feed.isFinishing();
            }
        });
        PersonDynamicResponse.ResultBean.ItemsBean show = myLatestShow(token);
        assertEquals("A photo", show.desc);
        assertEquals(1, show.enableToPublic);
        assertTrue(show.photo.endsWith(".jpg"));
        assertEquals(before, ShareSDK.shares.size());
    }

    @Test
    public void withoutLoginPublishingOpensTheLoginScreen() throws Exception {
        NewFeedActivity feed = open(file("clip.mp4", 100));
        feed.findViewById(R.id.rightBtn).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(feed).getComponent().getClassName());
        assertTrue(backend.requestLog().toString(), !backend.requestLog().toString().contains("getUploadTokenByType"));
    }

    @Test
    public void aBannedUserGetsTheBanDialog() throws Exception {
        login("13800000002");
        app.user().setPublishExpireTime(String.valueOf(System.currentTimeMillis() / 1000 + 86400));
        app.user().setForbidPublishType("1");
        NewFeedActivity feed = open(file("clip.mp4", 100));
        feed.findViewById(R.id.rightBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.user_bean_forbidden_forever),
                ((TextView) dialog.findViewById(R.id.dialog_des)).getText().toString());
        assertFalse(backend.requestLog().toString().contains("getUploadTokenByType"));
    }

    @Test
    public void aRefusedPostShowsUploadingFailed() throws Exception {
        login("13800000002");
        app.user().setToken("expired");
        final NewFeedActivity feed = open(file("photo.jpg", 300));
        feed.findViewById(R.id.rightBtn).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return app.getString(R.string.uploading_failed).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(feed.isFinishing());
    }
}
