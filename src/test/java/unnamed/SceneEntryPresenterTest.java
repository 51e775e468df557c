/*
 * Runs SceneEntryPresenter against the StubBackend with a view that turns each callback into one
 * string in calls. The category list becomes "list" followed by its titles, and errors become
 * their own names. await pumps the main looper until calls reaches a given size. The test waits
 * after every request, so each entry lines up with the request that caused it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.StubBackend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedLooper;

import cn.garretix.sightplus.domain.sceneentry.ARZTCArrayEntry;
import cn.garretix.sightplus.domain.sceneentry.ARZTCCollectEntry;
import cn.garretix.sightplus.domain.sceneentry.ARZTCDownNewArEntry;
import cn.garretix.sightplus.domain.sceneentry.CheckTargetStatusEntry;

/** The scene entry pages' requests against the stand-in backend, each reply to its view method. */
@RunWith(RobolectricTestRunner.class)
public class SceneEntryPresenterTest {

    private StubBackend backend;
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startBackend() {
        backend = StubBackend.start();
        System.setProperty("backend.url", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("backend.url");
    }

    private final SceneEntryContract.EntryView view = new SceneEntryContract.EntryView() {
        public void onExtendInfoLoaded(ARZTCArrayEntry entry) {
            // Results titled Cat and Dinosaur produce "list Cat Dinosaur".
            StringBuilder titles = new StringBuilder("list");
            for (ARZTCArrayEntry.ResultEntity e : entry.getResult()) {
                titles.append(' ').append(e.getTitle());
            }
            calls.add(titles.toString());
        }
        // Error callbacks carry no model, so only a name is recorded.
        public void onExtendInfoError() { calls.add("listError"); }
        public void showARZTCCollectSuccessView(ARZTCCollectEntry e) { calls.add("collect"); }
        public void onCategoryError() { calls.add("collectError"); }
        public void showARZTCDownloadNewArSuccessView(ARZTCDownNewArEntry e) { calls.add("downNewAr"); }
        public void showARZTCDownloadNewArErrorView() { calls.add("downNewArError"); }
        public void showARZTCCheckTargetStatusSuccessView(CheckTargetStatusEntry e) { calls.add("status"); }
    };

    private void await(int n) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // The wait stops once at least n calls exist. The index asserts in the test are what catch
        // an entry in the wrong place.
        for (int i = 0; i < 100 && calls.size() < n; i++) {
            looper.poll(100);
            looper.idle();
        }
        // The recorded calls are the failure message, so a missing reply shows what did arrive.
        assertTrue(calls.toString(), calls.size() >= n);
    }

    @Test
    public void categoryListReachesThePageAndRefusedRequestsReportErrors() {
        SceneEntryPresenter presenter = new SceneEntryPresenter(view);
        presenter.loadARZTCArray("en_us", "1");
        await(1);
        assertEquals("list Cat Dinosaur", calls.get(0));

        // The stub refuses "not-a-token", so both this request and the download take their error
        // branches.
        presenter.loadARZTCCollect("not-a-token", "ztcCollect");
        await(2);
        presenter.downloadNewAr("not-a-token", "4108002");
        await(3);
        assertEquals("collectError", calls.get(1));
        assertEquals("downNewArError", calls.get(2));
    }
}
