/*
 * Requests a user's liked activities and reports the result to a FavoritesRequests.Callback2 held
 * through a SoftReference. BasePresenter's callback drives handleResponse and handleFailure. Both
 * act only when the call's URL matches the like-list endpoint and the view can still be reached.
 */
package unnamed;

import cn.garretix.sightplus.domain.personal.favorites.FavoritesResponse;

import java.lang.ref.SoftReference;

import retrofit2.Call;
import retrofit2.Response;

public class FavoritesPresenter extends BasePresenter {
    private final SoftReference<FavoritesRequests.Callback2> viewRef;
    private final SightPlusApi api;

    public FavoritesPresenter(FavoritesRequests.Callback2 view) {
        viewRef = new SoftReference<>(view);
        api = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class);
    }

    public void fetchLikedActivities(String userId, String token, String start, String size) {
        // start and size are passed on as strings, and the API's last argument is always null.
        api.getLikedActivities(userId, token, start, size, null).enqueue(getCallback());
    }
    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        String url = RetrofitFactory.getUrl(call);
        if (null != viewRef) {
            FavoritesRequests.Callback2 view = viewRef.get();
            if (view == null) return;
            if ("http://api.example/user-like/get-activity-like-list".contains(url)) {
                FavoritesResponse res = (FavoritesResponse) response.body();
                if (res != null) {
                    // errorCode "0" calls onSuccess and any other code calls onFailure with the
                    // body. A null body reports nothing, and a transport failure calls
                    // onFailure(null).
                    if (res.errorCode.equals("0")) {
                        view.onSuccess(res);
                    } else {
                        view.onFailure(res);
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
            FavoritesRequests.Callback2 view = viewRef.get();
            if (view == null) return;
            if ("http://api.example/user-like/get-activity-like-list".contains(url)) {
                view.onFailure(null);
            }
        }
    }
}
