/*
 * Sends follow and unfollow requests through SightPlusApi and turns each reply into one of four
 * callbacks on the view. Both requests are queued with the same base-class callback. The two
 * overrides therefore tell them apart by the call's URL.
 */
package unnamed;

import cn.garretix.sightplus.domain.login.CommonResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Follows and unfollows a user; the reply goes to the matching success or failure callback.
 */
public class FollowPresenter extends BasePresenter {

    private FollowContract.FollowCallback view;
    private SightPlusApi api;

    public FollowPresenter(FollowContract.FollowCallback view) {
        this.view = view;
        api = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class);
    }

    public void follow(String token, String userId) {
        api.addFriend(token, userId).enqueue(getCallback());
    }

    public void unfollow(String token, String userId) {
        api.removeFriend(token, userId).enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        CommonResponse model = (CommonResponse) response.body();
        // Success needs a body whose errorCode is "0". A missing body counts as a failure, and the
        // failure callback then gets null.
        boolean ok = model != null && "0".equals(model.errorCode);
        // A call counts as a follow when its URL is found inside the add-friend address. Every
        // other call is treated as an unfollow.
        if ("http://api.example/user/add-friend".contains(RetrofitFactory.getUrl(call))) {
            if (ok) {
                view.onFollowSuccess(model);
            } else {
                view.onFollowFailed(model);
            }
        } else if (ok) {
            view.onUnfollowSuccess(model);
        } else {
            view.onUnfollowFailed(model);
        }
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        // A network failure has no body, so the matching failure callback gets null.
        super.handleFailure(call, t);
        if ("http://api.example/user/add-friend".contains(RetrofitFactory.getUrl(call))) {
            view.onFollowFailed(null);
        } else {
            view.onUnfollowFailed(null);
        }
    }
}
