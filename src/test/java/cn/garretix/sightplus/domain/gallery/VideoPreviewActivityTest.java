/*
 * Tests VideoPreviewActivity with a path from ChooseVideoActivityTest.video(), passing 10000 as
 * the second argument. The player must start on that path with the play button hidden. Share must
 * then start NewFeedActivity with the same path, set RESULT_OK and finish.
 */
package cn.garretix.sightplus.domain.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.domain.newfeed.NewFeedActivity;

/** The short-video preview plays the chosen video; share hands it to the publish screen and closes the chooser. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewActivityTest {

    @Test
    public void playsTheVideoAndShareOpensThePublishScreen() throws Exception {
        String path = ChooseVideoActivityTest.video("short.mp4", 10000);
        VideoPreviewActivity activity = Robolectric.buildActivity(VideoPreviewActivity.class,
                new Intent().putExtra("path", path)).setup().get();
        ShadowVideoView player = shadowOf((VideoView) activity.findViewById(R.id.video_view));
        assertEquals(path, player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // While the video plays, the play button is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.video_play).getVisibility());

        activity.findViewById(R.id.video_share).performClick();
        // Runs the main-looper work posted by the share click before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewFeedActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(path, publish.getStringExtra("path"));
        // RESULT_OK goes back to the activity that started this one for a result.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
