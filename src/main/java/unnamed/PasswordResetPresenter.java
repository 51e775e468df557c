/*
 * Drives the password-reset flow against the API. Each public method enqueues one request on the
 * shared base callback. handleResponse identifies the reply by its URL among four literal
 * endpoints and casts the body to that endpoint's type: CommonResponse for the two SMS steps,
 * ResetPassSmsResponse for the password update and ProFileResponse for the profile. It then picks
 * the success or failure callback. handleFailure reports through onSendSmsFailure for every
 * request.
 */
package unnamed;

import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.login.ProFileResponse;
import cn.garretix.sightplus.domain.password.ResetPassSmsResponse;

import retrofit2.Call;
import retrofit2.Response;

public class PasswordResetPresenter extends BasePresenter {

    private final PasswordResetContract.PasswordResetView callback;
    private final SightPlusApi api;

    public PasswordResetPresenter(PasswordResetContract.PasswordResetView callback) {
        this.callback = callback;

        api = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class);
    }

    public void verifySmsCode(String phone, String code, String mail) {
        api.verifySmsCode(phone, code, mail).enqueue(getCallback());
    }

    public void sendFindPasswordSms(String phone, String mail) {
        api.sendFindPasswordSms(phone, mail).enqueue(getCallback());
    }

    public void updatePassword(String phone, String code, String mail, String password) {
        // The API receives phone, code, password, mail, which is a different order from this
        // method's parameters, so the API's signature decides where each value goes.
        api.updatePassword(phone, code, password, mail).enqueue(getCallback());
    }

    public void fetchProfile(SightPlusApplication application) {
        // Token and id come from the application's current user, so user() must return non-null
        // here.
        SightPlusApplication.UserInfo userInfo = application.user();
        String userToken = userInfo.getToken();
        String userId = userInfo.getId();
        api.getProfile(userToken, userId).enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);

        String url = RetrofitFactory.getUrl(call);
        // Branches are tried in order, and only the first whose literal endpoint contains the
        // call's URL runs.
        if ("http://passport.arapp.example/mobile-v3/send-find-password-sms-code".contains(url)) {
            CommonResponse commonResponse = (CommonResponse) response.body();
            if (commonResponse != null) {
                if (commonResponse.errorCode.equals("0")) {
                    callback.onSendSmsSuccess(commonResponse);
                } else {
                    callback.onSendSmsFailure(commonResponse);
                }
            }
        } else if ("http://passport.arapp.example/mobile-v3/verify-sms-code".contains(url)) {
            CommonResponse commonResponse = (CommonResponse) response.body();
            if (commonResponse != null) {
                if (commonResponse.errorCode.equals("0")) {
                    callback.onVerifySmsSuccess(commonResponse);
                } else {
                    callback.onVerifySmsFailure(commonResponse);
                }
            }
        } else if ("http://passport.arapp.example/mobile-v3/update-password".contains(url)) {
            // The body type changes per endpoint, and a cast that does not match the actual body
            // would throw ClassCastException.
            ResetPassSmsResponse commonResponse = (ResetPassSmsResponse) response.body();
            if (commonResponse != null) {
                // As in the other branches, "0" is success, other codes are failure and a null
                // body is ignored.
                if (commonResponse.errorCode.equals("0")) {
                    callback.onUpdatePasswordSuccess(commonResponse);
                } else {
                    callback.onUpdatePasswordFailure(commonResponse);
                }
            }
        } else if ("http://passport.arapp.example/mobile-v3/get-profile".contains(url)) {
            ProFileResponse commonResponse = (ProFileResponse) response.body();
            if (commonResponse != null) {
                if (commonResponse.errorCode.equals("0")) {
                    callback.onProfileSuccess(commonResponse);
                } else {
                    callback.onProfileFailure(commonResponse);
                }
            }
        }
    }


    @Override
    protected void handleFailure(Call call, Throwable throwable) {
        super.handleFailure(call, throwable);
        // Whatever request failed, the view always gets onSendSmsFailure with a null model.
        callback.onSendSmsFailure(null);
    }
}
