package unnamed;

import java.net.URL;
import java.util.Map;

/**
 * Sends the tracker's requests.
 */
public interface HttpClient {

    /** Posts the parameters to the URL as a form, in the background. */
    void post(URL url, String tag, Map<String, String> params);
}
