/*
 * Holds the parts of an upload request: a parsed URL, the request data, a map of string
 * parameters, the Ixvito instance and an identity set later. The constructor copies the given
 * parameters into the store's own map.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.ixvito.sdk.Ixvito;

/**
 * The v1 (Ixvito.v1Mode) upload request: the user's identity and the parameters the trackers put.
 */
public class IdentityStore {

    private final URL url;
    private final String requestData;
    private final Map<String, String> params = new HashMap<>();
    private final Ixvito ixvito;
    private String identity;

    public IdentityStore(String url, String requestData, Map<String, String> params, Ixvito ixvito)
            throws MalformedURLException {
        // Throws MalformedURLException, before any field is set, for a string URL cannot parse.
        this.url = new URL(url);
        this.requestData = requestData;
        if (params != null) {
            this.params.putAll(params);
        }
        this.ixvito = ixvito;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void putCache(ParamCache cache) {
        // Keys already present are overwritten by the snapshot's values.
        params.putAll(cache.snapshot());
    }
}
