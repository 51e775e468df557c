/*
 * Sends a login request with a token and a language through the login API and reports the outcome
 * to a login callback. The shared callback's response and failure handlers both match the request
 * by its URL. Success needs a non-null body whose error code is "0". Any other code passes the
 * body to onLoginFailure, while a transport failure passes null. The callback must therefore
 * accept a null model.
 */
package unnamed;

import cn.garretix.sightplus.domain.login.CommonResponse;

import retrofit2.Call;
import retrofit2.Response;

public class LoginDuibaPresenter extends BasePresenter {
    private LoginContract.LoginCallback callback;
    private DuiBaLoginApi api;

    public LoginDuibaPresenter(LoginContract.LoginCallback callback) {
        this.callback = callback;
        api = new RetrofitFactory<DuiBaLoginApi>().create(DuiBaLoginApi.class);
    }

    public void loginDuiba(String token, String lang) {
        api.loginDuiBa(token, lang).enqueue(getCallback());
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
        String url = RetrofitFactory.getUrl(call);
        if ("http://mobile-api.example/intergral/login-dui-ba".contains(url)) {
            callback.onLoginFailure(null);
        }
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        String url = RetrofitFactory.getUrl(call);
        if ("http://mobile-api.example/intergral/login-dui-ba".contains(url)) {
            CommonResponse model = (CommonResponse) response.body();
            // A null body is reported as a failure with a null model.
            if (model != null) {
                if (model.errorCode.equals("0")) {
                    callback.onLoginSuccess(model);
                } else {
                    callback.onLoginFailure(model);
                }
            } else {
                callback.onLoginFailure(null);
            }
        }
    }
}
