/*
 * Sends profile update and fetch requests and reports results to a ProfileUpdateListener. Both
 * public methods enqueue their request with the base class's callback and return without waiting;
 * handleResponse later tells replies apart by request URL and treats errorCode "0" as success.
 * Update replies go to onProfileUpdated or onProfileUpdateFailed, fetch replies to
 * onProfileUpdated2 or onProfileUpdateFailed2.
 */
package unnamed;

import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.login.ProFileResponse;

import retrofit2.Call;
import retrofit2.Response;

public class ProfileRequester extends BasePresenter {
    private final SightPlusApi api;
    private final ProfileUpdateCallbacks.ProfileUpdateListener listener;

    public ProfileRequester(ProfileUpdateCallbacks.ProfileUpdateListener listener) {
        this.listener = listener;
        this.api = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class);

    }

    public void updateProfile(String token, String username) {
        // Only the first argument (username) and the eighth (token) are filled; the other seven
        // are empty strings.
        api.updateProfile(username, "", "", "", "", "", "", token, "")
                .enqueue(getCallback());
    }

    public void loadProfile(SightPlusApplication application) {
        final SightPlusApplication.UserInfo userInfo = application.user();
        String token = userInfo.getToken();
        String id = userInfo.getId();
        api.getProfile(token, id).enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        String path = RetrofitFactory.getRequestUrl(call);
        if ("http://passport.vendor.example/mobile-v3/update-profile".contains(path)) {
            CommonResponse body = (CommonResponse) response.body();
            // A null body, which Retrofit gives for non-2xx replies, calls no listener method.
            if (body != null) {
                if (body.errorCode.equals("0")) {
                    listener.onProfileUpdated(body);
                } else {
                    listener.onProfileUpdateFailed(body);
                }
            }
        } else if ("http://passport.vendor.example/mobile-v3/get-profile".contains(path)) {
            ProFileResponse body = (ProFileResponse) response.body();
            if (body != null) {
                if (body.errorCode.equals("0")) {
                    listener.onProfileUpdated2(body);
                } else {
                    listener.onProfileUpdateFailed2(body);
                }
            }
        }
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
        // Every call here, including one for a loadProfile request, reaches the listener as
        // onProfileUpdateFailed(null), so the listener must accept null.
        listener.onProfileUpdateFailed(null);
    }
}
