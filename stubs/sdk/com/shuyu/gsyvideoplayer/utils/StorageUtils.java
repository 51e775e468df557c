// Stand-in for GSYVideoPlayer's storage helper (com.shuyu.gsyvideoplayer.utils.StorageUtils), a
// library no registry serves: the folder of the app's video cache.
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils {
    public static File getIndividualCacheDirectory(Context context) {
        File dir = new File(context.getCacheDir(), "video-cache");
        dir.mkdirs();
        return dir;
    }
}
