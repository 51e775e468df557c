/*
 * Sends each tracking post as a form through one shared OkHttp client. The caller does not wait
 * for the result and is never told of it.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp client of the tracker. Like RetrofitFactory's, it sends every request to the base URL in
 * the system property backend.url when that is set.
 */
public class HttpClientImpl implements HttpClient {

    private static final String TAG = "HttpClientImpl";

    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(RetrofitFactory.BACKEND_URL).build();

    @Override
    public void post(URL url, String tag, Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        // Fields are added in the map's iteration order. A null map throws NullPointerException
        // here, before anything is sent.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(url).tag(tag).post(body.build()).build();
        // enqueue returns at once, and the callbacks below run on OkHttp's own threads.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only logged, not retried.
                Log.w(TAG, "tracking request failed: " + call.request().url(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read, but the response is closed so that its connection is
                // released.
                response.close();
            }
        });
    }
}
