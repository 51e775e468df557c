/*
 * Drives the catalogue tab inside HomeActivity through SpecialSession, which starts a stub backend
 * before each test and stops it after. The tests find the tab's ViewPager in specialFragment's
 * view and read each page's RecyclerView from the OtherTabFragment that the adapter returns.
 * Backend replies arrive on the main looper, so every wait goes through SpecialSession.waitFor.
 * Results are checked twice: on screen, and by posting to the backend with the session token to
 * read what the server recorded.
 */
package cn.garretix.sightplus.domain.specialtab;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.domain.login.LoginActivity;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The AR catalogue tab: categories and the user's collected ids from the backend, a category's
 * grid, collecting and uncollecting, playing a new item for 30 points, and the retry view offline.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialTabTest {

    /**
     * A new session is made for every test. Its constructor points the "backend.url" system
     * property at the new stub, and stop clears it, so one test's backend never carries over to
     * the next.
     */
    private SpecialSession session;

    @Before
    public void start() throws Exception {
        session = new SpecialSession();
    }

    @After
    public void stop() {
        session.stop();
    }

    /**
     * Valid only after session.launch has set session.home; before that, home is null and this
     * call throws.
     */
    private ViewPager pager() {
        return (ViewPager) session.home.specialFragment.getView().findViewById(R.id.view_pager);
    }

    /**
     * Takes the page straight from the FragmentPagerAdapter. The tests depend on this fragment
     * holding the list whose rows are on screen.
     */
    private OtherTabFragment tab(int index) {
        return (OtherTabFragment) ((FragmentPagerAdapter) pager().getAdapter()).getItem(index);
    }

    /** The catalogue opens on its first category, Animals: Cat and Dinosaur (and the footer). */
    private RecyclerView animals() {
        // Launch waits until the splash fragment is gone. Page 1 then fills with two item rows
        // plus the footer, which makes three children.
        session.launch();
        SpecialSession.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tab(1).getRecyclerView().getChildCount() == 3;
            }
        });
        return tab(1).getRecyclerView();
    }

    private View row(RecyclerView list, int position, int id) {
        // Idles first so pending layout and binding finish. findViewHolderForAdapterPosition
        // returns null for a position that is not laid out, and the lookup would then fail with a
        // NullPointerException.
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Builds a waitable condition that fetches the user's collect log and looks for the id in
     * quotes. For example, "11" matches "\"11\"" but not "\"110\"". The condition is true when
     * presence equals expected, so the same helper can wait for either an add or a removal.
     */
    private Callable<Boolean> collected(final String id, final boolean expected) {
        return new Callable<Boolean>() {
            public Boolean call() throws Exception {
                String log = session.post("/user-like/get-ar-collect-log", "token", session.token).toString();
                return log.contains("\"" + id + "\"") == expected;
            }
        };
    }

    @Test
    public void theTabListsTheCategoriesWithTheCollectedItemsMarked() throws Exception {
        session.login("13800000001", "123456");
        // Collects an item on the server before the screen opens, so its selected mark must come
        // from the loaded data and not from a click.
        session.post("/ar/add-ar-collect", "token", session.token, "arId", "13");
        RecyclerView animals = animals();
        assertEquals(4, pager().getAdapter().getCount());
        assertEquals("Cat", ((TextView) row(animals, 0, R.id.special_title)).getText().toString());
        assertFalse(row(animals, 0, R.id.special_collection).isSelected());
        // Changing to page 2 makes that page load. The wait holds until its list has two children.
        pager().setCurrentItem(2);
        SpecialSession.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tab(2).getRecyclerView().getChildCount() == 2;
            }
        });
        RecyclerView fun = tab(2).getRecyclerView();
        assertEquals("Fireworks", ((TextView) row(fun, 0, R.id.special_title)).getText().toString());
        // The row on this page is expected selected because of the collect posted before launch.
        assertTrue(row(fun, 0, R.id.special_collection).isSelected());
    }

    @Test
    public void collectingAsksForALoginAndUncollectingForAConfirmation() throws Exception {
        final RecyclerView list = animals();
        // No one has signed in yet in this test, so the click should lead to the login screen and
        // not to a collect.
        row(list, 0, R.id.special_collection).performClick();
        boolean login = false;
        // Drains every started intent, because the click may start more than one activity. The
        // test passes if any of them targets LoginActivity.
        for (Intent next = shadowOf(session.home).getNextStartedActivity(); next != null;
             next = shadowOf(session.home).getNextStartedActivity()) {
            // An intent with no component, such as an implicit one, is skipped instead of
            // dereferenced.
            login |= next.getComponent() != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        }
        assertTrue(login);

        session.login("13800000002", "123456");
        // Now signed in, the same click posts a collect. isSelected turning true marks the reply
        // as handled.
        row(list, 0, R.id.special_collection).performClick();
        SpecialSession.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return row(list, 0, R.id.special_collection).isSelected();
            }
        });
        assertTrue(collected("11", true).call());

        // Clicking a row that is already selected opens a confirmation dialog. The removal happens
        // only after confirm_remove in the newest dialog is clicked.
        row(list, 0, R.id.special_collection).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_remove).performClick();
        SpecialSession.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !row(list, 0, R.id.special_collection).isSelected();
            }
        });
        assertTrue(collected("11", false).call());
    }

    @Test
    public void aNewItemPlaysOnceThirtyPointsAreSpent() throws Exception {
        session.login("13800000001", "123456");
        RecyclerView list = animals();
        // Keeps the current latest dialog, which may be null, so the wait can spot a new dialog by
        // identity.
        final Dialog before = ShadowDialog.getLatestDialog();
        // Row 1 is the second item. Its play button should ask to spend points first.
        row(list, 1, R.id.special_play).performClick();
        SpecialSession.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != before;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(session.home.getString(R.string.consume_30_continue),
                ((TextView) dialog.findViewById(R.id.dialog_des)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        // UnityPlayer.sentMessages holds string arrays. The wait ends when any array contains the
        // expected item code, meaning the item was handed to the player.
        SpecialSession.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (String[] message : UnityPlayer.sentMessages) {
                    if (Arrays.asList(message).contains("DINO1")) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The whole JSON reply is searched as text, so any field holding 70 satisfies this check.
        // The test expects it as the points left after the 30-point charge.
        assertTrue(session.post("/intergral/user-intergral", "token", session.token).toString().contains("70"));
    }

    @Test
    public void offlineTheTabShowsTheRetryViewAndReloads() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saves the current network info so it can be restored. Setting null makes the app see no
        // active connection.
        NetworkInfo wifi = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        session.launch();
        final View retry = session.home.specialFragment.getView().findViewById(R.id.no_collect_view);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // Restores the connection before the reload click, because the reload has to find a
        // network again.
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        retry.findViewById(R.id.no_collect_reload).performClick();
        SpecialSession.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The reload is done once the retry view is gone and the pager has an adapter.
                return retry.getVisibility() == View.GONE && pager().getAdapter() != null;
            }
        });
        assertNotNull(tab(1));
    }
}
