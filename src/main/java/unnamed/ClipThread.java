/*
 * Runs VideoFrameExtractor.extractFrames on a separate thread, using the path, output path, time
 * range and quality fixed at construction. The extractor is created in the constructor, so cancel
 * forwards to it whether or not run has started.
 */
package unnamed;

import android.os.Handler;

public class ClipThread extends Thread {

	private String path;
	private String outputPath;
	private long startTime = 0;
	private long endTime = 0;
	private int quality;

	private VideoFrameExtractor worker;

	public ClipThread(int viewportWidth, int viewportHeight,
			Handler uiHandler, String path, String outputPath,
			long startTime, long endTime, int quality) {

		this.path = path;
		this.outputPath = outputPath;
		this.startTime = startTime;
		this.endTime = endTime;
		this.quality = quality;
		worker = new VideoFrameExtractor(viewportWidth, viewportHeight,
				uiHandler);

	}

	@Override
	public void run() {
		super.run();

		worker.extractFrames(path, outputPath, startTime, endTime, quality);
	}

	public void cancel() {
		if (worker != null) {
			worker.cancel();
		}

	}

}
