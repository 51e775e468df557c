/*
 * Sends follower-list, unfollow and follow requests through an API built by RetrofitFactory, and
 * routes the results to a FollowsCallback. All three calls are enqueued asynchronously with the
 * inherited getCallback(), and the overridden handlers pick the matching callback pair by request
 * URL. The callback is held through a SoftReference, so this presenter does not keep it alive.
 */
package unnamed;

import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.personal.follows.FollowsResponse;

import java.lang.ref.SoftReference;

import retrofit2.Call;
import retrofit2.Response;

public class FollowsPresenter extends BasePresenter {


    private final SightPlusApi api;
    /**
     * Once nothing else holds the callback strongly, it can be cleared under memory pressure, and
     * responses are then dropped without notice.
     */
    private final SoftReference<FollowsRequests.FollowsCallback> callbackRef;

    public FollowsPresenter(FollowsRequests.FollowsCallback callback) {
        callbackRef = new SoftReference<>(callback);
        RetrofitFactory rf = new RetrofitFactory();
        api = (SightPlusApi) rf.create(SightPlusApi.class);
    }

    /**
     * 获取关注
     */
    public void requestFollowers(String userId, String countryCode, int currentPage, int pageSize){
        Call<FollowsResponse> call = api.getFollowersList(userId, countryCode, currentPage, pageSize);
        // Results come back through handleResponse or handleFailure below.
        call.enqueue(getCallback());
    }

    /**
     * 取消关注
     */
    public void removeFriend(String token, String friendUserId){
        Call<CommonResponse> call = api.removeFriend(token, friendUserId);
        call.enqueue(getCallback());
    }

    /**
     * 添加关注
     */
    public void addFriend(String token, String friendUserId){
        Call<CommonResponse> call = api.addFriend(token, friendUserId);
        call.enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        // The request URL selects the callback pair: it matches when the fixed endpoint string
        // contains the tag.
        String tag = RetrofitFactory.getRequestUrl(call);
        if(callbackRef != null){
            FollowsRequests.FollowsCallback callback = callbackRef.get();
            if(callback != null){
                if("http://api.example/user/get-followers-list".contains(tag)) {
                    FollowsResponse mr = (FollowsResponse) response.body();
                    // A null body triggers no callback. An errorCode of "0" means success; any
                    // other value goes to failure with the parsed body.
                    if (mr != null) {
                        if (mr.errorCode.equals("0") && callback != null) {
                            callback.onSuccess(mr);
                        } else {
                            callback.onFailure(mr);
                        }
                    }
                }else if("http://api.example/user/remove-friend".contains(tag)){
                    CommonResponse cr = (CommonResponse) response.body();
                    if (cr != null) {
                        if (cr.errorCode.equals("0") && callback != null) {
                            callback.onRemoveSuccess(cr);
                        } else {
                            callback.onRemoveFailure(cr);
                        }
                    }
                }else if("http://api.example/user/add-friend".contains(tag)){
                    CommonResponse cr = (CommonResponse) response.body();
                    if (cr != null) {
                        if (cr.errorCode.equals("0") && callback != null) {
                            callback.onAddSuccess(cr);
                        } else {
                            callback.onAddFailure(cr);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
        String tag = RetrofitFactory.getRequestUrl(call);
        if(callbackRef != null){
            FollowsRequests.FollowsCallback callback = callbackRef.get();
            if(callback != null){
                if("http://api.example/user/get-followers-list".contains(tag)) {
                    // Transport failures pass null, so every failure handler must accept a null
                    // model.
                    callback.onFailure(null);
                }else if("http://api.example/user/remove-friend".contains(tag)){
                    callback.onRemoveFailure(null);
                }else if("http://api.example/user/add-friend".contains(tag)){
                    callback.onAddFailure(null);
                }
            }
        }
    }
}
