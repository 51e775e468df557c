/*
 * Drives ChooseVideoActivity under Robolectric against a content provider registered for the
 * MediaStore authority, whose rows come from the shared static videos list. Each test fills or
 * clears that list before it registers the provider. It then polls the paused main looper until
 * the activity's asynchronous load shows up in its views. video() creates a file and registers its
 * duration with the metadata shadow, so the activity's length check sees it. nextClick() resets
 * the debounce timestamp between clicks so that consecutive item clicks are not dropped.
 */
package cn.garretix.sightplus.domain.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.garretix.sightplus.R;

/** Choosing a video: small videos are hidden; the length picks the preview, the trimming or a refusal. */
@RunWith(RobolectricTestRunner.class)
public class ChooseVideoActivityTest {

    /**
     * Rows returned by VideoProvider for every query. The list is static so that the provider
     * instance Robolectric creates reads what the test put here. It is shared between tests, so
     * each test clears it first, and every row must follow the six-column order set in query.
     */
    static final List<Object[]> videos = new ArrayList<>();

    /** MediaStore's videos: path, duration, id, date, height, width. */
    public static class VideoProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The uri, projection, selection and sort order are all ignored, so any filtering the test
         * sees is done by the activity, not by this query.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media._ID, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.WIDTH});
            // Values are matched to columns by position; MatrixCursor.addRow throws if a row does
            // not have exactly six entries.
            for (Object[] row : videos) cursor.addRow(row);
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** An mp4 under Pictures/SightPlus whose length the metadata reader reports. */
    static String video(String name, long ms) throws Exception {
        // The duration is keyed by this file's path, so the retriever reports the given length
        // only when it is asked about this same path.
        File file = MediaViewActivityTest.media(name);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        return file.getPath();
    }

    /** Lets the next click through the click aspect's 500 ms debounce. */
    static void nextClick() throws Exception {
        // Reads the private static field by reflection and sets it to 0, so the next click looks
        // far from the last one and passes the debounce.
        java.lang.reflect.Field last = unnamed.ClickDebounce.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    @Test
    public void withNoVideosTheEmptyViewReplacesTheLoadingView() throws Exception {
        // Cleared so that rows left by the other test do not leak in; the provider then returns an
        // empty cursor.
        videos.clear();
        Robolectric.setupContentProvider(VideoProvider.class, MediaStore.AUTHORITY);

        ChooseVideoActivity activity = Robolectric.buildActivity(ChooseVideoActivity.class).setup().get();
        // The load is asynchronous, so the loop polls the paused looper up to 100 times for 100 ms
        // each and stops as soon as the empty view is visible; the assertions below fail if that
        // never happens.
        for (int i = 0; i < 100 && activity.findViewById(R.id.empty_layout).getVisibility() != View.VISIBLE; i++) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_layout).getVisibility());
    }

    @Test
    public void hidesSmallVideosAndRoutesEachByItsLength() throws Exception {
        String shortClip = video("short.mp4", 10000);
        String mid = video("mid.mp4", 30000);
        String longClip = video("long.mp4", 61000);
        videos.clear();
        // Columns follow the provider's order: path, duration, id, date taken, height, width. The
        // test expects adapter positions 0, 1 and 2 to hold the short, mid and long clips, with
        // the small row gone.
        videos.add(new Object[]{shortClip, 10000L, 1L, 3L, 1280, 720});
        // The 640x480 row is the one expected to be hidden: only three of the four rows reach the
        // adapter.
        videos.add(new Object[]{video("small.mp4", 20000), 20000L, 2L, 2L, 640, 480});
        // The row gives mid a DURATION of 0 while its file metadata says 30000 ms, yet it still
        // routes to trimming below.
        videos.add(new Object[]{mid, 0L, 3L, 1L, 1920, 1080});
        videos.add(new Object[]{longClip, 61000L, 4L, 0L, 1920, 1080});
        Robolectric.setupContentProvider(VideoProvider.class, MediaStore.AUTHORITY);

        ChooseVideoActivity activity = Robolectric.buildActivity(ChooseVideoActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.image_list_rv);
        // Waits for three items; the small video never arrives, so waiting for four would run all
        // 100 rounds.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 3; i++) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, list.getAdapter().getItemCount());
        // Measuring and laying out the list creates view holders for the clicked positions;
        // without it findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);

        ShadowActivity shadow = shadowOf(activity);
        // At 10000 ms the clip routes to the preview, which is started for a result with request
        // code 111.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult preview = shadow.getNextStartedActivityForResult();
        assertEquals(VideoPreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals(shortClip, preview.intent.getStringExtra("path"));
        assertEquals(111, preview.requestCode);
        // Also removes this start from the plain started-activity queue, so the next
        // getNextStartedActivity call returns the following click's start.
        shadow.getNextStartedActivity();

        // Without this reset, the click would fall within 500 ms of the previous one, be dropped,
        // and start nothing.
        nextClick();
        // At 30000 ms the clip goes to VideoEditActivity with a plain start carrying its path.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent edit = shadow.getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(mid, edit.getStringExtra("path"));

        nextClick();
        // At 61000 ms the clip is refused with the too-big dialog, and no activity is started.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.video_size_too_big),
                ((TextView) refused.findViewById(R.id.dialog_des)).getText().toString());
        assertEquals(null, shadow.getNextStartedActivity());

        // Feeds RESULT_OK back for the preview request; the activity is expected to finish in
        // response.
        shadow.receiveResult(preview.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }
}
