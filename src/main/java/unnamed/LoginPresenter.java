/*
 * Sends the three login-related requests and reports each reply to its pair of view callbacks. All
 * requests share one callback, so both overrides pick the request by comparing the call's URL with
 * fixed addresses in a fixed order.
 */
package unnamed;

import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.login.LoginResponse;
import cn.garretix.sightplus.domain.login.ProFileResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Phone login, platform login and the profile load that follows a phone login, reported to the
 * login screen.
 */
public class LoginPresenter extends BasePresenter {

    private final LoginContract.LoginView view;
    private final SightPlusApi api;

    public LoginPresenter(LoginContract.LoginView view) {
        this.view = view;
        api = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class);
    }

    public void login(String phone, String password, String zoneCode) {
        api.login(phone, password, zoneCode).enqueue(getCallback());
    }

    public void loginByPlatform(String openId, String token, String type, String avatar, String nickName) {
        api.loginByPlatform(openId, token, type, avatar, nickName).enqueue(getCallback());
    }

    /**
     * Loads only the profile, for the token and id the application already holds. No password is
     * sent, and the result arrives as onProfileSuccess or onProfileFailure.
     */
    public void autoLogin(SightPlusApplication app) {
        SightPlusApplication.UserInfo user = app.user();
        api.getProfile(user.getToken(), user.getId()).enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        // endsWith: the URL of login-by-platform also contains the path of login.
        String url = RetrofitFactory.getUrl(call);
        // Trace: for the platform address itself, endsWith holds and this branch runs. For the
        // plain login address it does not hold, because the fixed string ends in "-by-platform",
        // so the contains test below takes that URL.
        if ("http://passport.calletix.com/mobile-v3/login-by-platform".endsWith(url)) {
            LoginResponse res = (LoginResponse) response.body();
            // Success needs a body with errorCode "0". A missing body goes to the failure callback
            // as null.
            if (res != null && "0".equals(res.errorCode)) {
                view.onPlatformLoginSuccess(res);
            } else {
                view.onPlatformLoginFailure(res);
            }
        } else if ("http://passport.calletix.com/mobile-v3/login".contains(url)) {
            LoginResponse res = (LoginResponse) response.body();
            if (res != null && "0".equals(res.errorCode)) {
                view.onLoginSuccess(res);
            } else {
                view.onLoginFailure(res);
            }
        } else if ("http://passport.calletix.com/mobile-v3/get-profile".contains(url)) {
            // Reached only for the profile address. A reply whose URL matches none of the three
            // tests gets no callback at all.
            ProFileResponse res = (ProFileResponse) response.body();
            if (res != null && "0".equals(res.errorCode)) {
                view.onProfileSuccess(res);
            } else {
                view.onProfileFailure(res);
            }
        }
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        String url = RetrofitFactory.getUrl(call);
        if ("http://passport.calletix.com/mobile-v3/login-by-platform".endsWith(url)) {
            view.onPlatformLoginFailure(null);
        } else if ("http://passport.calletix.com/mobile-v3/login".contains(url)) {
            view.onLoginFailure(null);
        } else {
            // Unlike in handleResponse, any call that is neither a platform login nor a phone
            // login is reported here as a profile failure.
            view.onProfileFailure(null);
        }
    }
}
