/*
 * Pulls evenly spaced frames from a video between startTime and endTime, given in milliseconds.
 * Each frame is scaled to the target width, saved as a JPEG through FileUtils2, and posted to the
 * Handler as a VideoInfo, one message per frame. Extraction blocks the calling thread. cancel may
 * be called from another thread and is checked before each frame.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.garretix.sightplus.domain.gallery.VideoInfo;

public class VideoFrameExtractor2 {
    private Handler handler;
    private int targetWidth, targetHeight;
    /**
     * Volatile so a write from another thread is seen by the extraction loop.
     */
    private volatile boolean cancelled;

    public VideoFrameExtractor2(int width, int height, Handler handler) {
        this.handler = handler;
        this.targetWidth = width;
        this.targetHeight = height;
    }

    public void extractFrames(String videoPath, String destDir, long startTime, long endTime, int frameNum) {
        try {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);

        // For example, startTime 0, endTime 9000 and frameNum 10 give an interval of 1000 ms, with
        // frames at 0, 1000, … 9000.
        long interval = (endTime - startTime) / (frameNum - 1);//时间跨度除以处理的帧数得到时间间隔
        for (int i = 0; i < frameNum; i++) {//开始一帧一帧的进行处理

            if (cancelled) {

                Log.d("ExtractFrame", "-------ok-stop-stop-->>>>>>>>>");
                retriever.release();
                break;
            }
            long timeMs = startTime + i * interval;
            // The last frame is taken at endTime itself, or 800 ms before it when the interval
            // exceeds 1000 ms. For example, endTime 18000 and 10 frames give an interval of 2000,
            // so the last frame is at 17200.
            if(i==frameNum -1){
                if(interval>1000){
                    String s = grabFrame(retriever, endTime-800, destDir);
                    sendFrame(s, endTime-800);
                }else{
                    String s = grabFrame(retriever, endTime, destDir);
                    sendFrame(s, endTime);
                }

            }else{
                String s = grabFrame(retriever, timeMs, destDir);//抓取一帧
                sendFrame(s, timeMs);//发送一帧
            }

        }
        retriever.release();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Message what is 0 and obj is a VideoInfo. path is null when no frame was decoded at that
     * time, so receivers must handle it.
     */
    private void sendFrame(String path, long time) {
        VideoInfo video = new VideoInfo();
        video.path = path;
        video.time = time;
        Message msg = handler.obtainMessage(0);
        msg.obj = video;
        handler.sendMessage(msg);
    }

    /**
     * 抓取关键帧
     */
    private String grabFrame(MediaMetadataRetriever retriever, long timeMs, String destDir) {
        // getFrameAtTime takes microseconds, hence the factor 1000. OPTION_CLOSEST_SYNC returns
        // the nearest key frame, so the image can differ from timeMs.
        Bitmap src = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (null != src) {
            Bitmap bitmap = scaleBitmap(src);
            // The current time prefix keeps names from different runs apart when the same timeMs
            // recurs.
            String name = System.currentTimeMillis() + "_" + timeMs + ".jpeg";
            String filePath = FileUtils2.saveBitmap(bitmap, destDir, name);
            // The scaled copy is recycled once written to disk. Only the file path leaves this
            // method.
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return filePath;
        }
        return null;
    }
    private Bitmap scaleBitmap(Bitmap src) {
        if (null == src) {
            return null;
        }
        int originWidth = src.getWidth();//得到的图片的宽和高
        int originHeight = src.getHeight();
        // One factor is applied to both axes, so the aspect ratio is kept. For example, a 1280x720
        // frame with targetWidth 64 scales by 0.05 to 64x36.
        float x_scale = targetWidth * 1.0F / originWidth;//对其进行缩放

        Matrix matrix = new Matrix();
        matrix.postScale(x_scale, x_scale);
        Bitmap bitmap = Bitmap.createBitmap(src, 0, 0, originWidth, originHeight, matrix, true);

        // The source frame is recycled here, so callers must not use it after this call.
        if (!src.isRecycled()) {
            src.recycle();
        }
        return bitmap;
    }

    /**
     * 取消操作
     */
    public void cancel() {
        // Takes effect before the next frame is grabbed. A frame already being decoded still
        // finishes.
        cancelled = true;
    }
}
