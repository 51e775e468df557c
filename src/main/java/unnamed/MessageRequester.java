package unnamed;

import cn.garretix.sightplus.ResponseModel.AppVersionResponse;
import cn.garretix.sightplus.domain.login.LoginResponse;
import cn.garretix.sightplus.domain.message.UnReadNumBean;
import cn.garretix.sightplus.push.PushModel;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends unread-count, version, login and show-detail requests and routes responses by request URL.
 */
public class MessageRequester extends BasePresenter {
    private final SightPlusApi api;
    private final MessageCallbacks.MessageListener listener;


    public MessageRequester(MessageCallbacks.MessageListener listener) {
        this.listener = listener;
        this.api = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class);
    }

    public void login(String token, String id) {
        api.getUnreadCount(token, id).enqueue(getCallback());
    }

    public void loadUnreadCount(String id) {
        api.getLatestVersion(id).enqueue(getCallback());
    }

    public void checkAppVersion(String id) {
        api.reLogin(id, "", "", "").enqueue(getCallback());
    }

    public void loadShowDetail(String token, String id) {
        api.getShowDetail(token, id).enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        String path = RetrofitFactory.getRequestUrl(call);
        // The branch matches only when the request URL is contained in this literal, for example
        // with no query string.
        if ("http://mobile-appv3.vendor.example/message-center/get-unread-like-comment-follow-count".contains(path)) {
            UnReadNumBean body = (UnReadNumBean) response.body();
            if (body != null) {
                // Putting the constant first makes a null errorCode count as failure instead of
                // throwing.
                if ("0".equals(body.errorCode)) {
                    listener.onUnreadCountLoaded(body);
                } else {
                    listener.onUnreadCountFailed(body);
                }
            }
        } else if ("http://passport.vendor.example/mobile-v3/login".contains(path)) {
            LoginResponse body = (LoginResponse) response.body();
            if (body != null) {
                if ("0".equals(body.errorCode)) {
                    listener.onLoginSuccess(body);
                } else {
                    listener.onLoginFailed(body);
                }
            }
        } else if ("http://mobile-appv3.vendor.example/show/get-show-detail-by-activity-id".contains(path)) {
            PushModel body = (PushModel) response.body();
            if (body != null) {
                if ("0".equals(body.getErrorCode())) {
                    listener.onDetailLoaded(body);
                } else {
                    listener.onDetailFailed(body);
                }
            }

        } else {
            AppVersionResponse body = (AppVersionResponse) response.body();
            // errorCode is not checked here. A null body calls onVersionFailed with null.
            if (body != null) {
                listener.onVersionLoaded(body);
            } else {
                listener.onVersionFailed(body);
            }
        }
    }

    /**
     * Failures are not forwarded, so the listener hears nothing when a request fails.
     */
    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
    }
}
