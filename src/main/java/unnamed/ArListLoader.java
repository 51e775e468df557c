/*
 * Requests the full list of AR material packages for a user token through the Retrofit
 * SightPlusApi and reports the outcome to a ResultListener. requestArList enqueues the call
 * asynchronously. When the call finishes, the handleResponse and handleFailure overrides pick it
 * out by URL. An errorCode of "0" becomes onSuccess; any other code, or a transport failure,
 * becomes onFailure.
 */
package unnamed;

import cn.garretix.sightplus.domain.material.MaterialBean;

import retrofit2.Call;
import retrofit2.Response;

/**
 *  获取素材包装载类
 */
public class ArListLoader extends BasePresenter {
    private ResultCallbacks.ResultListener callback;
    private SightPlusApi sightPlusApi;

    public ArListLoader(ResultCallbacks.ResultListener callback) {
        this.callback = callback;
        sightPlusApi = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class);
    }

    /**
     * 获取所有Ar信息
     */
    public void requestArList(String token) {
        Call<MaterialBean> ar = sightPlusApi.getAllAr(token);
        ar.enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        String url = RetrofitFactory.getUrl(call);
        // The branch is taken when the call's URL occurs inside the endpoint string, as an exact
        // match does; other endpoints are ignored here.
        if ("http://api.example/ar/get-all-ar".contains(url)) {
            MaterialBean MaterialBean = (MaterialBean) response.body();
            // A null body calls neither listener method.
            if (MaterialBean != null) {
                if ("0".equals(MaterialBean.errorCode))
                    callback.onSuccess(MaterialBean);
                else
                    callback.onFailure(MaterialBean);
            }
        }
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
        String url = RetrofitFactory.getUrl(call);
        if ("http://api.example/ar/get-all-ar".contains(url)) {
            callback.onFailure(null);
        }
    }
}
