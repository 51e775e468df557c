/*
 * Opens the expanded-image page with a url extra in Robolectric, long-presses the photo view to
 * raise the save dialog and taps save. It then runs the main looper until a toast appears, and
 * checks both the toast's text and that exactly one non-empty .jpg was written to the avatar
 * folder.
 */
package cn.garretix.sightplus.domain.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.garretix.sightplus.R;

/** The expanded image: a long press offers to save, and saving writes a jpg under Pictures/SightPlus/avatar. */
@RunWith(RobolectricTestRunner.class)
public class ExpandImageActivityTest {

    @Test
    public void aLongPressSavesTheShownImage() {
        ExpandImageActivity activity = Robolectric.buildActivity(ExpandImageActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1:1/none.jpg")).setup().get();
        activity.findViewById(R.id.photoView).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.save).performClick();
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures/SightPlus/avatar");
        // Up to 100 rounds, each waiting at most 100 ms for a posted message and then running what
        // is due, gives the save about ten seconds to report back before the assertion below.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(ShadowToast.getLatestToast());
        TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(activity.getString(R.string.has_save), text.getText().toString());
        // listFiles gives null if the folder was never made, so a save that wrote nothing fails
        // here with an exception rather than on the count.
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
    }
}
