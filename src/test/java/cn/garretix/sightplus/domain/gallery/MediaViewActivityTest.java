/*
 * Tests MediaViewActivity, which receives a file path in the media_path extra. media(), also used
 * by the other gallery tests, writes an 8x8 JPEG under Pictures/SightPlus on external storage
 * whatever the name's extension, so an .mp4 file holds JPEG bytes. A name ending in mp4 must
 * select the video view and finish the screen on completion. A jpg name must select the photo
 * view, and the test then waits for its drawable.
 */
package cn.garretix.sightplus.domain.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;

import cn.garretix.sightplus.R;

/** Media view: an mp4 plays and the screen closes when it ends; an image shows in the photo view. */
@RunWith(RobolectricTestRunner.class)
public class MediaViewActivityTest {

    /**
     * Creates missing parent folders, including subfolders such as icon/, and overwrites an
     * existing file of the same name.
     */
    static File media(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/SightPlus/" + name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    private MediaViewActivity open(File file) {
        Intent intent = new Intent().putExtra("media_path", file.getPath());
        return Robolectric.buildActivity(MediaViewActivity.class, intent).setup().get();
    }

    @Test
    public void anMp4PlaysAndTheScreenClosesWhenItEnds() throws Exception {
        MediaViewActivity activity = open(media("clip.mp4"));
        View video = activity.findViewById(R.id.videoView);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.photoView).getVisibility());
        ShadowVideoView player = shadowOf((android.widget.VideoView) video);
        assertTrue(player.getVideoPath().endsWith("clip.mp4"));
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // Calls the completion callback directly with a null player; the activity must finish in
        // response.
        player.getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anImageShowsInThePhotoView() throws Exception {
        MediaViewActivity activity = open(media("photo.jpg"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.photoView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.videoView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.prsBar).getVisibility());
        assertFalse(activity.isFinishing());
        // Glide decodes the file on its own threads; the picture comes in real time
        android.widget.ImageView photo = activity.findViewById(R.id.photoView);
        // Up to 300 rounds of 20 ms, about 6 s, each running pending main-looper work so that a
        // loaded image can be set.
        for (int i = 0; i < 300 && photo.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(photo.getDrawable() != null);
    }
}
