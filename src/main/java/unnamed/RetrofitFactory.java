package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. Every interface method names a full URL, so the base URL is only a
 * placeholder. When the system property backend.url holds a base URL, every request goes there,
 * keeping its path and query.
 */
public class RetrofitFactory<T> {

    /**
     * Never reached by a request whose method names a full URL.
     */
    private static final String BASE_URL = "http://mobile-appv3.calletix.com/";

    /** Sends a request to the base URL in backend.url when that is set. */
    static final Interceptor BACKEND_URL = new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Read on every request, so a change takes effect on the next one.
            String backend = System.getProperty("backend.url");
            // A value that does not parse is ignored, as if unset.
            HttpUrl base = backend == null ? null : HttpUrl.parse(backend);
            if (base != null) {
                HttpUrl url = request.url().newBuilder()
                        .scheme(base.scheme()).host(base.host()).port(base.port()).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    };

    /**
     * One client, and so one connection pool, for all services.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(BACKEND_URL).build();

    /** Replies are handed on on the main thread, as Retrofit does on Android. */
    private static final Executor MAIN = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Without this, callbacks would run on OkHttp's worker threads and could not touch
            // views.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    /**
     * Builds a new Retrofit each call; the client is shared.
     */
    public T create(Class<T> service) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(CLIENT)
                .callbackExecutor(MAIN)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(service);
    }

    public T createService(Class<T> service) {
        return create(service);
    }

    /** The request's path, without host or query: the presenters match it against their URLs. */
    public static String getUrl(Call call) {
        // Percent-encoded, so a path with special characters has to be matched in its encoded
        // form.
        return call.request().url().encodedPath();
    }

    public static String getRequestUrl(Call call) {
        return getUrl(call);
    }

    public static String getCallUrl(Call call) {
        return getUrl(call);
    }

    public static String getQueryParam(Call call, String name) {
        // Null when the query has no such parameter.
        return call.request().url().queryParameter(name);
    }
}
