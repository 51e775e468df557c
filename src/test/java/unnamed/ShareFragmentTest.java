/*
 * Opens the share sheet, either directly with a show fetched from StubBackend or from the settings
 * screen's recommend row, and taps each of the seven platform buttons in turn. ShareSDK.shares
 * gains one map per share, and the test reads the platform and content of the new entry. The test
 * object registers on EventBusHolder.mainBus, so onEvent collects each ShareComplete posted, and
 * the tests expect one per share along with the toast.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.StubBackend;
import cn.garretix.sightplus.UI.Me.SettingsActivity;
import cn.garretix.sightplus.domain.found.ShowListModel;
import cn.garretix.sightplus.domain.play.ShareComplete;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import com.miya.app.R;

/** The share sheet: one tap on a platform shares the show or the app to it and reports the result. */
@RunWith(RobolectricTestRunner.class)
public class ShareFragmentTest {

    /**
     * RADIOS and PLATFORMS are parallel arrays: index i pairs a button id with the platform name
     * its share must record. Index 3, QZone.NAME, is the one the tests expect to carry a picture
     * and not the link.
     */
    private static final int[] RADIOS = {R.id.share_pengyou, R.id.share_friends, R.id.share_weibo, R.id.share_qq_zone,
            R.id.share_qq_friend, R.id.share_facebook_friend, R.id.share_twitter_friend};
    private static final String[] PLATFORMS = {WechatMoments.NAME, Wechat.NAME, SinaWeibo.NAME, QZone.NAME, QQ.NAME,
            Facebook.NAME, Twitter.NAME};

    private StubBackend backend;
    private final List<ShareComplete> completed = new ArrayList<>();

    /**
     * Called through the bus for each ShareComplete posted between start and stop, which register
     * and unregister this instance.
     */
    public void onEvent(ShareComplete event) {
        completed.add(event);
    }

    @Before
    public void start() {
        backend = StubBackend.start();
        System.setProperty("backend.url", backend.baseUrl());
        EventBusHolder.mainBus.register(this);
    }

    @After
    public void stop() {
        EventBusHolder.mainBus.unregister(this);
        backend.stop();
        System.clearProperty("backend.url");
    }

    /** Taps the platform; the stand-in SDK records the share and reports it done on the main looper. */
    private Map<String, Object> share(ShareFragment sheet, int radio) {
        // The size is taken before the click, so the returned map is the one this tap added.
        // Asserting exactly one new entry fails on both a missing share and a double share.
        int before = ShareSDK.shares.size();
        sheet.getDialog().findViewById(radio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, ShareSDK.shares.size());
        return ShareSDK.shares.get(before);
    }

    @Test
    public void fromAShowEachPlatformGetsItsLink() throws Exception {
        // The show is the first item of the backend's show list, fetched through Retrofit.
        ShowListModel.ResultEntity.ItemsEntity show = new RetrofitFactory<MobileApi>().create(MobileApi.class)
                .getShowList("1", "", "").execute().body().getResult().getItems().get(0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (int i = 0; i < RADIOS.length; i++) {
            // A new sheet is built and shown for every platform, all on the same host under the
            // tag "share".
            ShareFragment sheet = ShareFragment.newInstance("5", show);
            sheet.show(host.getSupportFragmentManager(), "share");
            shadowOf(Looper.getMainLooper()).idle();
            Map<String, Object> shared = share(sheet, RADIOS[i]);
            assertEquals(PLATFORMS[i], shared.get("platform"));
            // QZone gets the cover picture, the others the show's page (a link card, or text for Twitter).
            assertTrue(shared.toString(), shared.toString().contains(i == 3 ? show.getPhoto() : show.getShareUrl()));
            assertEquals("Share completed", ShadowToast.getTextOfLatestToast());
        }
        // Seven platforms must give seven ShareComplete events, one each.
        assertEquals(RADIOS.length, completed.size());
    }

    @Test
    public void aShareThatCompletesAfterTheSheetIsGoneStillReportsIt() throws Exception {
        ShowListModel.ResultEntity.ItemsEntity show = new RetrofitFactory<MobileApi>().create(MobileApi.class)
                .getShowList("1", "", "").execute().body().getResult().getItems().get(0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareFragment sheet = ShareFragment.newInstance("5", show);
        sheet.show(host.getSupportFragmentManager(), "share");
        shadowOf(Looper.getMainLooper()).idle();
        // No idle runs between the tap and the sheet closing, so the platform's answer is still
        // queued when the sheet goes.
        sheet.getDialog().findViewById(R.id.share_friends).performClick();
        // The sheet closes before the platform answers, as when the user comes back from WeChat.
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast and exactly one event still arrive after the sheet is gone.
        assertEquals("Share completed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, completed.size());
    }

    @Test
    public void fromTheSettingsEachPlatformGetsTheAppLink() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (int i = 0; i < RADIOS.length; i++) {
            // The settings rows go through the click aspect, which drops a tap within 500 ms
            // (wall clock) of the last one.
            Thread.sleep(510);
            settings.findViewById(cn.garretix.sightplus.R.id.settings_recommend).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The settings screen adds the sheet under the tag "share", and that is how it is
            // found here.
            ShareFragment sheet = (ShareFragment) settings.getSupportFragmentManager().findFragmentByTag("share");
            Map<String, Object> shared = share(sheet, RADIOS[i]);
            assertEquals(PLATFORMS[i], shared.get("platform"));
            // As with a show, index 3 must carry the picture file name, and the other platforms
            // the recommend page path.
            assertTrue(shared.toString(), shared.toString().contains(i == 3 ? "shareApp.png" : "/recommend/en_us/recommend.html"));
            // The settings screen shows the result (the sheet itself shows none for the app link).
            assertEquals("Shared", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        }
        // Each of the seven rounds must have posted exactly one ShareComplete.
        assertEquals(RADIOS.length, completed.size());
    }
}
