package cn.garretix.sightplus.general.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;

import java.io.File;

import unnamed.UnityMessenger;

/**
 * Recording from the AR view: the player is asked to start (with or without the watermark) and
 * stop capturing; it answers through UIPlugin's recording callbacks. Also the gallery button's
 * thumbnail of the newest clip or photo.
 */
public class ARRecordHelper {
    /**
     * Set by canRecord and showGalleryIcon; updateAlbum does nothing until one of them has run
     * once.
     */
    private static Context appContext;

    public interface AsyncCallback<T> {
        void onSuccess(T data);

        void onFail(Throwable e);
    }

    /**
     * "1" asks the player for a clip with the watermark; startUnWatermarkRecord sends "0" for one
     * without.
     */
    public static void startRecord() {
        UnityPlayer.UnitySendMessage(UnityMessenger.GAME_OBJECT, "startCapture", "1");
    }

    public static void startUnWatermarkRecord() {
        UnityPlayer.UnitySendMessage(UnityMessenger.GAME_OBJECT, "startCapture", "0");
    }

    public static void stopRecord() {
        UnityMessenger.stopCaptureNew();
    }

    /** A clip can be written when the external storage is mounted. */
    public static boolean canRecord(Activity activity) {
        appContext = activity.getApplicationContext();
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * A null path is ignored, and a failed delete is not reported.
     */
    public static void removeFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    public static void showGalleryIcon(Activity activity, String path, ImageView icon) {
        appContext = activity.getApplicationContext();
        // path must not be null. Only a lower-case ".mp4" ending gets a video frame; any other
        // path is decoded as an image file.
        Bitmap thumb = path.endsWith(".mp4")
                ? ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)
                : BitmapFactory.decodeFile(path);
        icon.setImageBitmap(thumb);
    }

    public static void clearGalleryIcon(Activity activity, ImageView icon) {
        icon.setImageDrawable(null);
    }

    /** Has the media scanner add the file, so the system gallery shows it. */
    public static void updateAlbum(String path) {
        if (appContext != null) {
            MediaScannerConnection.scanFile(appContext, new String[]{path}, null, null);
        }
    }
}
