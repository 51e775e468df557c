/*
 * Requests one page of the followed-shows list through Retrofit and reports the result to a
 * FollowView. Responses pass through the base presenter first. Only a non-null body with error
 * code "0" from the follow-list endpoint reaches onShowListLoaded. Any request failure calls
 * onLoadFailed.
 */
package unnamed;

import cn.garretix.sightplus.domain.found.ShowListModel;
import cn.garretix.sightplus.general.utils.ArLog;

import retrofit2.Call;
import retrofit2.Response;

public class FollowListPresenter extends BasePresenter {

    private FollowContract.FollowView view;
    private ShowListModel showList;
    private MobileApi api;

    public FollowListPresenter(FollowContract.FollowView followView) {
        this.view = followView;
        api = new RetrofitFactory<MobileApi>().create(MobileApi.class);
    }

    /**
     * All three values are sent as strings. The call runs asynchronously, and its result comes
     * back through handleResponse or handleFailure via the base callback.
     */
    public void requestFollowList(String key, String page, String code){
        Call<ShowListModel> call = api.getFollowShowList(key, page, code);
        call.enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);

        // Only responses whose request URL is a substring of the fixed follow-list address are
        // handled here; other responses produce no view call.
        if ("http://mobile-appv3.example/show/follow-show-list".contains(RetrofitFactory.getRequestUrl(call))) {
            showList = (ShowListModel) response.body();
            // A body with any error code other than "0" is dropped without a callback to the view.
            if (showList != null && showList.getErrorCode().equals("0")) {
                ArLog.d("TAG", "response" + response);
                view.onShowListLoaded(showList);
            }
        }
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
        view.onLoadFailed();
    }

}
