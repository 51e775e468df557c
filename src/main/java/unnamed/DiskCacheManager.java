/*
 * Lazily created singleton that reports the total bytes under the cache folder
 * image_manager_disk_cache, summing file lengths through every subfolder.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class DiskCacheManager {
    private static DiskCacheManager instance;
    public static DiskCacheManager getInstance() {
        if(instance==null) {
            instance = new DiskCacheManager();
        }
        return instance;
    }

    public long getCacheSize(Context context) {
        long size = 0;
        try {
            File dir = new File(context.getCacheDir() + "/image_manager_disk_cache");
            size = getDirSize(dir);
        } catch (Exception e) {
            // Any failure here yields 0 rather than an exception to the caller.
            e.printStackTrace();
        }
        return size;
    }
    private long getDirSize(File dir) throws Exception {
        long size = 0;
        try {
            // listFiles gives null for a missing or unreadable folder; the resulting exception is
            // caught below, so that folder adds whatever was summed before it, at first 0.
            for (File file : dir.listFiles()) {
                if (file.isDirectory()) {
                    size += getDirSize(file);
                } else {
                    size += file.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }
}
