/*
 * Fragment with two tabs, follows at position 0 and featured at position 1, shown in a ViewPager
 * that stays in step with a TabLayout in both directions. Button clicks, page selection, search
 * tracking and event-bus login events each build an AspectJ join point and pass through an advice
 * method. For page selection, search tracking and login events that advice catches any Throwable
 * and logs it rather than letting it escape. The static initializer fills in the join point
 * descriptions when the class loads, onCreate registers with the event bus, onDestroy unregisters,
 * and initView needs the root view that onCreateView inflated.
 */
package unnamed;

import android.os.Build;

import cn.garretix.sightplus.general.utils.SPSharedPreferencesUtil;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.login.LoginActivity;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.DataTrackConstants;
import cn.garretix.sightplus.general.utils.FragmentAdapter;
import cn.garretix.sightplus.general.utils.NavigateUtils;

import com.miya.app.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;

public class FoundFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static descriptions of the four intercepted methods, built once by initJoinPointParts and
     * passed to Factory.makeJP on every call.
     */
    private static JoinPoint.StaticPart pageChangePart;
    private static JoinPoint.StaticPart clickPart;
    private static JoinPoint.StaticPart searchClickPart;
    private static JoinPoint.StaticPart loginEventPart;

    private final String logTag = getClass().getSimpleName();
    /**
     * Static, so the value is shared by every instance and outlives any one fragment; "FRAG_RES"
     * opens the follows page (0), and any other value opens featured (1).
     */
    public static String currentTab = "FRAG_SHOW";
    private View rootView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageButton searchButton;
    private ImageButton moreFollowButton;
    private FragmentAdapter pagerAdapter;
    private List<Fragment> fragments;
    private Fragment followsFragment;
    private Fragment suggestFragment;

    private String firstArg;
    private String secondArg;

    // 选项卡在tablayout中的位置
    private final int followsTabIndex = 0;
    private final int featuredTabIndex = 1;
    /**
     * Last page position seen by updateFollowVisibility; 0 means the follows page was last, and
     * handleLoginEvent also checks it.
     */
    private int suggestFirstState = 0;
    /**
     * Shared-preferences key that handleLoginEvent reads with a default of false.
     */
    private final String suggestFirstKey = "isSuggestFirst";
    /**
     * Kept up to date by the tab listener in initView.
     */
    int selectedTab = 0;

    public FoundFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FoundFragment.
     */
    public static FoundFragment newInstance(String param1, String param2) {
        // The keys "param1" and "param2" must match the ones onCreate reads back.
        FoundFragment fragment = new FoundFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArg = getArguments().getString("param1");
            secondArg = getArguments().getString("param2");
        }

        // Lets onEventMainThread receive ToggleText events; onDestroy removes the registration, so
        // the bus does not keep the fragment after it is destroyed.
        EventBusHolder.mainBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_found, container, false);
        return rootView;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Views are looked up on rootView rather than on the view argument, so onCreateView must
        // already have run.
        tabLayout = (TabLayout) rootView.findViewById(R.id.tablayout_found_type);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_found);
        searchButton = (ImageButton) rootView.findViewById(R.id.found_search_ar);
        moreFollowButton = (ImageButton) rootView.findViewById(R.id.found_more_follow);
        // Both child pages are created once per initView call, each with the argument "0".
        suggestFragment = ShowCardFragment.newInstance("0", null);
        followsFragment = HomeFollowFragment.newInstance("0",null);


        // From API 17 the adapter uses the child fragment manager so the pages are owned by this
        // fragment; older versions use the fragment manager of the hosting activity.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                //android4.2以上使用
                pagerAdapter = new FragmentAdapter(getChildFragmentManager());
            } else {
                pagerAdapter = new FragmentAdapter(getFragmentManager());
            }
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        }
        // List order must match the tab order added below and the index fields: follows at 0,
        // featured at 1.
        fragments = new ArrayList<>();
        fragments.add(followsFragment);
        fragments.add(suggestFragment);
        pagerAdapter.setList(fragments);
        // Clearing first keeps the tab strip to exactly two tabs if initView runs again.
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setText(R.string.follows));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.featured));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // 设置tablayout选中监听
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                selectedTab = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // The opening page comes from the static currentTab, for example one set earlier through
        // setDefaultTab.
        if (currentTab.equals("FRAG_RES")) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }
        searchButton.setOnClickListener(this);
        moreFollowButton.setOnClickListener(this);
    }

    // Page change handling runs through the safe-run aspect, which logs instead of throwing
    public void selectPage(int position) {
        // Boxes the position into the join point, then the advice reads it back from getArgs()[0]
        // and runs updateFollowVisibility, logging any Throwable instead of throwing it.
        JoinPoint joinPoint = Factory.makeJP(pageChangePart, this, this, Conversions.intObject(position));
        selectPage_aroundBody0$advice(this, position, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void updateFollowVisibility(FoundFragment fragment, int position, JoinPoint joinPoint) {
        // Turns the featured page's GIF on when leaving the follows page and off when returning to
        // it. For example, with the last position 0, selecting 1 calls switchGif(true) and stores
        // 1; selecting 0 afterwards calls switchGif(false) and stores 0.
        if (position != fragment.followsTabIndex && fragment.suggestFirstState == 0) {
            ((ShowCardFragment) fragment.suggestFragment).switchGif(true);
        } else if (position == fragment.followsTabIndex) {
            ((ShowCardFragment) fragment.suggestFragment).switchGif(false);
        }
        fragment.suggestFirstState = position;
    }

    /**
     * A null argument keeps the current tab value. Because currentTab is static, the assignment
     * changes it for every instance. Before initView has created the pager only the value is
     * stored, and initView applies it later; the featured page is chosen only once suggestFragment
     * exists.
     */
    public void setDefaultTab(String currentTab) {
        if (currentTab != null) {
            this.currentTab = currentTab;
        }
        if (viewPager != null) {
            if (FoundFragment.currentTab.equals("FRAG_RES")) {
                viewPager.setCurrentItem(0);
            } else if (suggestFragment != null) {
                viewPager.setCurrentItem(1);
            }
        }
    }

    public void onLoadStateChanged(String logTag, boolean isLoadSuccess) {
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View view) {
        // The click is handed to the click aspect, which decides whether dispatchClick runs
        try {
            // Packs the fragment, view and join point into a FoundClickTask and hands it to
            // ClickAspect.aroundClick, which decides whether dispatchClick runs; any Throwable is
            // rethrown unchecked through rethrow.
            JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, view);
            ClickAspect clickAspect = ClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            clickAspect.aroundClick(new FoundClickTask(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Dispatches on the view id; ids other than the two buttons do nothing.
     */
    static final void dispatchClick(FoundFragment fragment, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            case R.id.found_search_ar:
                // Tracking runs first, and its advice logs any failure instead of throwing it, so
                // navigation to search still happens when the analytics calls fail.
                fragment.trackHomeSearchClick();
                NavigateUtils.navigateToSearchFragment((AppCompatActivity) fragment.getActivity(), "enter_from_found");
                break;

            case R.id.found_more_follow:
                // An empty user id marks a user who has not logged in; storing this fragment's
                // logTag on LoginActivity is what later lets handleLoginEvent match a ToggleText
                // whose text equals that tag.
                if (((SightPlusApplication) (fragment.baseActivity.getApplication())).user().getUserId().length() == 0) {
                    LoginActivity.logTag = fragment.logTag;
                }
                NavigateUtils.navigateToSuggestFollowsFragment(fragment.baseActivity);
                break;

            default:

                break;
        }
    }

    private void trackHomeSearchClick() {
        // Same pattern as selectPage: the advice calls reportHomeSearchClick inside a try/catch
        // that logs the stack trace.
        JoinPoint joinPoint = Factory.makeJP(searchClickPart, this, this);
        trackHomeSearchClick_aroundBody2$advice(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void reportHomeSearchClick(FoundFragment fragment, JoinPoint joinPoint) {
        // The same search-button event goes to three trackers: StatisticsApi with the value
        // "click", Umeng's MobclickAgent, and the TrackerBuilder pipeline with no extra
        // properties.
        StatisticsApi.logEvent(fragment.getActivity(), DataTrackConstants.HomeSearchButton, "click");
        MobclickAgent.onEvent(fragment.getActivity(), DataTrackConstants.HomeSearchButton);
        TrackerBuilder.create().eventTracker()
                .track(DataTrackConstants.HomeSearchButton, (Map) null)
                .send(RequestCallbackFactory.callback())
        ;

    }

    public void onEventMainThread(ToggleText event) {
        // The event is placed in the join point, and the advice passes getArgs()[0] to
        // handleLoginEvent, logging any Throwable.
        JoinPoint joinPoint = Factory.makeJP(loginEventPart, this, this, event);
        onEventMainThread_aroundBody4$advice(this, event, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void handleLoginEvent(FoundFragment fragment, ToggleText event, JoinPoint joinPoint) {
        // All three conditions must hold: the event is checked, its text equals this fragment's
        // logTag (set in dispatchClick), and the follows page was last selected. Clearing
        // LoginActivity.logTag afterwards stops a later event from matching again.
        if (event.checked && event.text.equals(fragment.logTag) && fragment.suggestFirstState == 0) {
            NavigateUtils.navigateToSuggestFollowsFragment(fragment.baseActivity);
            LoginActivity.logTag = null;
        }
        ArLog.d(fragment.logTag, "===================isFirstLogin=====" + ((SightPlusApplication) (fragment.getActivity().getApplication())).user().getFirstLogin());
        ArLog.d(fragment.logTag, "===================!SPSharedPreferencesUtil.getBoolean(SightPlusApplication.getApplication(), ISSUGGESTFIRST, false)=====" + !SPSharedPreferencesUtil.getBoolean(SightPlusApplication.getApplication(), fragment.suggestFirstKey, false));
        // A second, separate check: the user's first-login value is "0" and the preference flag is
        // false or missing.
        if (((SightPlusApplication) (fragment.getActivity().getApplication())).user().getFirstLogin().equals("0")  && !SPSharedPreferencesUtil.getBoolean(SightPlusApplication.getApplication(), fragment.suggestFirstKey, false)) {
            NavigateUtils.navigateToSuggestFollowsFragment(fragment.baseActivity);
        }
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBusHolder.mainBus.unregister(this);

    }

    /**
     * Each static part records one method's modifiers, name, declaring class, parameter types and
     * names, and return type as strings for the join points built later.
     */
    private static void initJoinPointParts() {
        Factory factory = new Factory("FoundFragment.java", FoundFragment.class);
        pageChangePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "selectPage", "cn.garretix.sightplus.domain.found.FoundFragment", "int",
                        "position", "", "void"), 182);
        clickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "cn.garretix.sightplus.domain.found.FoundFragment", "android.view.View", "view",
                        "", "void"), 206);
        searchClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "trackHomeSearchClick", "cn.garretix.sightplus.domain.found.FoundFragment", "", "", "",
                        "void"), 229);
        loginEventPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onEventMainThread", "cn.garretix.sightplus.domain.found.FoundFragment",
                        "cn.garretix.sightplus.event.ui.FollowIsLoginWithSuggest", "event", "", "void"), 236);
    }

    /**
     * The position passed in is not used directly; it is read back from the join point arguments
     * and unboxed with Conversions.intValue.
     */
    private static final Object selectPage_aroundBody0$advice(FoundFragment fragment, int position, JoinPoint thisJoinPoint, SafeAspectBinding ajc$aspectInstance, ProceedingJoinPoint jp) {
        try {
            updateFollowVisibility(fragment, Conversions.intValue(jp.getArgs()[0]), jp);
        } catch (Throwable ajc$handler$1) {
            String TAG0 = SafeAspectBinding.logTag;
            ArLog.w(TAG0, SafeAspectBinding.getStackTrace(ajc$handler$1));
        }
        return null;
    }

    /**
     * Returns null because trackHomeSearchClick is void; the catch makes a failing tracker
     * invisible to the caller apart from the log line.
     */
    private static final Object trackHomeSearchClick_aroundBody2$advice(FoundFragment fragment, JoinPoint thisJoinPoint, SafeAspectBinding ajc$aspectInstance, ProceedingJoinPoint jp) {
        try {
            jp.getArgs();
            reportHomeSearchClick(fragment, jp);
        } catch (Throwable ajc$handler$1) {
            String TAG0 = SafeAspectBinding.logTag;
            ArLog.w(TAG0, SafeAspectBinding.getStackTrace(ajc$handler$1));
        }
        return null;
    }

    /**
     * Casts the first join point argument back to ToggleText before delegating.
     */
    private static final Object onEventMainThread_aroundBody4$advice(FoundFragment fragment, ToggleText event, JoinPoint thisJoinPoint, SafeAspectBinding ajc$aspectInstance, ProceedingJoinPoint jp) {
        try {
            handleLoginEvent(fragment, (ToggleText)jp.getArgs()[0], jp);
        } catch (Throwable ajc$handler$1) {
            String TAG0 = SafeAspectBinding.logTag;
            ArLog.w(TAG0, SafeAspectBinding.getStackTrace(ajc$handler$1));
        }
        return null;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the type parameter lets a checked Throwable leave without a throws
        // clause; callers write "throw rethrow(t)" so the compiler sees a throw, and no value is
        // ever returned.
        throw (T) thrown;
    }

    static {
        // Runs at class load, so all four static parts are set before any method builds a join
        // point.
        FoundFragment.initJoinPointParts();
    }
}
