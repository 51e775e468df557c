package cn.garretix.sightplus.domain.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.garretix.sightplus.R;

/** The local gallery: today and before groups, a tap opens the pager, edit mode selects and deletes. */
@RunWith(RobolectricTestRunner.class)
public class LocalGalleryActivityTest {

    private static List<View> cells(View view, List<View> found) {
        if (view.getId() == R.id.ivThumb) found.add((View) view.getParent());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) cells(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    @Test
    public void listsTodayAndBeforeOpensTheTappedFileAndDeletesTheSelection() throws Exception {
        File today = MediaViewActivityTest.media("today.jpg");
        File old = MediaViewActivityTest.media("old.mp4");
        old.setLastModified(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
        MediaViewActivityTest.media("upper.JPG");

        LocalGalleryActivity activity = Robolectric.buildActivity(LocalGalleryActivity.class).setup().get();
        ExpandableListView grid = (ExpandableListView) activity.findViewById(R.id.gridView);
        ExpandableListAdapter groups = grid.getExpandableListAdapter();
        assertEquals(2, groups.getGroupCount());
        assertEquals(activity.getString(R.string.today), groups.getGroup(0));
        assertEquals(activity.getString(R.string.before), groups.getGroup(1));
        List<View> cells = cells(grid, new ArrayList<View>());
        assertEquals(2, cells.size());

        cells.get(1).performClick();
        Intent pager = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("current_index", -1));

        TextView edit = (TextView) activity.findViewById(R.id.rightBtn);
        edit.performClick();
        Button delete = (Button) activity.findViewById(R.id.btnDelete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertFalse(delete.isEnabled());
        cells.get(0).performClick();
        assertTrue(delete.isEnabled());
        assertEquals(activity.getString(R.string.delete) + " (1)", delete.getText().toString());

        delete.performClick();
        assertFalse(today.exists());
        assertTrue(old.exists());
        assertEquals(1, groups.getGroupCount());
        assertEquals(View.GONE, delete.getVisibility());
        assertEquals(activity.getString(R.string.edit), edit.getText().toString());
    }
}
