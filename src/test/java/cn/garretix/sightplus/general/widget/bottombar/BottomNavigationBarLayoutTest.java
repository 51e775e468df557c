/*
 * Exercises BottomNavigationBarLayout with five titled tabs. A tap on a tab child reaches the item
 * click listener with its index. selectTab fires the page change listener once per change and sets
 * the title colours. isRedPointVisibility shows or hides a badge on a tab. The helpers reach into
 * the view tree by position, so they rely on each tab being a group whose first child holds the
 * title as its second child and whose second child is the badge.
 */
package cn.garretix.sightplus.general.widget.bottombar;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.TabEntity;

@RunWith(RobolectricTestRunner.class)
public class BottomNavigationBarLayoutTest {

    /**
     * Filled by the listeners that bar() sets; each entry is the tab index the listener was given.
     */
    private final List<Integer> clicks = new ArrayList<>();
    private final List<Integer> selections = new ArrayList<>();

    /**
     * Builds a fresh bar with five tabs titled tab0 to tab4, grey normal and orange selected title
     * colours, and both listeners wired to the lists above.
     */
    private BottomNavigationBarLayout bar() {
        BottomNavigationBarLayout bar = new BottomNavigationBarLayout(RuntimeEnvironment.getApplication());
        List<TabEntity> tabs = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            TabEntity tab = new TabEntity();
            tab.setTitle("tab" + i);
            tabs.add(tab);
        }
        bar.setNormalTextColor(0xff999999);
        bar.setSelectTextColor(0xffff6039);
        bar.setTabList(tabs);
        bar.setOnItemClickListener(clicks::add);
        bar.setOnPageChangeListener(selections::add);
        return bar;
    }

    private static TextView title(BottomNavigationBarLayout bar, int i) {
        return (TextView) ((ViewGroup) ((ViewGroup) bar.getChildAt(i)).getChildAt(0)).getChildAt(1);
    }

    private static TextView redPoint(BottomNavigationBarLayout bar, int i) {
        return (TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(1);
    }

    @Test
    public void tapIsReportedAndSelectTabColoursOnlyTheSelectedTab() {
        BottomNavigationBarLayout bar = bar();
        bar.getChildAt(2).performClick();
        assertEquals(2, (int) clicks.get(0));

        bar.selectTab(2);
        // Selecting the tab that is already selected must not fire again, so selections holds a
        // single entry.
        bar.selectTab(2);
        assertEquals(1, selections.size());
        assertEquals(0xffff6039, title(bar, 2).getCurrentTextColor());
        // Only tab 2 takes the selected colour, and tab 0 keeps the normal one.
        assertEquals(0xff999999, title(bar, 0).getCurrentTextColor());
    }

    @Test
    public void redPointShowsTheCountOrAPlainDot() {
        BottomNavigationBarLayout bar = bar();
        bar.isRedPointVisibility(3, View.VISIBLE, 5);
        // Called without a count, the badge is a plain dot with empty text.
        bar.isRedPointVisibility(4, View.VISIBLE);
        assertEquals(View.VISIBLE, redPoint(bar, 3).getVisibility());
        assertEquals("5", redPoint(bar, 3).getText().toString());
        assertEquals("", redPoint(bar, 4).getText().toString());

        // GONE with a count of zero hides the badge that showed 5.
        bar.isRedPointVisibility(3, View.GONE, 0);
        assertEquals(View.GONE, redPoint(bar, 3).getVisibility());
    }
}
