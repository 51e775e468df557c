package unnamed;

import java.util.HashMap;

/**
 * Outcome of a ShareLoginHelper sign-in. onSuccess gets {platform name, user id, token, expiry,
 * user name, icon URL} and the platform's user data.
 */
public interface ShareLoginListener {
    /**
     * ShareLoginHelper ignores the returned value.
     */
    boolean onSuccess(Object[] objs, HashMap<String, Object> hashMap);

    void onCancel();

    /** The simple name of the exception the platform reported. */
    void onError(String ex);

    /**
     * Gets the platform name when its client is not valid; no sign-in was started.
     */
    void onNoClient(String platName);
}
