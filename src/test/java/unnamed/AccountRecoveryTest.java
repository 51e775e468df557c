/*
 * Sends SMS-code requests through SmsCodePresenter and AccountApiCallback to a StubBackend, whose
 * address goes in the backend.url system property. It checks which callback each request produces
 * and with which error code. One dynamic proxy implements both listener interfaces and records
 * each call as the method name plus the first argument's errorCode. Each step takes one recorded
 * entry before the next request, so entries pair with requests in order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedLooper;

import backend.StubBackend;
import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.login.LoginResponse;

/**
 * The SMS steps of the forgotten-password and change-phone pages (SmsCodePresenter,
 * AccountApiCallback) against the stand-in backend: each call reaches the endpoint its name says
 * and reports to the callback of that job.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRecoveryTest {

    private static final String PHONE = "13800000001";
    private StubBackend backend;
    /**
     * Synchronized so that appends made while a callback runs do not race the test thread's reads
     * and removes.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private final Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{AccountContract.AccountListener.class, SmsCodeContract.SmsCodeListener.class},
            (proxy, method, args) -> {
                // A null first argument is recorded as null; any other first argument is cast to
                // CommonResponse for its errorCode, e.g. onCodeVerifyFailed 101002.
                calls.add(method.getName() + " " + (args[0] == null ? null : ((CommonResponse) args[0]).errorCode));
                return null;
            });
    private final AccountApiCallback account = new AccountApiCallback((AccountContract.AccountListener) listener);

    @Before
    public void start() {
        backend = StubBackend.start();
        // Each test starts its own backend, and the property is cleared after it so that it does
        // not leak into other test classes.
        System.setProperty("backend.url", backend.baseUrl());
    }

    @After
    public void stop() {
        backend.stop();
        System.clearProperty("backend.url");
    }

    /**
     * Polls the paused main looper up to 100 times, 100 ms each, about ten seconds, and runs any
     * posted callbacks. It then takes the oldest recorded call. If none arrived, remove(0) throws
     * and the test fails.
     */
    private String awaitCall() {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 100 && calls.isEmpty(); i++) {
            looper.poll(100);
            looper.idle();
        }
        return calls.remove(0);
    }

    @Test
    public void forgottenPasswordCodeIsSentAndVerified() {
        new SmsCodePresenter((SmsCodeContract.SmsCodeListener) listener).sendFindPasswordCode(PHONE, "86");
        assertEquals("onSendFindPasswordSuccess 0", awaitCall());

        account.verifySmsCode(PHONE, "bad", "86");
        // A wrong code reports onCodeVerifyFailed with 101002.
        assertEquals("onCodeVerifyFailed 101002", awaitCall());

        account.sendFindPasswordCode(PHONE, "86");
        assertEquals("onRequestSucceeded 0", awaitCall());
        // backend.smsCode gives the code the backend issued for this phone, so this verification
        // uses a valid code.
        account.verifySmsCode(PHONE, backend.smsCode(PHONE), "86");
        assertEquals("onCodeVerified 0", awaitCall());
    }

    @Test
    public void newPhoneIsBoundWithItsCode() throws Exception {
        // Logs in synchronously through Retrofit to get the token that the update-mobile calls
        // need.
        LoginResponse login = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class)
                .login(PHONE, "123456", "86").execute().body();
        String token = login.result.getToken();
        String newPhone = "13900000099";

        account.sendUpdateMobileCode(token, newPhone, "86");
        assertEquals("onCodeSent 0", awaitCall());
        account.updateProfile(token, newPhone, "bad", "86");
        assertEquals("onMobileChangeFailed 101002", awaitCall());
        account.updateProfile(token, newPhone, backend.smsCode(newPhone), "86");
        assertEquals("onMobileChanged 0", awaitCall());

        // The presenter's request for 13800000002 reports through its failure callback with
        // 101005.
        new SmsCodePresenter((SmsCodeContract.SmsCodeListener) listener).sendUpdateMobileCode(token, "13800000002", "86");
        assertEquals("onSendUpdateMobileFailure 101005", awaitCall());
    }
}
