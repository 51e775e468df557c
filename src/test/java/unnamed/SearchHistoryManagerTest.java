/*
 * Tests SearchHistoryManager's keyword storage and DiskCacheManager's cache size, both with the
 * Robolectric application context. Re-adding a keyword keeps one entry and moves it to the front.
 * Listing returns at most twenty entries, while countHistory counts every stored one, and clearing
 * empties both. The cache test writes files into image_manager_disk_cache and expects their total
 * byte count.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import cn.garretix.sightplus.domain.search.HistoryBean;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void repeatedKeywordIsStoredOnceNewestFirstAndClearEmptiesIt() {
        SearchHistoryManager manager = new SearchHistoryManager(context);
        manager.addHistory(new HistoryBean("cat", null));
        manager.addHistory(new HistoryBean("dog", null));
        // Re-adding "cat" moves it ahead of "dog" instead of storing a second "cat".
        manager.addHistory(new HistoryBean("cat", null));

        List<String> values = new ArrayList<>();
        for (HistoryBean bean : manager.listHistory()) {
            values.add(bean.value);
        }
        // The count is 2 after three adds, because the duplicate is not stored again.
        assertEquals(2, manager.countHistory());
        assertEquals("cat", values.get(0));
        assertEquals("dog", values.get(1));

        manager.clearHistory();
        assertEquals(0, manager.countHistory());
        assertEquals(0, manager.listHistory().size());
    }

    @Test
    public void listKeepsOnlyTheTwentyNewest() {
        SearchHistoryManager manager = new SearchHistoryManager(context);
        for (int i = 0; i < 25; i++) {
            manager.addHistory(new HistoryBean("k" + i, null));
        }
        ArrayList<HistoryBean> list = manager.listHistory();
        // 25 keywords k0 to k24 are added, and the list holds only the 20 newest, starting with
        // k24. countHistory still reports 25, so the limit applies only to listing.
        assertEquals(20, list.size());
        assertEquals("k24", list.get(0).value);
        assertEquals(25, manager.countHistory());
    }

    @Test
    public void diskCacheSizeCountsNestedFilesAndIsZeroWithoutCache() throws Exception {
        // Before the cache directory exists the size is 0.
        assertEquals(0, DiskCacheManager.getInstance().getCacheSize(context));
        File dir = new File(context.getCacheDir(), "image_manager_disk_cache/sub");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir.getParentFile(), "a"))) {
            out.write(new byte[100]);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "b"))) {
            out.write(new byte[23]);
        }
        // 100 bytes in the top folder plus 23 bytes in sub make 123, so files in nested folders
        // are counted too.
        assertEquals(123, DiskCacheManager.getInstance().getCacheSize(context));
    }
}
