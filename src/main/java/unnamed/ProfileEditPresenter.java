/*
 * Sends a profile update that carries only the mail and fetches the current profile, reporting
 * both through a FriendListener. Replies are routed by URL. An update-profile reply goes to
 * onFriendRemoved or onFriendRemoveFailed, and a get-profile reply goes to onProfileUpdated2 or
 * onProfileUpdateFailed2. Any failure is reported as onFriendRemoveFailed.
 */
package unnamed;

import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.login.ProFileResponse;

import retrofit2.Call;
import retrofit2.Response;

public class ProfileEditPresenter extends BasePresenter {

    private final FriendCallbacks.FriendListener callback;
    private final SightPlusApi api;

    public ProfileEditPresenter(FriendCallbacks.FriendListener callback) {
        this.callback = callback;
        api = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class);
    }

    public void updateProfile(String mail, String userToken) {
        // The token is the first argument and the mail the seventh; every other field is sent as
        // an empty string.
        api.updateProfile(userToken, "", "", "","","", mail,"","").enqueue(getCallback());
    }

    public void fetchProfile(SightPlusApplication application) {
        SightPlusApplication.UserInfo userInfo = application.user();
        String userToken = userInfo.getToken();
        String userId = userInfo.getId();
        // Token and id are read from the application's current user, which must be non-null.
        api.getProfile(userToken, userId).enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);

        String url = RetrofitFactory.getUrl(call);
        // Matches when the call's URL is contained in the literal update-profile string; otherwise
        // the get-profile string is tried.
        if ("http://passport.arapp.example/mobile-v3/update-profile".contains(url)) {
            CommonResponse commonResponse = (CommonResponse) response.body();
            if (commonResponse != null) {
                // "0" is success; other codes go to the failure method with the body, and a null
                // body is ignored.
                if (commonResponse.errorCode.equals("0")) {
                    callback.onFriendRemoved(commonResponse);
                } else {
                    callback.onFriendRemoveFailed(commonResponse);
                }
            }
        } else if ("http://passport.arapp.example/mobile-v3/get-profile".contains(url)) {
            ProFileResponse commonResponse = (ProFileResponse) response.body();
            if (commonResponse != null) {
                if (commonResponse.errorCode.equals("0")) {
                    callback.onProfileUpdated2(commonResponse);
                } else {
                    callback.onProfileUpdateFailed2(commonResponse);
                }
            }
        }
    }


    @Override
    protected void handleFailure(Call call, Throwable throwable) {
        super.handleFailure(call, throwable);
        // Transport failures on either request end up here with a null model.
        callback.onFriendRemoveFailed(null);
    }
}
