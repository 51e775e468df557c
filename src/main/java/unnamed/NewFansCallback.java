package unnamed;

import cn.garretix.sightplus.domain.personal.fans.FansResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 获取新粉丝列表
 */

public class NewFansCallback extends BasePresenter {

    private final SightPlusApi service;
    private final ListContract.ListCallback listener;

    /**
     * Network and API errors both reach listener.onFailed; a response is ignored when the listener
     * is null.
     */
    public NewFansCallback(ListContract.ListCallback listener) {
        this.listener = listener;
        service = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class);
    }


    public void loadNewFans(String token, int pageRecord, int page) {
        // Sends the page size and page number to getNewFansList in that order.
        service.getNewFansList(token, pageRecord, page).enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        String url = RetrofitFactory.getUrl(call);
        if ("http://api.example/user/get-new-fans-list".contains(url)) {
            FansResponse fansResponse = (FansResponse) response.body();
            if (fansResponse != null && listener != null) {
                // errorCode "0" means success; other codes pass the response on so the caller can
                // read it.
                if (fansResponse.errorCode.equals("0")) {
                    listener.onLoaded(fansResponse);
                } else {
                    listener.onFailed(fansResponse);
                }
            }
        }
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
        String url = RetrofitFactory.getUrl(call);
        if ("http://api.example/user/get-new-fans-list".contains(url)) {
            // A null model means a network failure. Unlike handleResponse, this path does not
            // check the listener for null.
            listener.onFailed(null);
        }
    }

}
