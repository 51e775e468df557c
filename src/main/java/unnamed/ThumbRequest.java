/*
 * Fetches one page of received likes for a token and reports the result to a
 * MessageListContract.MessageListCallback. loadThumbs queues the Retrofit call with the callback
 * from BasePresenter, and the handleResponse and handleFailure overrides each run the base work
 * first.
 */
package unnamed;

import cn.garretix.sightplus.domain.message.MessageThumbBean;

import retrofit2.Call;
import retrofit2.Response;

public class ThumbRequest extends BasePresenter {

    private final MessageListContract.MessageListCallback listener;
    private final SightPlusApi api;

    public ThumbRequest(MessageListContract.MessageListCallback listener) {
        this.listener = listener;
        api = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class);
    }

    public void loadThumbs(String token, int page, int pageSize) {
        api.getMessageThumbs(token, page, pageSize).enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        // Only calls whose URL is contained in the fixed endpoint string are handled: errorCode
        // "0" goes to onListLoaded, any other code goes to onListFailed, and a null body reports
        // nothing.
        if ("http://mobile.example/user-like/message-like-share".contains(RetrofitFactory.getUrl(call))) {
            MessageThumbBean body = (MessageThumbBean) response.body();
            if (null != body) {
                if (body.errorCode.equals("0")) {
                    listener.onListLoaded(body);
                } else {
                    listener.onListFailed(body);
                }
            }
        }
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
        // A transport failure reports onListFailed with a null model.
        listener.onListFailed(null);
    }
}
