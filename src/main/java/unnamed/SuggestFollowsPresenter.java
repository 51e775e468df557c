/*
 * Sends friend add and remove requests and two paged user-list requests through SightPlusApi,
 * using BasePresenter's shared callback, and reports to a SuggestFollowsListener. handleResponse
 * routes each reply by its request URL through an else-if chain and treats errorCode "0" as
 * success. Both list replies reuse the suggestModel field. handleFailure covers only the two list
 * endpoints.
 */
package unnamed;

import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.suggestfollows.SuggestFollowsModel;

import retrofit2.Call;
import retrofit2.Response;

public class SuggestFollowsPresenter extends BasePresenter {

    private SuggestFollowsCallbacks.SuggestFollowsListener listener;
    private SightPlusApi api;
    /**
     * Holds whichever list reply arrived last, recommended users or community masters.
     */
    private SuggestFollowsModel suggestModel;

    public SuggestFollowsPresenter(SuggestFollowsCallbacks.SuggestFollowsListener l) {
        this.listener = l;
        api = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class);
    }

    public void addFriend(String token, String userId) {
        api.addFriend(token, userId).enqueue(getCallback());
    }

    public void removeFriend(String token, String userId) {
        api.removeFriend(token, userId).enqueue(getCallback());
    }

    public void loadSuggestFollows(String token, String localIds, String page) {
        api.getRecommendedUsers(token, localIds, page).enqueue(getCallback());
    }

    public void loadCommunityMasters(String token, String localIds, String page) {
        api.getCommunityMasters(token, localIds, page).enqueue(getCallback());
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
        String api = RetrofitFactory.getUrl(call);
        // Add friend and remove friend have no branch here, so a network failure on them calls no
        // listener method.
        if ("http://app-api.example/user/get-recommend-user-list".contains(api)) {
            listener.onRecommendFailed();
        }else if("http://app-api.example/user/get-community-master-list".contains(api)){
            listener.onCommunityMasterFailed();
        }

    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        String api = RetrofitFactory.getUrl(call);
        // Each test asks whether the request URL is contained in the endpoint string, and the
        // first match wins.
        if ("http://app-api.example/user/get-recommend-user-list".contains(api)) {
            suggestModel = (SuggestFollowsModel) response.body();
            if( suggestModel != null){
                if (suggestModel.getErrorCode().equals("0")) {
                    listener.onRecommendLoaded(suggestModel);
                } else {
                    listener.onRecommendFailed();
                }
            }else{
                listener.onRecommendFailed();
            }
        }else if("http://app-api.example/user/add-friend".contains(api)){
            // An empty body calls neither onAddFriendSuccess nor onAddFriendFailed. The list
            // branches, by contrast, report an empty body as a failure.
            CommonResponse response1 = (CommonResponse) response.body();
            if( response1 != null){
                if (response1.errorCode.equals("0")) {
                    listener.onAddFriendSuccess(response1);
                } else {
                    listener.onAddFriendFailed(response1);
                }
            }

        }else if("http://app-api.example/user/remove-friend".contains(api)){
            // As with add friend, only a non-null body reaches a callback.
            CommonResponse response1 = (CommonResponse) response.body();
            if( response1 != null){
                if (response1.errorCode.equals("0")) {
                    listener.onRemoveFriendSuccess(response1);
                } else {
                    listener.onRemoveFriendFailed(response1);
                }
            }
        }else if("http://app-api.example/user/get-community-master-list".contains(api)){

            // Works like the recommend branch but reports through the community-master callbacks.
            suggestModel = (SuggestFollowsModel) response.body();
            if( suggestModel != null){
                if (suggestModel.getErrorCode().equals("0")) {
                    listener.onCommunityMasterLoaded(suggestModel);
                } else {
                    listener.onCommunityMasterFailed();
                }
            }else{
                listener.onCommunityMasterFailed();
            }
        }
    }
}
