package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.StubBackend;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.found.ShowDetailItemFragment;
import cn.garretix.sightplus.domain.home.HomeActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miya.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * The discover tab's jobs, from the launcher activity against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest {

    private StubBackend backend;
    private HomeActivity home;

    @Before
    public void start() {
        backend = StubBackend.start();
        System.setProperty("backend.url", backend.baseUrl());
    }

    @After
    public void stop() {
        backend.stop();
        System.clearProperty("backend.url");
    }

    /** Logs the user in at the backend and stores the session where the app keeps it. */
    private String login(String mobile) throws Exception {
        String body = post("/mobile-v3/login", "username", mobile, "password", "123456");
        JsonObject user = new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("result");
        SightPlusApplication app = (SightPlusApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("user", 0).edit().putString("token", user.get("token").getAsString())
                .putString("id", user.get("id").getAsString()).putString("nickname", user.get("nickname").getAsString())
                .commit();
        app.initUserInfo();
        return user.get("token").getAsString();
    }

    private String post(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request request = new Request.Builder().url(backend.baseUrl() + path).post(form.build()).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    private void openHome() {
        home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("main_splash") == null);
    }

    private void waitFor(Callable<Boolean> done) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        try {
            for (int i = 0; i < 300 && !done.call(); i++) {
                looper.poll(20);
                looper.idleFor(100, TimeUnit.MILLISECONDS);
            }
            assertTrue("waited 30 s", done.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment f : home.homeFragment.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void theDiscoverTabListsTheFollowedAndTheFeaturedShows() throws Exception {
        login("13800000002");
        openHome();
        View follows = page(HomeFollowFragment.class).getView();
        waitFor(() -> texts(follows).contains("Alice"));
        assertTrue(!texts(follows).contains("Carol"));
        View featured = page(ShowCardFragment.class).getView();
        waitFor(() -> texts(featured).contains("Carol"));
        assertTrue(texts(featured).contains("Alice"));
    }

    /** Opens the featured tab's show with this title and returns the page the pager shows. */
    private ShowDetailItemFragment openFeatured(String title) {
        ShowCardFragment featured = page(ShowCardFragment.class);
        waitFor(() -> texts(featured.getView()).contains(title));
        android.support.v7.widget.RecyclerView list = featured.getView().findViewById(R.id.recycler_view_card);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) list.getChildAt(i).performClick();
        }
        waitFor(() -> detail() != null && texts(detail().getView()).contains(title));
        return detail();
    }

    /** The detail pager's page in front. */
    private ShowDetailItemFragment detail() {
        Fragment pager = home.getSupportFragmentManager().findFragmentByTag("i_want_a_try");
        if (pager == null) return null;
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (f instanceof ShowDetailItemFragment && f.getUserVisibleHint() && f.getView() != null) {
                return (ShowDetailItemFragment) f;
            }
        }
        return null;
    }

    private android.support.v4.view.ViewPager pager() {
        return home.getSupportFragmentManager().findFragmentByTag("i_want_a_try").getView().findViewById(R.id.show_detail_viewpager);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void doubleTap(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        int[] at = {0, 100, 200, 300};
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP,
                android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + at[i] / 2, actions[i], 5, 5, 0));
        }
    }

    @Test
    public void aShowOpensFromTheFeaturedTabAndTheNextIsASwipeAway() throws Exception {
        login("13800000002");
        openHome();
        ShowDetailItemFragment first = openFeatured("Dancing dinosaur");
        assertEquals("@Carol", text(first.getView(), R.id.tv_name));
        pager().setCurrentItem(pager().getCurrentItem() + 1);
        waitFor(() -> detail() != first && texts(detail().getView()).contains("Cat in the garden"));
        assertEquals("@Alice", text(detail().getView(), R.id.tv_name));
    }

    @Test
    public void aLikeFromTheButtonOrADoubleTapRaisesTheCount() throws Exception {
        login("13800000002");
        openHome();
        ShowDetailItemFragment show = openFeatured("Dancing dinosaur");
        View page = show.getView();
        waitFor(() -> text(page, R.id.tv_like).equals("0"));
        page.findViewById(R.id.ib_like).performClick();
        waitFor(() -> text(page, R.id.tv_like).equals("1"));
        page.findViewById(R.id.ib_like).performClick();
        waitFor(() -> text(page, R.id.tv_like).equals("0"));
        doubleTap(page.findViewById(R.id.bgView));
        waitFor(() -> text(page, R.id.tv_like).equals("1"));
        assertTrue(backend.requestLog().toString().contains("/user-like/add-activity-like"));
    }

    @Test
    public void followingTheAuthorHidesTheFollowButton() throws Exception {
        login("13800000002");
        openHome();
        View page = openFeatured("Dancing dinosaur").getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ib_addFollow).getVisibility());
        page.findViewById(R.id.ib_addFollow).performClick();
        waitFor(() -> page.findViewById(R.id.ib_addFollow).getVisibility() == View.GONE);
        page(HomeFollowFragment.class).onRefresh();
        waitFor(() -> texts(page(HomeFollowFragment.class).getView()).contains("Carol"));
    }
}
