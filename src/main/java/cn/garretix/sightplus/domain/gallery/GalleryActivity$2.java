/*
 * Upload progress callback that acts only for MP4 shares and only for the .mp4 key. It turns the
 * fraction into a whole percent and posts it to the main thread for display.
 */
package cn.garretix.sightplus.domain.gallery;

import android.os.Handler;

import com.qiniu.android.storage.UpProgressHandler;

class GalleryActivity$2 implements UpProgressHandler {
    final GalleryActivity activity;
    public int lastProgress = 0;

    GalleryActivity$2(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void progress(String key, double percent) {
        // The cast truncates: 0.456 gives 45, not 46.
        int progress = (int) (100.0d * percent);
        if (this.activity.shareType == GalleryActivity.ShareType.MP4 && key.endsWith(".mp4")) {
            new Handler(this.activity.getMainLooper()).post(new GalleryActivity$2$1(this, progress));
        }
    }
}
