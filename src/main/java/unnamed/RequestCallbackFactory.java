/*
 * Builds each tracking request aimed at the one fixed collector URL with the tag "event". It
 * delegates to the SDK when the SDK is running. The extra static methods are plain aliases of
 * create.
 */
package unnamed;

import java.net.MalformedURLException;

import org.ixvito.sdk.Ixvito;

/**
 * Makes the tracking request that a tracker's terminal call (send, execute, commit ...) fills and
 * posts to the collector.
 */
public class RequestCallbackFactory {

    public static final String COLLECTOR_URL = "http://tracker.example/collect";

    public static RequestCallback create() {
        try {
            Ixvito ixvito = RequestCallback.getIxvito();
            // Once the SDK has been started, it builds the request; before that, the request holds
            // a null Ixvito, so its send returns without posting.
            return ixvito != null ? ixvito.createRequest(COLLECTOR_URL, "event")
                    : new RequestCallback(COLLECTOR_URL, "event", null, null);
        } catch (MalformedURLException e) {
            // The URL is a constant, so the checked exception is rethrown unchecked instead of
            // being declared by every caller.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each alias below returns a new request from create.
     */
    public static RequestCallback createCallback() {
        return create();
    }

    public static RequestCallback callback() {
        return create();
    }

    public static RequestCallback createInstance() {
        return create();
    }

    public static RequestCallback defaultCallback() {
        return create();
    }

    public static RequestCallback empty() {
        return create();
    }

    public static RequestCallback newInstance() {
        return create();
    }
}
