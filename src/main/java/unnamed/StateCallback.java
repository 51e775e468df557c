/*
 * Fetches zone codes through the Retrofit SightPlusApi service and reports the StateBean reply to
 * a ResultCallbacks.ResultListener: errorCode "0" goes to onSuccess, other codes go to onFailure
 * with the reply.
 */
package unnamed;

import cn.garretix.sightplus.domain.login.StateBean;

import retrofit2.Call;
import retrofit2.Response;

public class StateCallback extends BasePresenter {

    private final ResultCallbacks.ResultListener listener;
    private final SightPlusApi api;

    public StateCallback(ResultCallbacks.ResultListener listener) {
        this.listener = listener;
        api = new RetrofitFactory<SightPlusApi>().createService(SightPlusApi.class);
    }

    public void fetchState() {
        // The request is enqueued, so fetchState returns before the reply arrives.
        api.getZoneCode().enqueue(getCallback());
    }

    /**
     * 成功时的回调函数，根据 errorCode 调用成功或失败的事件
     *
     * @param call     Http 请求
     * @param response Http 响应
     */
    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        StateBean stateResponse = (StateBean) response.body();
        // A null body triggers neither listener method.
        if (stateResponse != null) {
            if (stateResponse.errorCode.equals("0")) {
                this.listener.onSuccess(stateResponse);
            } else {
                this.listener.onFailure(stateResponse);
            }
        }
    }

    /**
     * 请求失败时的回调函数，有默认的处理方法
     *
     * @param call      Http 请求
     * @param throwable 主要为网络问题引起的错误
     */
    @Override
    protected void handleFailure(Call call, Throwable throwable) {
        super.handleFailure(call, throwable);
        // Network failures also reach onFailure, but with null, so listeners must accept a null
        // response.
        this.listener.onFailure(null);
    }
}
