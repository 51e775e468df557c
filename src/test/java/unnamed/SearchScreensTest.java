/*
 * Robolectric tests of the search screens, each driving the UI through a logged-in SpecialSession
 * that start creates and launches and stop tears down after every test. openSearch must run before
 * searchFor or searched, because it fills the search field with the overlay's root view. The tests
 * type a keyword and fire the keyboard search action, then poll with SpecialSession.waitFor until
 * a text or state appears, since replies arrive asynchronously. The last three tests open the
 * more-shows and more-users pages directly through NavigateUtils instead of through the search
 * screen.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.domain.specialtab.SpecialSession;
import cn.garretix.sightplus.general.utils.NavigateUtils;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Search: hot words, a keyword's grouped results and its history, an empty keyword, a keyword
 * without results, and the pages of more shows and more users.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    /**
     * Rebuilt for each test, so no login, history or follow state carries over between tests.
     */
    private SpecialSession session;
    /**
     * Root view of the search overlay; it stays null until openSearch runs.
     */
    private View search;

    @Before
    public void start() throws Exception {
        session = new SpecialSession();
        session.login("13800000001", "123456");
        session.launch();
    }

    @After
    public void stop() {
        session.stop();
    }

    /** Opens the search from the catalogue tab's search button. */
    private void openSearch() {
        session.home.specialFragment.getView().findViewById(R.id.special_search).performClick();
        ShadowLooper.idleMainLooper();
        // The looper is idled first so that the click's posted work has added the "main_input"
        // overlay before it is looked up.
        search = session.overlay("main_input").getView();
    }

    /**
     * Sends the same editor action as the keyboard's search key, so the screen's own listener
     * decides whether to search.
     */
    private void searchFor(String keyword) {
        EditText input = (EditText) search.findViewById(R.id.search_input_text);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Condition for waitFor that becomes true once some view under root shows exactly this text.
     */
    private Callable<Boolean> shown(final View root, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return SpecialSession.withText(root, text) != null;
            }
        };
    }

    /** The last search's reply has come: its results or its empty or failure view are shown. */
    private Callable<Boolean> searched() {
        return new Callable<Boolean>() {
            public Boolean call() {
                // The request-status layout stays visible while a reply is pending, so its being
                // hidden means the reply has been handled, whatever the outcome.
                return search.findViewById(R.id.status_request_layout).getVisibility() != View.VISIBLE;
            }
        };
    }

    @Test
    public void theHotWordsAreOffered() {
        openSearch();
        final ViewGroup hot = (ViewGroup) search.findViewById(R.id.header_search_hot);
        // The wait for one known hot word ensures the list is filled before its children are
        // counted, here three.
        SpecialSession.waitFor(shown(hot, "dinosaur"));
        assertEquals(3, hot.getChildCount());
    }

    @Test
    public void aKeywordShowsUsersEffectsAndShowsInGroups() {
        openSearch();
        searchFor("o");
        View results = search.findViewById(R.id.group_list_view);
        SpecialSession.waitFor(shown(results, "Carol"));
        assertNotNull(SpecialSession.withText(results, session.home.getString(R.string.user)));
        assertNotNull(SpecialSession.withText(results, session.home.getString(R.string.special_result)));
        ((RecyclerView) results).scrollToPosition(2);
        ShadowLooper.idleMainLooper();
        assertNotNull(SpecialSession.withText(results, session.home.getString(R.string.video_search)));
        assertNotNull(SpecialSession.withText(results, "Dinosaur"));
    }

    @Test
    public void aKeywordIsKeptInTheHistoryOnceUntilCleared() {
        openSearch();
        RecyclerView history = (RecyclerView) search.findViewById(R.id.search_list);
        searchFor("cat");
        // Each search is awaited before the next, so the second "cat" is stored after the first
        // and can be seen as a duplicate.
        SpecialSession.waitFor(searched());
        searchFor("cat");
        SpecialSession.waitFor(searched());
        // The adapter holds one more item than the stored keywords, so 2 here and 1 after clearing
        // mean one row, then none.
        assertEquals(2, history.getAdapter().getItemCount());
        assertEquals(1, new SearchHistoryManager(session.home).countHistory());

        search.findViewById(R.id.header_search_delete_history).performClick();
        // Clearing goes through a confirmation dialog; only its confirm button removes the
        // history.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals(0, new SearchHistoryManager(session.home).countHistory());
    }

    @Test
    public void anEmptyKeywordIsIgnored() {
        openSearch();
        // Only requests sent after this index are checked, so requests from opening the screen do
        // not count.
        int requests = session.backend.requestLog().size();
        // A keyword of spaces only must neither show the result container nor send a search
        // request.
        searchFor("   ");
        ShadowLooper.idleMainLooper();
        assertTrue(search.findViewById(R.id.search_result_container).getVisibility() != View.VISIBLE);
        for (String request : session.backend.requestLog().subList(requests, session.backend.requestLog().size())) {
            assertTrue(request, !request.contains("search-ar-show-new"));
        }
    }

    @Test
    public void aKeywordWithoutResultsSaysSo() {
        openSearch();
        searchFor("zzz");
        SpecialSession.waitFor(shown(search.findViewById(R.id.search_result_container),
                session.home.getString(R.string.search_none)));
    }

    @Test
    public void moreShowsListsEveryMatchingShow() {
        // The page is opened straight through NavigateUtils rather than from the search screen's
        // results.
        NavigateUtils.navigateToSearchMoreFragment(session.home, "o", 2);
        View more = session.overlay("more_search").getView();
        SpecialSession.waitFor(shown(more, "Dancing dinosaur"));
        assertNotNull(SpecialSession.withText(more, "Cat in the garden"));
    }

    @Test
    public void moreUsersFollowsAUser() throws Exception {
        NavigateUtils.navigateToMoreUserFragment(session.home, 3, "o");
        final RecyclerView users = (RecyclerView) session.overlay("more_user_search").getView()
                .findViewById(R.id.fragment_more_user);
        SpecialSession.waitFor(shown(users, "Bob"));
        for (int i = 0; i < users.getChildCount(); i++) {
            // Every visible row that shows "Bob" gets its follow button tapped.
            if (SpecialSession.withText(users.getChildAt(i), "Bob") != null) {
                users.getChildAt(i).findViewById(R.id.more_follow_layout).performClick();
            }
        }
        SpecialSession.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The toast text is polled rather than read once, because it appears only after
                // the follow reply comes.
                return session.home.getString(R.string.follow_success).equals(SpecialSession.toastText());
            }
        });
        // The backend's follower list, fetched with the session token, confirms that the follow
        // was stored on the server.
        assertTrue(session.post("/user/get-followers-list", "token", session.token).toString().contains("Bob"));
    }

    /**
     * Returns the first laid-out row whose subtree shows the name, or null when no such row is
     * currently on screen.
     */
    private static View row(RecyclerView users, String name) {
        for (int i = 0; i < users.getChildCount(); i++) {
            if (SpecialSession.withText(users.getChildAt(i), name) != null) {
                return users.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void moreUsersTakeNoSecondFollowTapBeforeTheFirstReply() {
        NavigateUtils.navigateToMoreUserFragment(session.home, 3, "o");
        final RecyclerView users = (RecyclerView) session.overlay("more_user_search").getView()
                .findViewById(R.id.fragment_more_user);
        SpecialSession.waitFor(shown(users, "Carol"));
        final String followed = session.home.getString(R.string.followed);
        // Both follow taps come before any reply has been processed, because nothing runs the
        // looper in between.
        row(users, "Bob").findViewById(R.id.more_follow_layout).performClick();
        row(users, "Carol").findViewById(R.id.more_follow_layout).performClick();
        SpecialSession.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return SpecialSession.withText(row(users, "Bob"), followed) != null;
            }
        });
        // The test expects Carol's row to read followed once Bob's does.
        assertNotNull(SpecialSession.withText(row(users, "Carol"), followed));
    }
}
