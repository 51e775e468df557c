/*
 * Sends the search screen's network requests through one Retrofit API interface and routes each
 * answer back to a single callback object. Each request is enqueued with the base class's
 * callback. handleResponse and handleFailure then match the request URL against fixed endpoint
 * strings to choose the listener method to call. An errorCode of "0" counts as success and any
 * other code as failure, while a null body calls nothing.
 */
package unnamed;

import cn.garretix.sightplus.domain.sceneentry.ARZTCDownNewArEntry;
import cn.garretix.sightplus.domain.sceneentry.CheckTargetStatusEntry;
import cn.garretix.sightplus.domain.search.HotSearchBean;
import cn.garretix.sightplus.domain.search.SearchResultBean;

import retrofit2.Call;
import retrofit2.Response;

public class SearchRequestPresenter extends BasePresenter {

    /**
     * Receives the parsed results; fixed at construction.
     */
    private final SearchContract.UnfollowCallback listener;
    private final SightPlusApi api;

    public SearchRequestPresenter(SearchContract.UnfollowCallback listener) {
        this.listener = listener;
        // Retrofit implementation of the API interface, created once per presenter.
        this.api = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class);
    }

    public void requestHotSearch() {
        Call<HotSearchBean> call = api.getHotSearch();//获取热门搜索
        call.enqueue(getCallback());
    }

    /**
     * page and rows carry the fragment's page number and pageSize. The answer arrives
     * asynchronously through handleResponse or handleFailure.
     */
    public void requestSearchShow(String token, String keyword, String lang, int page, int rows, int searchType) {
        Call<SearchResultBean> call = api.searchAr(token, keyword, lang, page, rows, searchType);
        call.enqueue(getCallback());
    }

    public void requestTargetStatus(String token, String resourceId) {
        Call<ARZTCDownNewArEntry> call = api.downloadNewAr(token, resourceId);
        call.enqueue(getCallback());
    }

    public void requestDownNewAr(String token, String targetCode, String shapeCode, String useReal) {
        Call<CheckTargetStatusEntry> call = api.checkTargetStatusDetail(token, targetCode, shapeCode, useReal);
        call.enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        // Base handling runs first. The URL match then picks the body cast, which must agree with
        // the Call type of the request that produced the response.
        super.handleResponse(call, response);

        String requestUrl = RetrofitFactory.getRequestUrl(call);
        // This checks whether the fixed URL contains the request's path, not the other way round.
        if ("http://mobile-api.example/ar/search-ar-show-new".contains(requestUrl)) {
            SearchResultBean body = (SearchResultBean) response.body();
            if (body != null) {
                if (body.errorCode.equals("0")) {
                    listener.onSearchLoaded(body);
                } else {
                    listener.onSearchFailed(body);
                }
            }
        } else if ("http://mobile-api.example/ar/get-ar-hot-search".contains(requestUrl)) {
            HotSearchBean body = (HotSearchBean) response.body();
            if (body != null) {
                if (body.errorCode.equals("0")) {
                    listener.onHotSearchLoaded(body);
                } else {
                    listener.onHotSearchFailed(body);
                }
            }
        } else if ("http://mobile-api.example/intergral/down-new-ar".contains(requestUrl)) {
            ARZTCDownNewArEntry body = (ARZTCDownNewArEntry) response.body();
            if (body != null) {
                if ("0".equals(body.errorCode)) {
                    listener.onDownNewArLoaded(body);
                } else {
                    listener.onDownNewArFailed();
                }
            }
        }

        // This check stands outside the else-if chain above, so it is tested even after one of
        // those branches has matched.
        if ("http://mobile-api.example/intergral/check-target-status".contains(requestUrl)) {
            CheckTargetStatusEntry body = (CheckTargetStatusEntry) response.body();
            if (body != null) {
                if ("0".equals(body.errorCode)) {
                    listener.onTargetStatusLoaded(body);
                } else {
                    listener.onTargetStatusFailed();
                }
            }
        }
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);

        String requestUrl = RetrofitFactory.getRequestUrl(call);
        // A transport failure has no body, so search and hot search receive null and the other two
        // get their no-argument failure calls.
        if ("http://mobile-api.example/ar/search-ar-show-new".contains(requestUrl)) {
            listener.onSearchFailed(null);
        } else if ("http://mobile-api.example/ar/get-ar-hot-search".contains(requestUrl)) {
            listener.onHotSearchFailed(null);
        } else if ("http://mobile-api.example/intergral/down-new-ar".contains(requestUrl)) {
            listener.onDownNewArFailed();
        } else if ("http://mobile-api.example/intergral/check-target-status".contains(requestUrl)) {
            listener.onTargetStatusFailed();
        }
    }
}
