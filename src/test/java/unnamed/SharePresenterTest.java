/*
 * Drives SharePresenter through the QR share flow against the stub. It requests an upload token
 * for the cover and one for the video, builds file URLs from them, and shares as a guest. It then
 * attempts a user share with an unknown token. The view records callback names and models in
 * parallel lists, and await(n) pumps the main looper until exactly n callbacks exist.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calletix.weldevo.commonframe.base.BaseModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedLooper;

import java.util.ArrayList;
import java.util.List;

import backend.StubBackend;
import cn.garretix.sightplus.ResponseModel.ReturnResponse;
import cn.garretix.sightplus.ResponseModel.Token;
import cn.garretix.sightplus.ResponseModel.addActivity;

/** The QR share's requests: the cover and video upload tokens, then the share. */
@RunWith(RobolectricTestRunner.class)
public class SharePresenterTest {

    private StubBackend backend;
    private final List<String> calls = new ArrayList<>();
    private final List<BaseModel> models = new ArrayList<>();

    private final ShareContract.ShareView view = new ShareContract.ShareView() {
        public void onShareTokenSuccess(BaseModel m) { record("shareToken", m); }
        public void onShareTokenFailure(BaseModel m) { record("shareTokenFailure", m); }
        public void onTokenSuccess(BaseModel m) { record("token", m); }
        public void onTokenFailure(BaseModel m) { record("tokenFailure", m); }
        public void onShareSuccess(BaseModel m) { record("share", m); }
        public void onShareFailure(BaseModel m) { record("shareFailure", m); }
    };

    /**
     * Name and model are appended together, so models.get(i) is the reply behind calls.get(i).
     */
    private void record(String call, BaseModel model) {
        calls.add(call);
        models.add(model);
    }

    @Before
    public void start() throws Exception {
        backend = StubBackend.start();
        System.setProperty("backend.url", backend.baseUrl());
    }

    @After
    public void stop() {
        // Here the property is cleared before the stub is stopped.
        System.clearProperty("backend.url");
        backend.stop();
    }

    private void await(int n) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 100 && calls.size() < n; i++) {
            looper.poll(100);
            looper.idle();
        }
        // The exact count makes an unexpected extra callback fail the test.
        assertEquals(n, calls.size());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void tokensForCoverAndVideoThenAGuestShareAndAUserShareWithoutLogin() {
        SharePresenter presenter = new SharePresenter(view);
        presenter.requestShareToken();
        await(1);
        presenter.requestVideoToken();
        await(2);
        // The first two replies, in request order, are unwrapped with getM into their Token.
        Token cover = ((ReturnResponse<Token>) models.get(0)).getM();
        Token video = ((ReturnResponse<Token>) models.get(1)).getM();
        // The key prefixes tell the cover token and the video token apart.
        assertTrue(cover.getKey().startsWith("image/"));
        assertTrue(video.getKey().startsWith("video/"));

        // Each file URL joins the token's asset URL, its key and an extension.
        presenter.requestShareAnonymous("", cover.getAssetUrl() + cover.getKey() + ".jpg",
                video.getAssetUrl() + video.getKey() + ".mp4", "desc", "", "", "", "0", "model", "35");
        await(3);
        assertEquals("share", calls.get(2));
        // A non-empty share URL in the reply shows that the guest share was accepted.
        assertTrue(((ReturnResponse<addActivity>) models.get(2)).getM().getShareUrl().length() > 0);

        // The stub rejects "no-such-token", so this share must end in shareFailure.
        presenter.requestShare("no-such-token", "p", "v", "desc", "", "", "", "0", "model", "35");
        await(4);
        assertEquals("shareFailure", calls.get(3));
    }
}
