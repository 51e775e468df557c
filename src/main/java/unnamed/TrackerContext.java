/*
 * Holds two process-wide objects that are created on first use behind synchronized getters, so
 * concurrent first calls build each one at most once.
 */
package unnamed;

import java.net.MalformedURLException;

import org.ixvito.sdk.Ixvito;

/**
 * The process-wide tracking request and, once the SDK is started, the v1 identity store.
 */
public class TrackerContext {

    private static RequestCallback requestCallback;
    private static IdentityStore identityStore;

    public static synchronized RequestCallback getRequestCallback() {
        if (requestCallback == null) {
            requestCallback = RequestCallbackFactory.create();
        }
        return requestCallback;
    }

    /**
     * Returns null until RequestCallback.getIxvito() gives an SDK instance; a
     * MalformedURLException also leaves the store null, so the next call tries again.
     */
    public static synchronized IdentityStore getIdentityStore() {
        Ixvito ixvito = RequestCallback.getIxvito();
        if (identityStore == null && ixvito != null) {
            try {
                identityStore = ixvito.createUploadRequest(RequestCallbackFactory.COLLECTOR_URL, "");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return identityStore;
    }
}
