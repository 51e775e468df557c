/*
 * Runs ShareLoginHelper for a platform and captures the array its listener's onSuccess receives.
 * The fields read from that array are then sent through the Retrofit loginByPlatform call to the
 * stub. The single test signs in with QQ twice and with WeChat once, and compares the account ids
 * that come back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StubBackend;
import cn.garretix.sightplus.domain.login.LoginResponse;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Third-party sign-in: ShareLoginHelper hands LoginActivity the user in the positions it reads
 * (0 platform, 1 open id, 2 token, 4 name, 5 icon), and login-by-platform with them creates the
 * account once and finds it the next time.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareLoginHelperTest {

    private Object[] signIn(String platform) {
        // A one-element holder lets the anonymous listener hand the array back. It stays null if
        // onSuccess never runs.
        final Object[][] result = new Object[1][];
        ShareLoginHelper helper = new ShareLoginHelper();
        helper.setPlatformName(platform);
        helper.setLoginListener(new ShareLoginListener() {
            public boolean onSuccess(Object[] objs, HashMap<String, Object> hashMap) {
                result[0] = objs;
                return true;
            }
            public void onCancel() { }
            public void onError(String ex) { }
            public void onNoClient(String platName) { }
        });
        helper.login(RuntimeEnvironment.getApplication());
        // Idling the main looper delivers any posted callback before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    private String loginByPlatform(Object[] user, String type) throws Exception {
        // The arguments are taken from positions 1, 2, 5 and 4: open id, token, icon and name,
        // with the type in between.
        LoginResponse res = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class)
                .loginByPlatform((String) user[1], (String) user[2], type, (String) user[5], (String) user[4])
                .execute().body();
        assertEquals("0", res.errorCode);
        return res.result.getId();
    }

    @Test
    public void platformUserSignsInAndIsFoundAgain() throws Exception {
        StubBackend backend = StubBackend.start();
        System.setProperty("backend.url", backend.baseUrl());
        try {
            Object[] qq = signIn(QQ.NAME);
            assertEquals(QQ.NAME, qq[0]);
            // "2" is the type sent for QQ and "1" the type sent for WeChat.
            String id = loginByPlatform(qq, "2");
            // A second QQ sign-in must return the same account id. A WeChat sign-in must get a
            // different one.
            assertEquals(id, loginByPlatform(signIn(QQ.NAME), "2"));
            assertNotEquals(id, loginByPlatform(signIn(Wechat.NAME), "1"));
        } finally {
            backend.stop();
            System.clearProperty("backend.url");
        }
    }
}
