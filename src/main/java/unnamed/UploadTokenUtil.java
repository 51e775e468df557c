package unnamed;

import cn.garretix.sightplus.domain.newfeed.QiniuTokenResponse;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The upload token for the trace log that LogcatUtils uploads: asked of the backend's token
 * service (getUploadTokenByType, type "log") on a worker thread while the calling thread waits.
 * Empty when the backend gives none.
 */
public class UploadTokenUtil {

    /**
     * Blocks the calling thread for up to 10 seconds. A timeout, an exception, a null body or an
     * error code other than "0" all give "".
     */
    public static String getUploadToken() {
        final MobileApi api = new RetrofitFactory<MobileApi>().create(MobileApi.class);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            QiniuTokenResponse response = executor.submit(new Callable<QiniuTokenResponse>() {
                @Override
                public QiniuTokenResponse call() throws Exception {
                    return api.getUploadToken("log").execute().body();
                }
            }).get(10, TimeUnit.SECONDS);
            if (response != null && "0".equals(response.getErrorCode()) && response.getResult() != null) {
                return response.getResult().getToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // shutdown does not interrupt a request that timed out; it finishes in the background.
            // Each call makes its own executor.
            executor.shutdown();
        }
        return "";
    }
}
