// Stand-in for MobSDK's tools (com.mob.tools.network.NetworkHelper): downloadCache downloads a URL
// into the app's cache for real.
package com.mob.tools.network;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkHelper {

    /** Connection and read timeouts in milliseconds. */
    public static class NetworkTimeOut {
        public int connectionTimeout = 15000;
        public int readTimeout = 30000;
    }

    /**
     * Downloads url into cacheDir/cacheFolder and returns the file's path; with skipIfCached an
     * earlier download of the same url is returned as it is.
     */
    public String downloadCache(Context context, String url, String cacheFolder, boolean skipIfCached,
                                NetworkTimeOut timeout) throws Throwable {
        File dir = new File(context.getCacheDir(), cacheFolder);
        dir.mkdirs();
        String last = fileName(url);
        File file = new File(dir, Integer.toHexString(url.hashCode()) + "_" + last);
        if (skipIfCached && file.isFile() && file.length() > 0) {
            return file.getAbsolutePath();
        }
        NetworkTimeOut t = timeout != null ? timeout : new NetworkTimeOut();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(t.connectionTimeout);
        c.setReadTimeout(t.readTimeout);
        c.setInstanceFollowRedirects(true);
        try {
            if (c.getResponseCode() / 100 != 2) {
                throw new java.io.IOException("HTTP " + c.getResponseCode() + " for " + url);
            }
            File part = new File(dir, file.getName() + ".part");
            InputStream in = c.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!part.renameTo(file)) {
                throw new java.io.IOException("cannot write " + file);
            }
        } finally {
            c.disconnect();
        }
        return file.getAbsolutePath();
    }

    private static String fileName(String url) {
        String path = url.split("[?#]")[0];
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? "download" : name;
    }
}
