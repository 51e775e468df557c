/*
 * Asks the API for the latest app version and passes the parsed body to a SimpleListener: a
 * non-null body goes to onSuccess2, and a null body goes to onFailure with that null. Transport
 * failures are handled only by BasePresenter and never reach the listener.
 */
package unnamed;

import cn.garretix.sightplus.ResponseModel.AppVersionResponse;

import retrofit2.Call;
import retrofit2.Response;

public class AppVersionPresenter extends BasePresenter {
    private final SimpleCallbacks.SimpleListener listener;
    private final SightPlusApi api;

    public AppVersionPresenter(SimpleCallbacks.SimpleListener listener) {
        this.listener = listener;
        api = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class);
    }

    public void checkVersion() {
        api.getLatestVersion("").enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);

        AppVersionResponse model = (AppVersionResponse) response.body();
        if (model != null) {
            listener.onSuccess2(model);
        } else {
            listener.onFailure(model);
        }
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
    }
}
