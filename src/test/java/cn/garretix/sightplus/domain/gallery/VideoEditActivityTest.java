/*
 * Robolectric tests that open the video trimming screen on a fake clip and check the selection
 * window on its range bar, what the tailor button shows and starts, and how a missing file is
 * handled. Each test makes a clip through the choose-video test's helper, registers shadow
 * metadata and one video track for it, starts the activity with the path extra, then drives the
 * RangeSeekBar with synthetic touches. The publish test pumps the paused main looper in rounds
 * until a started activity is recorded.
 */
package cn.garretix.sightplus.domain.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.domain.newfeed.NewFeedActivity;
import cn.garretix.sightplus.general.widget.RangeSeekBar;

/** Trimming: the window is at most 15 s and at least 3 s; the clip goes to the publish screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {

    /**
     * Sends one touch event at x with y fixed at 1 and both down time and event time set to now,
     * so successive calls differ only in action and x.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 1, 0));
    }

    /**
     * Registers the clip as 1280 by 720 with rotation 0 in the shadow retriever and gives the
     * shadow extractor one AVC track of that size with 4096 zero bytes of sample data, so the
     * screen can read size and frames without a real decoder.
     */
    private static String landscapeVideo(String name, long ms) throws Exception {
        String path = ChooseVideoActivityTest.video(name, ms);
        DataSource source = DataSource.toDataSource(path);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 1280, 720), new byte[4096]);
        return path;
    }

    @Test
    public void keepsThreeToFifteenSecondsAndHandsTheClipToThePublishScreen() throws Exception {
        // A 30000 ms clip is longer than the 15 s cap, so the initial selection must span exactly
        // 15000 ms.
        String path = landscapeVideo("edit.mp4", 30000);
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class,
                new Intent().putExtra("path", path)).setup().get();
        RangeSeekBar bar = (RangeSeekBar) ((ViewGroup) activity.findViewById(R.id.id_seekBarLayout)).getChildAt(0);
        assertEquals(15000, bar.getSelectedMaxValue() - bar.getSelectedMinValue());

        TextView tailor = (TextView) activity.findViewById(R.id.video_tailor);
        // The first tap switches into trimming: the bottom bar shows, the bottom text hides and
        // the button is relabelled to the ok string.
        tailor.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_bottom).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_bottom_text).getVisibility());
        assertEquals(activity.getString(R.string.ok), tailor.getText().toString());

        // The end thumb dragged onto the start stops 3 s after it.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() - 1);
        touch(bar, MotionEvent.ACTION_MOVE, 0);
        touch(bar, MotionEvent.ACTION_UP, 0);
        assertEquals(3000, bar.getSelectedMaxValue() - bar.getSelectedMinValue());

        // The second tap, now reading ok, exports the 3 s selection.
        tailor.performClick();
        Intent publish = null;
        // Up to 100 rounds of polling 100 ms and idling the main looper, about 10 s of work in
        // all, stop as soon as a started activity is recorded; if none is, publish stays null and
        // the next line throws.
        for (int i = 0; i < 100 && publish == null; i++) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(100);
            shadowOf(Looper.getMainLooper()).idle();
            publish = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(NewFeedActivity.class.getName(), publish.getComponent().getClassName());
        File clip = new File(publish.getStringExtra("path"));
        // The clip handed on must be a new file rather than the source path, and the rotation
        // extra must carry the metadata's 0, not the -1 default.
        assertTrue(clip.exists() && !clip.getPath().equals(path));
        assertEquals(0, publish.getIntExtra("rotation", -1));
    }

    @Test
    public void aVideoShorterThanFifteenSecondsIsTrimmedWithinItsLength() throws Exception {
        // At 10000 ms the whole video fits under the 15 s cap, so dragging the end thumb past the
        // right edge can only reach 10000.
        String path = landscapeVideo("short.mp4", 10000);
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class,
                new Intent().putExtra("path", path)).setup().get();
        RangeSeekBar bar = (RangeSeekBar) ((ViewGroup) activity.findViewById(R.id.id_seekBarLayout)).getChildAt(0);
        // The end thumb dragged to the far right stops at the end of the video.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() - 1);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth());
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth());
        assertEquals(10000, bar.getSelectedMaxValue());
    }

    @Test
    public void aMissingVideoClosesTheScreen() {
        // The path names a file that does not exist, so the screen must finish, toast the error
        // and add no range bar to the seek bar layout.
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class,
                new Intent().putExtra("path", new File("missing.mp4").getAbsolutePath())).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.video_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.id_seekBarLayout)).getChildCount());
    }
}
