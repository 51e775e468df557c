/*
 * Runs the album picker from end to end. AlbumListActivity groups MediaStore images by folder, a
 * tap on a folder starts AlbumGridActivity, and confirming a choice in the grid returns the chosen
 * path and finishes the list as well. MediaProvider, registered under MediaStore.AUTHORITY, takes
 * the place of MediaStore and answers every query with the rows in images. Those rows point at
 * real JPEG files, so every path exists on disk. The list loads asynchronously, so the test pumps
 * the main looper until rows beyond the headers and footers appear.
 */
package com.calletix.weldevo.commonframe.general.widget.photoselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.calletix.weldevo.commonframe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AlbumPickerTest {

    /**
     * Writes a 4x4 JPEG under external storage and returns its path; the last folder name is what
     * the list shows as the album name.
     */
    private static String jpeg(String dir, String name) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        folder.mkdirs();
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getPath();
    }

    /**
     * Rows for MediaProvider, each a long id and a file path; every row must match the two-column
     * projection the picker queries with.
     */
    static Object[][] images;

    /** MediaStore's images, newest first. */
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Selection, arguments and sort order are not applied, so every row comes back in array
         * order whatever the picker asks.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : images) cursor.addRow(row);
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void listsFoldersOpensAFoldersGridAndTheChoiceClosesBoth() throws Exception {
        String a = jpeg("Pictures/SightPlus", "a.jpg");
        String b = jpeg("DCIM/Camera", "b.jpg");
        String c = jpeg("Pictures/SightPlus", "c.jpg");
        // a and c share Pictures/SightPlus while b sits alone in DCIM/Camera, which gives two
        // albums.
        images = new Object[][]{{1L, a}, {2L, b}, {3L, c}};
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);

        ActivityController<AlbumListActivity> list = Robolectric.buildActivity(AlbumListActivity.class).setup();
        // The listView id names a wrapping group rather than the ListView, so its children are
        // searched for one.
        android.view.ViewGroup pull = (android.view.ViewGroup) list.get().findViewById(R.id.listView);
        ListView listView = null;
        for (int i = 0; i < pull.getChildCount(); i++) {
            if (pull.getChildAt(i) instanceof ListView) listView = (ListView) pull.getChildAt(i);
        }
        // Waits up to five seconds of wall time, yielding to the loading thread and draining the
        // main looper. The wait ends once the adapter holds more than its header and footer rows.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && listView.getAdapter().getCount() <= listView.getHeaderViewsCount() + listView.getFooterViewsCount(); ) {
            Thread.yield();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Adapter positions count the header views, so the first album sits at the header count.
        int first = listView.getHeaderViewsCount();
        AlbumVO sightPlus = (AlbumVO) listView.getItemAtPosition(first);
        assertEquals("SightPlus", sightPlus.albumName);
        // SightPlus lists its images in the provider's row order, a then c.
        assertEquals(Arrays.asList(a, c), sightPlus.albumIamges);
        assertEquals("Camera", ((AlbumVO) listView.getItemAtPosition(first + 1)).albumName);

        // Under Robolectric the click only records the intent it starts, so the grid activity is
        // built from that intent by hand below.
        listView.performItemClick(null, first, 0);
        Intent open = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(AlbumGridActivity.class.getName(), open.getComponent().getClassName());

        AlbumGridActivity grid = Robolectric.buildActivity(AlbumGridActivity.class, open).setup().get();
        GridView gridView = (GridView) grid.findViewById(R.id.album_grid);
        assertEquals(2, gridView.getAdapter().getCount());
        // Position 1 in the SightPlus grid is c.
        gridView.performItemClick(null, 1, 1);
        grid.findViewById(R.id.rightBtn).performClick();
        // Idling runs whatever rightBtn posted, so the result and the finishing are in place
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ArrayList<String>(Arrays.asList(c)),
                shadowOf(grid).getResultIntent().getStringArrayListExtra("select_paths"));
        // The list activity is finishing too, so confirming in the grid closes the album list as
        // well.
        assertTrue(list.get().isFinishing());
    }
}
