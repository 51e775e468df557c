/*
 * Sends fans-list, remove-friend and add-friend requests and reports each result to a FansView
 * held through a SoftReference. All three requests share BasePresenter's callback, so
 * handleResponse and handleFailure tell them apart by the call's URL. A body with errorCode "0"
 * goes to the matching success method, any other code goes to the failure method, and a null body
 * is dropped. A transport failure calls the matching failure method with a null model.
 */
package unnamed;

import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.personal.fans.FansResponse;

import java.lang.ref.SoftReference;

import retrofit2.Call;
import retrofit2.Response;

public class FansPresenter extends BasePresenter {
    private final SoftReference<FansContract.FansView> viewRef;
    private final SightPlusApi api;

    public FansPresenter(FansContract.FansView view) {
        viewRef = new SoftReference<>(view);
        api = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class);
    }
    public void fetchFans(String userId, String token, int page, int pageSize) {
        api.getFansList(userId, token, page, pageSize).enqueue(getCallback());
    }
    /**
     * Takes token first and userId second, the reverse of fetchFans, which takes userId first;
     * addFriend uses the same order as this method.
     */
    public void removeFriend(String token, String userId) {
        api.removeFriend(token, userId).enqueue(getCallback());
    }
    public void addFriend(String token, String userId) {
        api.addFriend(token, userId).enqueue(getCallback());
    }
    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        // Dispatch checks this URL against the three fixed endpoint strings in turn; a call that
        // matches none of them reaches no view method.
        String url = RetrofitFactory.getUrl(call);
        if (null != viewRef) {
            FansContract.FansView view = viewRef.get();
            // Once the view has been cleared, results are discarded instead of being passed to it.
            if (view == null) return;
            if ("http://api.example/user/get-fans-list".contains(url)) {
                FansResponse res = (FansResponse) response.body();
                if (res != null) {
                    // errorCode is compared with equals, so a body whose errorCode is null throws
                    // here and reaches neither callback.
                    if (res.errorCode.equals("0") && view != null) {
                        view.onFansLoaded(res);
                    } else {
                        view.onFansFailed(res);
                    }
                }
            } else if ("http://api.example/user/remove-friend".contains(url)) {
                CommonResponse removeResponse = (CommonResponse) response.body();
                if (removeResponse != null) {
                    if (removeResponse.errorCode.equals("0") && view != null) {
                        view.onRemoveSuccess(removeResponse);
                    } else {
                        view.onRemoveFailed(removeResponse);
                    }
                }
            } else if ("http://api.example/user/add-friend".contains(url)) {
                CommonResponse addResponse = (CommonResponse) response.body();
                if (addResponse != null) {
                    if (addResponse.errorCode.equals("0") && view != null) {
                        view.onAddSuccess(addResponse);
                    } else {
                        view.onAddFailed(addResponse);
                    }
                }
            }
        }
    }
    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
        String url = RetrofitFactory.getUrl(call);
        if (null != viewRef) {
            FansContract.FansView view = viewRef.get();
            if (view == null) return;
            if ("http://api.example/user/get-fans-list".contains(url)) {
                // Failure methods receive null here, so the view must handle a missing model as
                // well as an error body.
                view.onFansFailed(null);
            } else if ("http://api.example/user/remove-friend".contains(url)) {
                view.onRemoveFailed(null);
            } else if ("http://api.example/user/add-friend".contains(url)) {
                view.onAddFailed(null);
            }
        }
    }
}
