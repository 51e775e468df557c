/*
 * Runs frame extraction off the calling thread. The constructor keeps the video range and builds a
 * VideoFrameExtractor2 bound to the given Handler. run then pulls frameNum frames into outputDir,
 * and each saved frame is posted to that handler as it is produced. cancel can be called from
 * another thread at any time and stops the loop before the next frame.
 */
package unnamed;

import android.os.Handler;

public class FrameExtractThread extends Thread {
    private String videoPath;
    private String outputDir;
    private long startTime;
    private long endTime;
    private int frameNum;

    private VideoFrameExtractor2 extractor;

    public FrameExtractThread(int width, int height, Handler handler,
                              String videoPath, String outputDir,
                              long startTime, long endTime, int frameNum) {
        this.videoPath = videoPath;
        this.outputDir = outputDir;
        this.startTime = startTime;
        this.endTime = endTime;
        this.frameNum = frameNum;
        // The extractor is built here, not in run, so cancel reaches the same instance even when
        // it is called before the thread starts.
        extractor = new VideoFrameExtractor2(width, height, handler);
    }

    @Override
    public void run() {
        super.run();
        // Blocks this thread until every frame is grabbed or the extraction is cancelled.
        extractor.extractFrames(videoPath, outputDir, startTime, endTime, frameNum);
    }

    public void cancel() {
        if (extractor != null) {
            extractor.cancel();
        }
    }
}
