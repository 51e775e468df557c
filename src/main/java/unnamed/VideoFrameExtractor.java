/*
 * Takes count evenly spaced frames between start and end (in milliseconds) from a video with
 * MediaMetadataRetriever. Each frame is scaled to the target width with its aspect ratio kept and
 * saved through MediaFileUtils.saveJpeg. For each frame a VideoEditInfo with path and time is
 * posted to the handler as message 0. extractFrames blocks its caller until it finishes, and
 * cancel, which sets a volatile flag checked before each frame, can stop it from another thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import cn.garretix.sightplus.domain.extract.VideoEditInfo;

public class VideoFrameExtractor {
    private Handler handler;
    /**
     * 视频帧缩略图宽度
     */
    private int targetWidth;
    private volatile boolean cancelled;
    private int height;

    public VideoFrameExtractor(int itemWidth, int itemHeight, Handler handler) {
        this.handler = handler;
        this.targetWidth=itemWidth;
        this.height =itemHeight;
    }

    public void extractFrames(String videoPath, String saveDir, long start, long end, int count) {
        if (videoPath == null) {
            return;
        }

        try {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(videoPath);
            // Requires count of at least 2, since count 1 divides by zero. For example, start 0,
            // end 10000 and count 11 give a step of 1000 and frames at 0, 1000, ..., 9000 and
            // 10000.
            long spaceTime = (end - start) / (count - 1);

            for (int i = 0; i < count; i++) {
                if(cancelled) {
                    media.release();
                    break;
                }
                long frameTime = start + spaceTime * i;
                // The last frame is taken 800 ms before the end when the step exceeds 1000 ms,
                // otherwise exactly at the end. With start 0, end 10000 and count 5 the step is
                // 2500, so the last frame is at 9200.
                if (i == count - 1) {
                    if(spaceTime > 1000) {
                        sendFrameResult(captureFrame(media, end - 800, saveDir), end - 800);
                    } else {
                        sendFrameResult(captureFrame(media, end, saveDir), end);
                    }
                } else {
                    sendFrameResult(captureFrame(media, frameTime, saveDir), frameTime);
                }
            }
            media.release();
        } catch (IllegalArgumentException | java.io.IOException e) {
            e.printStackTrace();
        }
    }

    private void sendFrameResult(String savePath, long frameTime) {
        VideoEditInfo videoEditInfo = new VideoEditInfo();
        videoEditInfo.path = savePath;
        videoEditInfo.time = frameTime;
        // The message is sent even when no frame could be taken, in which case the path is null.
        Message msg = handler.obtainMessage(0);
        msg.obj = videoEditInfo;
        handler.sendMessage(msg);
    }

    private String captureFrame(MediaMetadataRetriever mediaMetadataRetriever, long time, String saveDir) {
        String savePath = null;
        Bitmap frameBitmap;
        if (Build.VERSION.SDK_INT >= 23) {
            // Times are converted from milliseconds to microseconds for getFrameAtTime; from API
            // 23 the exact nearest frame is requested, on older versions the nearest sync frame.
            frameBitmap = mediaMetadataRetriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
        } else {
            frameBitmap = mediaMetadataRetriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        }
        if (frameBitmap != null) {
            Bitmap scaleBitmap = scaleBitmap(frameBitmap);
            // The file name joins the current time and the frame time, so a repeat run writes new
            // files; the scaled bitmap is recycled after saving because only its path is kept.
            savePath = MediaFileUtils.saveJpeg(scaleBitmap, saveDir, System.currentTimeMillis() + "_" + time + ".jpg");
            if(scaleBitmap != null && !scaleBitmap.isRecycled()){
                scaleBitmap.recycle();
            }
        }
        return savePath;
    }

    private Bitmap scaleBitmap(Bitmap scrBitmap) {
        Bitmap scale = null;
        if(scrBitmap  == null) {
            return null;
        }
        try {
            int width = scrBitmap.getWidth();
            int height = scrBitmap.getHeight();
            // One factor is applied to both axes to keep the aspect ratio: a 1920x1080 frame with
            // target width 160 scales by about 0.083 to about 160x90. The source bitmap is
            // recycled after the copy, and on an exception null is returned, which saveJpeg turns
            // into "".
            float scaleWidth = ((float) targetWidth * 1.0f) / width;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleWidth);
            scale = Bitmap.createBitmap(scrBitmap, 0, 0, width, height, matrix, true);
            if (scrBitmap != null && !scrBitmap.isRecycled()) {
                scrBitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return scale;
    }

    public void cancel() {
        // The flag is never reset, so after cancel every later extractFrames call on this instance
        // stops before its first frame.
        cancelled = true;
    }
}
