/*
 * Cuts a time range out of an mp4 by copying its encoded samples, so no frame is decoded. clip
 * starts a thread that calls trim and then posts the outcome to the main looper. trim does the
 * whole extract-and-mux pass and returns the new file's path, or null when nothing was written.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Trims an mp4 without re-encoding: MediaExtractor reads the samples from the key frame at or
 * before the start up to start + length, MediaMuxer writes them to a new mp4 under
 * Pictures/SightPlus. The work runs on its own thread; the callback runs on the main thread.
 */
public class VideoClipper {

    public interface Callback {
        void onResult(boolean ok, String req, String outPath);
    }

    public static void clip(final int rotation, final String path, final long startUs, final long lenUs,
                            final Callback callback) {
        new Thread("VideoClipper") {
            @Override
            public void run() {
                String out = null;
                try {
                    out = trim(rotation, path, startUs, lenUs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String outPath = out;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // ok is true only when trim returned a path; an exception and an empty
                        // clip both arrive as false with a null outPath, and req is the input
                        // path.
                        callback.onResult(outPath != null, path, outPath);
                    }
                });
            }
        }.start();
    }

    static String trim(int rotation, String path, long startUs, long lenUs) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures/SightPlus");
        dir.mkdirs();
        // The file is named by the current time in milliseconds, so each call writes a new file.
        File out = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean written = false;
        try {
            extractor.setDataSource(path);
            muxer = new MediaMuxer(out.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            int[] outTracks = new int[trackCount];
            // Starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE of a kept track, so
            // every sample fits in the single read buffer.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // Tracks that are neither video nor audio stay unselected and map to -1, so their
                // samples are never written.
                outTracks[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    outTracks[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            // MediaMuxer accepts the orientation hint only before start().
            muxer.setOrientationHint(rotation);
            muxer.start();
            // Seeking to the previous sync sample makes the clip begin on a key frame, so it can
            // start before startUs. With a key frame at 1.5 s, a start of 2 s and a length of 5 s,
            // the samples from 1.5 s to 7 s are copied.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstUs = -1;
            while (true) {
                info.size = extractor.readSampleData(buffer, 0);
                long timeUs = extractor.getSampleTime();
                // Stops at the end of the stream (a negative size) or at the first sample later
                // than startUs + lenUs; a sample exactly at that time is still kept.
                if (info.size < 0 || timeUs > startUs + lenUs) break;
                if (firstUs < 0) firstUs = timeUs;
                info.offset = 0;
                // Shifts the timestamps so the first copied sample is at 0; in the example above
                // the output runs from 0 to 5.5 s.
                info.presentationTimeUs = timeUs - firstUs;
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                int track = outTracks[extractor.getSampleTrackIndex()];
                if (track >= 0) {
                    muxer.writeSampleData(track, buffer, info);
                    written = true;
                }
                extractor.advance();
            }
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) muxer.release();
            // Removes the output file when no sample reached the muxer, which also covers an
            // exception thrown part way through.
            if (!written) out.delete();
        }
        return written ? out.getPath() : null;
    }
}
