/*
 * Issues change-password and add-password requests and maps each reply onto a PasswordView. Both
 * requests share the one base callback, so handleResponse and handleFailure tell them apart by the
 * call's URL, compared against two literal endpoints, before choosing a success or a failure
 * method.
 */
package unnamed;

import cn.garretix.sightplus.domain.login.CommonResponse;

import retrofit2.Call;
import retrofit2.Response;

public class PasswordPresenter extends BasePresenter {

    private final PasswordContract2.PasswordView callback;
    private final SightPlusApi api;

    public PasswordPresenter(PasswordContract2.PasswordView callback) {
        this.callback = callback;

        api = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class);
    }

    public void updatePassword(String userId, String oldPass, String newPass) {
        api.changePassword(userId, oldPass, newPass).enqueue(getCallback());
    }

    public void addPassword(String token, String pass) {
        api.addPassword(token, pass).enqueue(getCallback());
    }


    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);

        String url = RetrofitFactory.getUrl(call);
        // A branch matches when the call's URL is contained in the literal endpoint string; the
        // add-password test runs only if this one fails.
        if ("http://passport.arapp.example/mobile-v3/update-password".contains(url)) {
            CommonResponse commonResponse = (CommonResponse) response.body();
            if (commonResponse != null) {
                // "0" is success and any other code is failure, with the body passed along; a null
                // body produces no callback.
                if (commonResponse.errorCode.equals("0")){
                    callback.onUpdatePasswordSuccess(commonResponse);
                } else {
                    callback.onUpdatePasswordFailure(commonResponse);
                }
            }
        } else if ("http://passport.arapp.example/mobile-v3/add-password".contains(url)) {
            CommonResponse commonResponse = (CommonResponse) response.body();
            if (commonResponse != null) {
                if (commonResponse.errorCode.equals("0")){
                    callback.onAddPasswordSuccess(commonResponse);
                } else {
                    callback.onAddPasswordFailure(commonResponse);
                }
            }
        }
    }


    @Override
    protected void handleFailure(Call call, Throwable throwable) {
        super.handleFailure(call, throwable);
        String url = RetrofitFactory.getUrl(call);
        // For a transport or conversion failure, the matching failure method gets null instead of
        // a model, so implementations must accept null.
        if ("http://passport.arapp.example/mobile-v3/update-password".contains(url)) {
            callback.onUpdatePasswordFailure(null);
        } else if ("http://passport.arapp.example/mobile-v3/add-password".contains(url)) {
            callback.onAddPasswordFailure(null);
        }
    }
}
