package cn.garretix.sightplus.general.utils;

import android.text.TextUtils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.net.URI;

/**
 * Holds the app's one Qiniu UploadManager. When the system property backend.url holds a base URL
 * (http://host:port), uploads go to that host instead of Qiniu's upload hosts.
 */
public class QiniuManager {

    private static QiniuManager instance;

    private UploadManager uploadManager;
    /** The backend.url the upload manager was built for. */
    private String builtFor;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized QiniuManager getInstance() {
        if (instance == null) {
            instance = new QiniuManager();
        }
        return instance;
    }

    public synchronized UploadManager getUploadManager() {
        // Read on every call, so a changed property takes effect on the next call.
        // TextUtils.equals treats two nulls as equal, so the default manager is built only once.
        String backend = System.getProperty("backend.url");
        if (uploadManager == null || !TextUtils.equals(backend, builtFor)) {
            builtFor = backend;
            if (backend == null) {
                uploadManager = new UploadManager();
            } else {
                // A malformed value makes URI.create throw IllegalArgumentException.
                URI uri = URI.create(backend);
                Configuration config = new Configuration.Builder()
                        .zone(new FixedZone(new String[]{uri.getHost() + ":" + uri.getPort()}))
                        .useHttps("https".equals(uri.getScheme()))
                        .build();
                uploadManager = new UploadManager(config);
            }
        }
        return uploadManager;
    }
}
