/*
 * Loads one page of the featured show list and tells the view when loading starts and whether the
 * page loaded or failed.
 */
package unnamed;

import cn.garretix.sightplus.domain.found.ShowListModel;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Requests the pages of the featured show list for the discover tab.
 */
public class FoundListPresenter extends BasePresenter {

    private FoundListCallbacks.FoundListView view;
    private MobileApi api;

    public FoundListPresenter(FoundListCallbacks.FoundListView view) {
        this.view = view;
        api = new RetrofitFactory<MobileApi>().create(MobileApi.class);
    }

    public void requestShowList(String page, String localIds, String token) {
        // The view is told of the start before the request is queued, so it hears of it even when
        // the request then fails.
        view.onLoadStart();
        api.getShowList(page, localIds, token).enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        ShowListModel model = (ShowListModel) response.body();
        // Only a body with error code "0" counts as loaded. A missing body (Retrofit gives none
        // for an error status) leads to the same onLoadFailed as a network failure in
        // handleFailure.
        if (model != null && "0".equals(model.getErrorCode())) {
            view.onShowListLoaded(model);
        } else {
            view.onLoadFailed();
        }
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
        view.onLoadFailed();
    }
}
