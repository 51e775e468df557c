package cn.garretix.sightplus.domain.pregallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.domain.newfeed.NewFeedActivity;
import unnamed.Action;
import unnamed.EventBus;
import unnamed.SceneRecordFragment;
import unnamed.Subscription;

/** The recorded-clip preview: the publish button opens the publish screen; a confirmed delete removes the clip. */
@RunWith(RobolectricTestRunner.class)
public class PreViewGalleryActivityTest {

    private static String clip(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/SightPlus/" + name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file.getPath();
    }

    @Test
    public void uploadsTheShownClipAndDeletesOneAfterAConfirm() throws Exception {
        String first = clip("r1.mp4");
        String second = clip("r2.mp4");
        SceneRecordFragment.recordedVideos.clear();
        SceneRecordFragment.recordedVideos.add(first);
        SceneRecordFragment.recordedVideos.add(second);

        ActivityController<PreViewGalleryActivity> controller = Robolectric.buildActivity(PreViewGalleryActivity.class).setup();
        PreViewGalleryActivity activity = controller.get();
        TextView count = (TextView) activity.findViewById(R.id.countText);
        assertEquals("1/2", count.getText().toString());

        activity.findViewById(R.id.uploadBtn).performClick();
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewFeedActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(first, publish.getStringExtra("path"));
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.deleteBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm).performClick();
        assertEquals("1/1", count.getText().toString());
        assertEquals(1, SceneRecordFragment.recordedVideos.size());
        assertTrue(new File(first).exists());

        final List<String> updates = new ArrayList<>();
        Subscription<String> subscription = EventBus.getInstance().subscribe("UPDATE_LOCAL_GALLERY", String.class);
        subscription.setAction(new Action<String>() {
            @Override
            public void call(String s) {
                updates.add(s);
            }
        });
        controller.pause().stop().destroy();
        EventBus.getInstance().unsubscribe("UPDATE_LOCAL_GALLERY", subscription);
        assertFalse(new File(first).exists());
        assertTrue(new File(second).exists());
        assertEquals(1, updates.size());
    }
}
