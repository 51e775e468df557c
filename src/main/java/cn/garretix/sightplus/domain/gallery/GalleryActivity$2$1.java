/*
 * Main-thread task that hides the QR area of the share dialog, shows its progress area and writes
 * the percentage into it. Values lower than the last one shown are ignored, so the figure never
 * moves backwards.
 */
package cn.garretix.sightplus.domain.gallery;

import android.view.View;
import cn.garretix.sightplus.R;

class GalleryActivity$2$1 implements Runnable {
    final int progress;
    final GalleryActivity$2 progressHandler;

    GalleryActivity$2$1(GalleryActivity$2 progressHandler, int i) {
        this.progressHandler = progressHandler;
        this.progress = i;
    }

    @Override
    public void run() {
        // The QR area is hidden and the progress area shown.
        this.progressHandler.activity.dialog.setIntValue(R.id.qr_code_generated, View.GONE);
        this.progressHandler.activity.dialog.setIntValue(R.id.qr_code_generating, View.VISIBLE);
        // Equal values pass this check, so 40 after 40 writes the same "40%" again.
        if (this.progress >= this.progressHandler.lastProgress) {
            this.progressHandler.activity.dialog.setText(R.id.progress, this.progress + "%");
            this.progressHandler.lastProgress = this.progress;

        }
    }
}
