/*
 * Sends a user status update and reports the outcome to a StatusListener. updateUserStatus
 * enqueues the request with the base class's callback and returns without waiting; handleResponse
 * acts only on replies whose request URL is contained in the status-update endpoint string,
 * treating errorCode "0" as success and any other code as failure.
 */
package unnamed;

import cn.garretix.sightplus.domain.login.CommonResponse;

import retrofit2.Call;
import retrofit2.Response;

public class UserStatusRequester extends BasePresenter {
    private final SightPlusApi api;
    private final StatusCallbacks.StatusListener listener;


    public UserStatusRequester(StatusCallbacks.StatusListener listener) {
        this.listener = listener;
        this.api = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class);

    }

    public void updateUserStatus(String token, String id) {
        api.updateUserStatus(token, id).enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        String path = RetrofitFactory.getRequestUrl(call);
        if ("http://passport.vendor.example/mobile-v3/update-user-status".contains(path)) {
            CommonResponse body = (CommonResponse) response.body();
            // A null body, which Retrofit gives for non-2xx replies, calls neither listener
            // method.
            if (body != null) {
                if (body.errorCode.equals("0")) {
                    listener.onStatusUpdated(body);
                } else {
                    listener.onStatusUpdateFailed(body);
                }
            }
        }
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
        String path = RetrofitFactory.getRequestUrl(call);
        if ("http://passport.vendor.example/mobile-v3/update-user-status".contains(path)) {

        }
    }
}
