/*
 * Tests the suggested-follows overlay, a fragment in HomeActivity tagged "main_suggest_follows",
 * against SpecialSession's stub backend and its looper-driven waits. A returning user signs in
 * through the session and then launches. The first-login test instead goes through a real
 * LoginActivity and reads the token back from the application afterwards. Each follow or unfollow
 * is confirmed by fetching the followers list from the backend with that token, on top of what the
 * row shows.
 */
package cn.garretix.sightplus.domain.suggestfollows;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.garretix.sightplus.MeSession;
import cn.garretix.sightplus.R;
import cn.garretix.sightplus.domain.login.LoginActivity;
import cn.garretix.sightplus.domain.specialtab.SpecialSession;
import cn.garretix.sightplus.general.utils.NavigateUtils;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/**
 * Suggested follows: the community masters, already followed, on a first login; the suggested
 * users as followed or not for a returning user; and "change" for the next batch, which says so
 * when there is none.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestFollowsTest {

    /**
     * A fresh session per test gives each test its own backend state.
     */
    private SpecialSession session;

    @Before
    public void start() throws Exception {
        session = new SpecialSession();
    }

    /** Bob, who signed in before, starts the app. */
    private void returningUser() throws Exception {
        session.login("13800000002", "123456");
        session.launch();
    }

    @After
    public void stop() {
        session.stop();
    }

    private Callable<Boolean> follows(final String nickname, final boolean expected) {
        return new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Matches the nickname anywhere in the reply's JSON text. With expected false, the
                // condition waits for the nickname to disappear after an unfollow.
                return session.post("/user/get-followers-list", "token", session.token).toString()
                        .contains(nickname) == expected;
            }
        };
    }

    /** The follow button of the suggested user shown with this nickname. */
    private View followButton(RecyclerView list, String nickname) {
        // Idles so rows are bound first. Only attached children are searched, and withText ignores
        // views that are not visible. If no row shows the nickname, an AssertionError names it.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (SpecialSession.withText(row, nickname) != null) {
                return row.findViewById(R.id.suggest_follow_unfaollow);
            }
        }
        throw new AssertionError(nickname + " is not suggested");
    }

    /** The suggestions opened as the found tab opens them; Bob is offered Alice and Carol. */
    private RecyclerView open() {
        // Needs session.home, so launch must have run first.
        NavigateUtils.navigateToSuggestFollowsFragment(session.home);
        return shown();
    }

    private RecyclerView shown() {
        // Two waits are needed: first for the fragment to be attached, because its view is read
        // next, then for the list to hold the two suggested rows.
        SpecialSession.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return session.overlay("main_suggest_follows") != null;
            }
        });
        final RecyclerView list = (RecyclerView) session.overlay("main_suggest_follows").getView()
                .findViewById(R.id.suggest_recyclerview);
        SpecialSession.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 2;
            }
        });
        return list;
    }

    @Test
    public void aFirstLoginIsOfferedTheCommunityMastersAlreadyFollowed() throws Exception {
        // Launches the home screen first so the suggestions fragment has an activity to attach to
        // once the login finishes.
        session.launch();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MeSession.pause();
        login.findViewById(R.id.login_phone).performClick();
        ((EditText) login.findViewById(R.id.username_input)).setText("13800000002");
        ((EditText) login.findViewById(R.id.password_input)).setText("123456");
        MeSession.pause();
        login.findViewById(R.id.login_button).performClick();
        RecyclerView list = shown();
        // This path signed in through the login screen and not through session.login, so
        // session.token is still empty and must be read from the app's user.
        session.token = cn.garretix.sightplus.SightPlusApplication.getApplication().user().getToken();
        assertEquals(View.VISIBLE, session.overlay("main_suggest_follows").getView()
                .findViewById(R.id.rl_get_into_calletix).getVisibility());

        // On a first login the suggested users are already followed, so this click unfollows. The
        // wait is therefore for absence.
        followButton(list, "Alice").performClick();
        SpecialSession.waitFor(follows("Alice", false));
        final View carol = followButton(list, "Carol");
        // The first click unfollows and shows the add icon. The second click follows again, which
        // the backend must then record.
        carol.performClick();
        SpecialSession.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return carol.findViewById(R.id.suggest_follow_add_icon).getVisibility() == View.VISIBLE;
            }
        });
        carol.performClick();
        SpecialSession.waitFor(follows("Carol", true));
    }

    @Test
    public void aReturningUserSeesWhomTheyFollowAndFollowsAnother() throws Exception {
        returningUser();
        RecyclerView list = open();
        View page = session.overlay("main_suggest_follows").getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ib_close_suggest_follow).getVisibility());
        // For a returning user the close button shows and the first-login entry view stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.rl_get_into_calletix).getVisibility());
        // A user already followed shows no add icon. A user not yet followed shows it.
        assertEquals(View.GONE, followButton(list, "Alice").findViewById(R.id.suggest_follow_add_icon).getVisibility());
        View carol = followButton(list, "Carol");
        assertEquals(View.VISIBLE, carol.findViewById(R.id.suggest_follow_add_icon).getVisibility());
        carol.performClick();
        SpecialSession.waitFor(follows("Carol", true));
    }

    @Test
    public void changeSaysWhenNoMoreUsersAreLeft() throws Exception {
        returningUser();
        open();
        // Only two users are suggested, so "change" has no next batch and should report that in a
        // toast.
        session.overlay("main_suggest_follows").getView().findViewById(R.id.ib_suggest_change).performClick();
        SpecialSession.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for any toast to appear, then checks its text against the focused_enough
                // string.
                return SpecialSession.toastText() != null;
            }
        });
        assertEquals(session.home.getString(R.string.focused_enough), SpecialSession.toastText());
    }
}
