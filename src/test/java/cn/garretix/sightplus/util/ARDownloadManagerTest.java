/*
 * Drives a download through UIPlugin against a local StubBackend, then starts ARDownloadManager
 * again. File state is read as a string: -1 before any request, 1 while downloading and 0 once
 * finished. The second half plants an empty zip beside the finished one, clears the manager
 * singleton by reflection and calls getInstance again. Start-up is then expected to delete the
 * unfinished file but keep the completed one and its state.
 */
package cn.garretix.sightplus.util;

import static cn.garretix.sightplus.domain.home.ArTabTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.StubBackend;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.garretix.sightplus.plugin.UIPlugin;

/** The player's file downloads through UIPlugin's file manager entries. */
@RunWith(RobolectricTestRunner.class)
public class ARDownloadManagerTest {

    @Test
    public void aFileDownloadsWithItsStatesAndAnUnfinishedOneIsRemovedAtTheNextStart() throws Exception {
        StubBackend backend = StubBackend.start();
        assertEquals("-1", UIPlugin.searchFileState("11"));
        UIPlugin.startDownloadFile("{\"url\":\"" + backend.baseUrl() + "/files/seed/ar-11.zip\","
                + "\"type\":\"assetBundle\",\"id\":\"11\",\"fileName\":\"ar-11.zip\"}");
        assertEquals("1", UIPlugin.searchFileState("11"));
        // The download finishes away from the test thread, so the state is polled up to 50 times
        // with 100 ms idles, about five seconds in all.
        for (int i = 0; i < 50 && !"0".equals(UIPlugin.searchFileState("11")); i++) {
            idle(100);
        }
        assertEquals("0", UIPlugin.searchFileState("11"));
        File done = new File(UIPlugin.getFilePath("11"));
        assertTrue(done.length() > 0);
        backend.stop();

        // An empty ar-12.zip in the same folder has no finished record, unlike ar-11.zip.
        File unfinished = new File(done.getParentFile(), "ar-12.zip");
        new FileOutputStream(unfinished).close();
        Field instance = ARDownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the private static instance field means the next getInstance call cannot hand
        // back the earlier manager.
        instance.set(null, null);
        ARDownloadManager.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(unfinished.exists());
        assertTrue(done.exists());
        assertEquals("0", UIPlugin.searchFileState("11"));
    }
}
