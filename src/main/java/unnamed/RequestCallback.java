package unnamed;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.ixvito.sdk.Ixvito;
import org.ixvito.sdk.QueryParams;

/**
 * One tracking request: the parameters the trackers apply to it, posted to the collector URL by
 * the SDK's HttpClient. Nothing is sent before the app has started the SDK
 * (Ixvito.getInstance(context)), while tracking is disabled, or after the user opted out.
 */
public class RequestCallback {

    private final URL url;
    private final String tag;
    /**
     * A copy of the caller's map: later puts do not change it, and a null map leaves this empty.
     */
    private final Map<String, String> params = new HashMap<>();
    private final Ixvito ixvito;
    private String userId;

    public RequestCallback(String url, String tag, Map<String, String> params, Ixvito ixvito)
            throws MalformedURLException {
        this.url = new URL(url);
        this.tag = tag;
        if (params != null) {
            this.params.putAll(params);
        }
        this.ixvito = ixvito;
    }

    /** The SDK instance, or null while the app has not started it. */
    public static Ixvito getIxvito() {
        Context context = Ixvito.getContext();
        // Null until the app has started the SDK, so callers must check.
        return context == null ? null : Ixvito.getInstance(context);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void applyCache(ParamCache cache) {
        // Cached values replace existing entries with the same key.
        params.putAll(cache.snapshot());
    }

    public void send() {
        // Dropped without notice in each of these cases.
        if (ixvito == null || !Ixvito.trackingEnabled || ixvito.isOptedOut()) {
            return;
        }
        // Works on a copy, so the added fields never enter params and send can be repeated.
        Map<String, String> all = new HashMap<>(params);
        if (userId != null) {
            // The user id replaces any cached value under the same key.
            all.put(QueryParams.USER_ID.toString(), userId);
        }
        all.put("deviceId", Ixvito.getDeviceId2());
        all.put("appInfo", Ixvito.buildInfoJson());
        ixvito.getHttpClient().post(url, tag, all);
    }
}
