package unnamed;

import cn.garretix.sightplus.push.PushModel;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads one show by its id (a banner, a like or comment message) so that the caller can open its
 * detail page.
 */
public class ShowDetailLoader extends BasePresenter {

    private ShowDetailContract.PushCallback callback;
    private SightPlusApi api;

    public ShowDetailLoader(ShowDetailContract.PushCallback callback) {
        this.callback = callback;
        api = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class);
    }

    public void loadDetail(String id) {
        // Sends the device language code (such as "en") along with the id.
        api.getShowDetail(id, Locale.getDefault().getLanguage()).enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        // An empty body is dropped: the caller hears nothing, not even a failure.
        PushModel model = (PushModel) response.body();
        if (model != null) {
            // The show arrives as a PushModel, the same type a push message brings.
            callback.onPushReceived(model);
        }
    }
}
