/*
 * Reads width, height, rotation, duration and a frame from a local video through
 * MediaMetadataRetriever. The path constructor checks the file, opens it and parses the duration.
 * If any of these steps throws a RuntimeException, it is printed and the object keeps whatever was
 * set before the failure. Getters return 0 (or null for the frame) when no retriever exists, and
 * width and height return -1 when the metadata entry is missing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;

public class VideoInfo2 {

    private MediaMetadataRetriever retriever;
    private long durationMs = 0;

    /**
     * The retriever has no data source in this case, and durationMs stays 0.
     */
    public VideoInfo2() {
        retriever = new MediaMetadataRetriever();
    }

    public VideoInfo2(String path) {

        try {

            // An empty path or a missing file throws before the retriever is created, so retriever
            // stays null and every getter takes its null branch.
            if (TextUtils.isEmpty(path)) {
                throw new RuntimeException("path must be not null !");
            }

            File file = new File(path);
            if (!file.exists()) {
                throw new RuntimeException("path file   not exists !");
            }

            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file.getAbsolutePath());
            String durationString = getDurationString();
            // The duration is metadata text in milliseconds. A missing value gives 0, and a
            // non-numeric value throws NumberFormatException, which the catch below absorbs,
            // leaving 0.
            durationMs = TextUtils.isEmpty(durationString) ? 0 : Long.valueOf(durationString);

        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public int getWidth() {
        int width = -1;
        if (null == retriever) {
            return 0;
        }
        String extractMetadata = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        if (!TextUtils.isEmpty(extractMetadata)) {
            // Integer.valueOf throws NumberFormatException for non-numeric metadata; nothing here
            // catches it.
            width = Integer.valueOf(extractMetadata);
        }

        return width;
    }

    public int getHeight() {
        int onprogress = -1;
        if (null == retriever) {
            return 0;
        }
        String extractMetadata = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        if (!TextUtils.isEmpty(extractMetadata)) {
            onprogress = Integer.valueOf(extractMetadata);
        }

        return onprogress;
    }


    public Bitmap getFrame() {
        // Returns a frame from a position the retriever chooses, or null when no retriever exists.
        return null == retriever ? null : retriever.getFrameAtTime();
    }

    public String getDurationString() {
        String durationString = null;
        try {
            durationString = null == retriever ? null : retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return durationString;
    }


    public int getRotation() {
        int rotation = 0;
        // The rotation key exists only from API 17 (JELLY_BEAN_MR1). Earlier versions, or a
        // missing entry, give 0 degrees.
        if (null != retriever && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            String extractMetadata = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (!TextUtils.isEmpty(extractMetadata)) {
                rotation = Integer.valueOf(extractMetadata);
            }
        }

        return rotation;
    }

    /**
     * Frees the native retriever; later calls on this object should not use it.
     */
    public void release() {
        try {
            if (retriever != null) {
                retriever.release();
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }


}
