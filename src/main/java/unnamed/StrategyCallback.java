/*
 * Fetches the A/B test strategy and reports the outcome to one listener. requestStrategy enqueues
 * the call with the base class callback. The overrides below turn the result into onSuccess3 or
 * onFailure.
 */
package unnamed;

import cn.garretix.sightplus.domain.abtest.ConfigModel;
import cn.garretix.sightplus.general.utils.ArLog;

import retrofit2.Call;
import retrofit2.Response;

public class StrategyCallback extends BasePresenter {

    private StrategyCallbacks.StrategyListener listener;

    private StrategyApi api;

    public StrategyCallback(StrategyCallbacks.StrategyListener listener) {
        this.listener = listener;
        RetrofitFactory<StrategyApi> apiRetrofitFactory = new RetrofitFactory<>();
        api = apiRetrofitFactory.create(StrategyApi.class);
    }

    public void requestStrategy () {
        api.getAppTestStrategy().enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        String url = RetrofitFactory.getUrl(call);

        // Only a request URL found inside the strategy endpoint is handled here; for any other URL
        // the listener gets no call.
        if ("http://api.example/basic/get-app-test-strategy".contains(url)) {
            ConfigModel config = (ConfigModel) response.body();
            if (config != null) {
                // An error code of "0" counts as success, and any other code is a failure.
                if (config.getErrorCode().equals("0") ) {
                    ArLog.d("TAG", "response" + response);
                    listener.onSuccess3(config);
                } else {
                    //error
                    listener.onFailure();
                }
            } else {
                listener.onFailure();
            }
        }
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
        listener.onFailure();
    }


}
