package unnamed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of the presenters: one Retrofit callback for all of a presenter's requests. A reply goes to
 * handleResponse and a failed request to handleFailure; subclasses tell the requests apart by
 * RetrofitFactory.getUrl(call).
 */
public class BasePresenter {

    /**
     * One callback serves every request; getCallback, createCallback and callback all return this
     * same object.
     */
    private final Callback callback = new Callback() {
        @Override
        public void onResponse(Call call, Response response) {
            handleResponse(call, response);
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            handleFailure(call, t);
        }
    };

    public Callback getCallback() {
        return callback;
    }

    public Callback createCallback() {
        return callback;
    }

    public Callback callback() {
        return callback;
    }

    /**
     * Empty by default, so a subclass needs to override only the outcomes it handles.
     */
    protected void handleResponse(Call call, Response response) {
    }

    protected void handleFailure(Call call, Throwable t) {
    }
}
