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
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.domain.newfeed.NewFeedActivity;
import cn.garretix.sightplus.general.widget.RangeSeekBar;

/** Trimming: the window is at most 15 s and at least 3 s; the clip goes to the publish screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 1, 0));
    }

    @Test
    public void keepsThreeToFifteenSecondsAndHandsTheClipToThePublishScreen() throws Exception {
        String path = ChooseVideoActivityTest.video("edit.mp4", 30000);
        DataSource source = DataSource.toDataSource(path);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 1280, 720), new byte[4096]);

        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class,
                new Intent().putExtra("path", path)).setup().get();
        RangeSeekBar bar = (RangeSeekBar) ((ViewGroup) activity.findViewById(R.id.id_seekBarLayout)).getChildAt(0);
        assertEquals(15000, bar.getSelectedMaxValue() - bar.getSelectedMinValue());

        TextView tailor = (TextView) activity.findViewById(R.id.video_tailor);
        tailor.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_bottom).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_bottom_text).getVisibility());
        assertEquals(activity.getString(R.string.ok), tailor.getText().toString());

        // The end thumb dragged onto the start stops 3 s after it.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() - 1);
        touch(bar, MotionEvent.ACTION_MOVE, 0);
        touch(bar, MotionEvent.ACTION_UP, 0);
        assertEquals(3000, bar.getSelectedMaxValue() - bar.getSelectedMinValue());

        tailor.performClick();
        Intent publish = null;
        for (int i = 0; i < 500 && publish == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
            publish = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(NewFeedActivity.class.getName(), publish.getComponent().getClassName());
        File clip = new File(publish.getStringExtra("path"));
        assertTrue(clip.exists() && !clip.getPath().equals(path));
        assertEquals(0, publish.getIntExtra("rotation", -1));
    }
}
