package unnamed;

import retrofit2.Call;

/**
 * Told when a request fails at the network level.
 */
public interface NetworkErrorListener {
    /**
     * call identifies the failed request, so one listener can serve several requests.
     */
    void onNetWorkError(Call call, int code, String message);
}
