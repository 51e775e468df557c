/*
 * Sends user feedback (phone, email, text) through the API and reports the server's answer to an
 * AuthListener; submitFeedback enqueues with the base class callback, which routes the result into
 * handleResponse or handleFailure.
 */
package unnamed;

import cn.garretix.sightplus.domain.login.CommonResponse;

import retrofit2.Call;
import retrofit2.Response;

public class FeedbackPresenter extends BasePresenter {

    private final AuthCallbacks.AuthListener callback;
    private final SightPlusApi api;

    public FeedbackPresenter(AuthCallbacks.AuthListener callback) {
        this.callback = callback;

        api = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class);
    }

    public void submitFeedback(String phone, String email, String text) {
        api.submitFeedback(phone, email, text).enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        String url = RetrofitFactory.getUrl(call);
        // super runs first; after that, only a call whose URL is contained in the literal feedback
        // endpoint string is handled here.
        if ("http://user.arapp.example/mobile/feedback".contains(url)) {
            CommonResponse commonResponse = (CommonResponse) response.body();
            if (commonResponse != null) {
                // Error code "0" means success and any other code goes to onAuthFailure; a null
                // body produces no listener call at all.
                if (commonResponse.errorCode.equals("0")) {
                    callback.onAuthSuccess(commonResponse);
                } else {
                    callback.onAuthFailure(commonResponse);
                }
            }
        }
    }

    @Override
    protected void handleFailure(Call call, Throwable throwable) {
        // Failures stop at the base class, so the listener hears nothing.
        super.handleFailure(call, throwable);

    }
}
