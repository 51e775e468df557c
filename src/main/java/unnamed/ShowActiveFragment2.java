/*
 * Shows one activity's detail page: a header image, a description and a join button above a
 * one-tab ViewPager of ShowActiveFragment pages. initView reads the id argument and asks
 * ActiveInfoLoader for the detail, and the loader's callbacks fill the header or show the retry
 * page. Pressing join either joins at once or, when the activity is marked new, checks the AR
 * target status first, which may lead to a points dialog and a deduction before navigateToJoin.
 * Clicks, destroy and each tracking call build an AspectJ join point and run their body inside a
 * wrapper that logs any Throwable instead of letting it propagate.
 */
package unnamed;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.home.HomeActivity;
import cn.garretix.sightplus.domain.sceneentry.ARZTCDownNewArEntry;
import cn.garretix.sightplus.domain.sceneentry.CheckTargetStatusEntry;
import cn.garretix.sightplus.domain.showactive.ActiveInfoResponse;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.DataTrackConstants;
import cn.garretix.sightplus.general.utils.FragmentAdapter;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.Toaster;

import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.miya.app.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import com.bumptech.glide.Glide;

public class ShowActiveFragment2 extends BaseFragment2 implements TabLayout.OnTabSelectedListener, View.OnClickListener,ShowViewCallbacks.ShowViewListener {
    // join points of the woven tracking and safe-call advice
    private static JoinPoint.StaticPart pageBeginPart;
    private static JoinPoint.StaticPart activitiesViewPart;
    private static JoinPoint.StaticPart destroyPart;
    private static JoinPoint.StaticPart pageEndPart;
    private static JoinPoint.StaticPart clickPart;
    private static JoinPoint.StaticPart joinNowPart;
    public static final String className = ShowActiveFragment2.class.getSimpleName();

    /**
     * Pages created in initView; performDestroy removes every one still added.
     */
    private List<Fragment> fragments ;
    private FragmentAdapter pagerAdapter;
    private String[] tabTitles;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView descriptionView,reloadButton;
    private ImageView titleImage;
    private Button joinButton;
    private ScrollableLayout scrollableLayout;
    private RelativeLayout failedPage;
    /**
     * Built at field initialisation with this fragment as listener, so every loader callback lands
     * on the methods below.
     */
    private ActiveInfoLoader presenter = new ActiveInfoLoader(this);
    /**
     * Stays null until a detail reply arrives, and the join button does nothing until then.
     */
    private ActiveInfoResponse activeInfo;
    /**
     * Null when the fragment has no arguments; also sent with every tracking event.
     */
    private String activityId;
    public String type;

    static {
        // Static parts are built once, before any instance makes a join point from them.
        initJoinPoints();
    }

    /**
     * The tracking body runs in sendPageStart, reached through aroundPageStart.
     */
    private void trackActivityPageBegin() {
        JoinPoint joinPoint = Factory.makeJP(pageBeginPart, this, this);
        aroundPageStart(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private void trackActivitiesView() {
        JoinPoint joinPoint = Factory.makeJP(activitiesViewPart, this, this);
        aroundActivitiesView(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private void trackActivityPageEnd() {
        JoinPoint joinPoint = Factory.makeJP(pageEndPart, this, this);
        aroundPageEnd(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private void trackActivitiesJoinNow() {
        JoinPoint joinPoint = Factory.makeJP(joinNowPart, this, this);
        aroundJoinNow(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Each static part records one routed method's signature for the join points made in
     * trackActivityPageBegin, trackActivitiesView, onDestroy, trackActivityPageEnd, onClick and
     * trackActivitiesJoinNow.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("ShowActiveFragment.java", ShowActiveFragment2.class);
        pageBeginPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "trackActivityPageBegin", "cn.garretix.sightplus.domain.showactive.ShowActiveFragment", "",
                "", "", "void"), 129);
        activitiesViewPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "trackActivitiesView", "cn.garretix.sightplus.domain.showactive.ShowActiveFragment", "", "",
                "", "void"), 143);
        destroyPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy", "cn.garretix.sightplus.domain.showactive.ShowActiveFragment", "", "", "", "void"),
                164);
        pageEndPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "trackActivityPageEnd", "cn.garretix.sightplus.domain.showactive.ShowActiveFragment", "", "",
                "", "void"), 181);
        clickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "cn.garretix.sightplus.domain.showactive.ShowActiveFragment", "android.view.View",
                "view", "", "void"), 198);
        joinNowPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "trackActivitiesJoinNow", "cn.garretix.sightplus.domain.showactive.ShowActiveFragment", "",
                "", "", "void"), 241);
    }

    @Override
    public void onClick(View v) {
        // v is passed as the join point argument, and aroundClick reads it back from there.
        JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, v);
        aroundClick(this, v, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Override
    public void onDestroy() {
        // The real teardown, super.onDestroy included, runs in performDestroy.
        JoinPoint joinPoint = Factory.makeJP(destroyPart, this, this);
        aroundDestroy(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Runs handleClick and logs any Throwable; the returned null is ignored by the void caller.
     */
    private static final Object aroundClick(ShowActiveFragment2 fragment, View view, JoinPoint joinPoint,
                                            SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            handleClick(fragment, (View) proceedingJoinPoint.getArgs()[0], proceedingJoinPoint);
        } catch (Throwable t) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(t));
        }
        return null;
    }

    /**
     * Same shape as aroundClick: the body runs and any Throwable is logged, never rethrown.
     */
    private static final Object aroundPageStart(ShowActiveFragment2 fragment, JoinPoint joinPoint,
                                                SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            sendPageStart(fragment, proceedingJoinPoint);
        } catch (Throwable t) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(t));
        }
        return null;
    }

    private static final Object aroundActivitiesView(ShowActiveFragment2 fragment, JoinPoint joinPoint,
                                                     SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            sendActivitiesView(fragment, proceedingJoinPoint);
        } catch (Throwable t) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(t));
        }
        return null;
    }

    private static final Object aroundDestroy(ShowActiveFragment2 fragment, JoinPoint joinPoint,
                                              SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            performDestroy(fragment, proceedingJoinPoint);
        } catch (Throwable throwable) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(throwable));
        }
        return null;
    }

    private static final Object aroundPageEnd(ShowActiveFragment2 fragment, JoinPoint joinPoint,
                                              SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            sendPageEnd(fragment, proceedingJoinPoint);
        } catch (Throwable t) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(t));
        }
        return null;
    }

    private static final Object aroundJoinNow(ShowActiveFragment2 fragment, JoinPoint joinPoint,
                                              SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            sendJoinNow(fragment, proceedingJoinPoint);
        } catch (Throwable t) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(t));
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the root's layout_ attributes from the layout file are not
        // applied.
        View root = inflater.inflate(R.layout.activity_show_active, null);
        return bindRootView(root);
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        scrollableLayout = (ScrollableLayout) root.findViewById(R.id.scrollable_layout_active);
        failedPage = (RelativeLayout)root.findViewById(R.id.found_failed_page);
        reloadButton = (TextView)root.findViewById(R.id.found_try_reload);
        titleImage = (ImageView) root.findViewById(R.id.iv_title_show_act);
        descriptionView = (TextView) root.findViewById(R.id.tv_des_show_act);
        joinButton = (Button) root.findViewById(R.id.btn_join_show_act);
        tabLayout = (TabLayout) root.findViewById(R.id.tab_show_act);
        viewPager = (ViewPager) root.findViewById(R.id.show_act_container);
        joinButton.setOnClickListener(this);

        // Pages live in the parent fragment manager, so performDestroy removes them through
        // getFragmentManager() as well.
        pagerAdapter = new FragmentAdapter(getFragmentManager());
        // One title means one tab and one page.
        tabTitles = new String[]{getString(R.string.hot_active)};
        fragments = new ArrayList<>();

        Bundle args = getArguments();
        if(args != null) {
            activityId = args.getString("id");
            type = args.getString("type");
            // The app's language is passed as the second request value; the reply arrives in
            // onActiveInfo or onLoadFailed.
            presenter.fetchActiveInfo(activityId,((SightPlusApplication) getActivity().getApplication()).getLanguage());
        }

        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));
            // The page index goes in as a string, so the only page gets "0".
            ShowActiveFragment fragment = ShowActiveFragment.newInstance(activityId,""+i);
            fragments.add(fragment);
        }
        pagerAdapter.setList(fragments);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        viewPager.setAdapter(pagerAdapter);
        // Selecting a tab moves the pager in onTabSelected, and the page change listener moves the
        // tab on swipes, keeping the two in step.
        tabLayout.setOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        pagerAdapter.notifyDataSetChanged();
        // Retrofit's enqueue delivers on the main thread after this returns, so the loading view
        // is up before onActiveInfo or onLoadFailed hides it.
        baseHelper().showLoading();
        reloadButton.setOnClickListener(this);
        // Tells subscribers which activity is open; performDestroy later posts "0".
        EventBusHolder.mainBus.post(new ActivityTypeEvent(activityId));
        trackActivitiesView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause uses the same test, so each begin tracked here is paired with an end while the
        // fragment is visible.
        if(!isHidden() && getUserVisibleHint()) {
            trackActivityPageBegin();
        }
    }

    private static final void sendPageStart(ShowActiveFragment2 fragment, JoinPoint joinPoint) {
        // sendPageEnd measures the page duration from StatisticsApi.getStartTime().
        StatisticsApi.startDuration();
        // Page start carries the page title constant, this class's simple name as url, and the
        // activity id.
        Map<String, String> properties = new HashMap<>();
        properties.put(DataTrackConstants.title, DataTrackConstants.ActivitiesPage);
        properties.put(DataTrackConstants.url, fragment.getClass().getSimpleName());
        properties.put(DataTrackConstants.activitiesId, fragment.activityId);
        TrackerBuilder.create()
                .eventTracker()
                .trackEvent(DataTrackConstants.pageStart, properties)
                .send(RequestCallbackFactory.create());
    }

    private static final void sendActivitiesView(ShowActiveFragment2 fragment, JoinPoint joinPoint) {
        Map<String, String> properties = new HashMap<>();
        properties.put("label", fragment.activityId);
        // The view event goes to three sinks: the analytics agent, StatisticsApi and
        // TrackerBuilder.
        MobclickAgent.onEvent(fragment.baseActivity, DataTrackConstants.ActivitiesView, properties);
        StatisticsApi.logEventWithMap(fragment.baseActivity, DataTrackConstants.ActivitiesView, "click", properties);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(DataTrackConstants.activitiesId, fragment.activityId);
        TrackerBuilder.create()
                .eventTracker()
                .trackEvent(DataTrackConstants.ActivitiesView, paramsMap)
                .send(RequestCallbackFactory.create());
    }

    @Override
    public void onPause() {
        super.onPause();
        if(!isHidden() && getUserVisibleHint()) {
            trackActivityPageEnd();
        }
    }

    private static final void performDestroy(ShowActiveFragment2 fragment, JoinPoint joinPoint) {
        // Fragment.onDestroy runs first through callSuperOnDestroy, since a static method cannot
        // call super.
        fragment.callSuperOnDestroy();
        // Only pages still added are removed; null entries and detached pages are skipped.
        for(int i=0; i<fragment.fragments.size(); i++){
            Fragment f = fragment.fragments.get(i);
            if(f != null && f.isAdded()){
                // commitAllowingStateLoss is used because destroy can follow state saving, where
                // commit() would throw IllegalStateException.
                fragment.getFragmentManager()
                        .beginTransaction()
                        .remove(f)
                        .commitAllowingStateLoss();
            }
        }
        // Hides a loading view still up when the detail never returned.
        fragment.baseHelper().hideLoading();
        EventBusHolder.mainBus.post(new ActivityTypeEvent("0"));
    }

    private static final void sendPageEnd(ShowActiveFragment2 fragment, JoinPoint joinPoint) {
        // A raw Map holds the String label and the long duration together.
        Map properties = new HashMap<>();
        properties.put("label", fragment.activityId);
        // Milliseconds: a start time of 10000 read at 25500 gives 15500, stored as the duration
        // and passed cast to int.
        long second = System.currentTimeMillis() - StatisticsApi.getStartTime();
        properties.put("duration", second);
        MobclickAgent.onEventValue(fragment.baseActivity, DataTrackConstants.ActivitiesPage, properties, (int) second);
        StatisticsApi.recordEvent(fragment.baseActivity, DataTrackConstants.ActivitiesPage, DataTrackConstants.duration, properties);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(DataTrackConstants.title, DataTrackConstants.ActivitiesPage);
        paramsMap.put(DataTrackConstants.url, fragment.getClass().getSimpleName());
        paramsMap.put(DataTrackConstants.activitiesId, fragment.activityId);
        TrackerBuilder.create()
                .eventTracker()
                .trackEvent(DataTrackConstants.pageEnd, paramsMap)
                .send(RequestCallbackFactory.create());
    }

    /**
     * Join needs a loaded detail. isNew "1" with a logged-in user and a non-empty token sends the
     * target status check, isNew "1" without one opens login, and any other isNew joins at once.
     * Reload re-requests the detail.
     */
    private static final void handleClick(ShowActiveFragment2 fragment, View view, JoinPoint joinPoint) {
        switch (view.getId()){
            case R.id.btn_join_show_act:
                if(fragment.activeInfo != null){
                    if(fragment.activeInfo.getResult().isNew.equals("1")) {
                        SightPlusApplication.UserInfo userInfo = SightPlusApplication.getApplication().user();
                        if (userInfo != null && userInfo.getToken().length() > 0) {
                            // Sends the token, an empty second value, the tag "ar" and the
                            // activity's ieId.
                            fragment.presenter.requestArDownload(userInfo.getToken(), "","ar",fragment.activeInfo.getResult().getIeId());
                        } else {
                            NavigateUtils.navigateToLogin(SightPlusApplication.getApplication().getCurrentActivity());
                        }
                    }else{
                        fragment.navigateToJoin();
                    }
                }
                break;
            case R.id.found_try_reload:
                fragment.presenter.fetchActiveInfo(fragment.activityId,((SightPlusApplication) fragment.getActivity().getApplication()).getLanguage());
                break;
            default:
                break;
        }
    }

    /**
     * Records the model type on the application, hands the activity code and ieId to the host
     * HomeActivity, hides this page and the "message_center" fragment, then tracks the join. The
     * cast requires the host to be HomeActivity.
     */
    private void navigateToJoin() {
        if(activeInfo != null){
            SightPlusApplication.getApplication().curModelType = activeInfo.getResult().getModelType();
            ((HomeActivity)getActivity()).setActiveType(activeInfo.getResult().getCode(),activeInfo.getResult().getIeId());
            getFragmentManager().beginTransaction().hide(ShowActiveFragment2.this).commitAllowingStateLoss();
            hideChildFragment("message_center");
            trackActivitiesJoinNow();
        }
    }

    private static final void sendJoinNow(ShowActiveFragment2 fragment, JoinPoint joinPoint) {
        Map<String, String> properties = new HashMap<>();
        properties.put("label", fragment.activityId);
        MobclickAgent.onEvent(fragment.baseActivity, DataTrackConstants.ActivitiesJoinNow, properties);
        StatisticsApi.logEventWithMap(fragment.baseActivity, DataTrackConstants.ActivitiesJoinNow, "click", properties);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(DataTrackConstants.activitiesId, fragment.activityId);
        TrackerBuilder.create()
                .eventTracker()
                .trackEvent(DataTrackConstants.ActivitiesJoinNow, paramsMap)
                .send(RequestCallbackFactory.create());
    }


    @Override
    public void onActiveInfo(ActiveInfoResponse activeInfo) {
        baseHelper().hideLoading();
        if(activeInfo != null) {
            // Stored so join clicks and the deduction dialog can read its result later.
            this.activeInfo = activeInfo;
            baseHelper().setTitle(activeInfo.getResult().getActivityTitle());

            // Loading with the application context ties the request to the application's lifecycle
            // rather than this fragment's.
            Glide.with(SightPlusApplication.getContext()).load(activeInfo.getResult().getAdvertisePhoto())
                    .placeholder(R.color.aliceblue)
                    .into(titleImage);
            descriptionView.setText(activeInfo.getResult().getContent());
            // The join button is shown only once a detail has loaded.
            joinButton.setVisibility(View.VISIBLE);
            failedPage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadFailed() {
        baseHelper().hideLoading();
        // The retry page stays until a later onActiveInfo hides it; its reload button calls
        // fetchActiveInfo again.
        failedPage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onArEntry(ARZTCDownNewArEntry arEntry) {
        // A successful deduction leads straight to joining.
        navigateToJoin();
    }

    @Override
    public void onFinish() {
        // Reached when the deduction reply has a non-"0" code or the deduction call fails.
        Toaster.showToast(baseActivity.getApplicationContext(), R.string.power_deduct_failure);
    }

    @Override
    public void onTargetStatus(CheckTargetStatusEntry checkTargetStatusEntry) {
        // Status "0" leads to a points check: with intergral "45" the dialog offers to spend
        // points and call deductPower, with "20" it offers to recharge. Any other status joins
        // directly.
        if(checkTargetStatusEntry.result.status.equals("0")){
            if(Integer.parseInt(checkTargetStatusEntry.result.intergral)>= 30){
                // The dialog is shown on creation; cancel only dismisses it.
                final ActionSheetDialog dlg  = new ActionSheetDialog.ActionSheetDialogBuilder(baseActivity).setContentViewId(R.layout.dialog_common)
                        .setText(R.id.dialog_des, getString(R.string.consume_30_continue)).setText(R.id.cancell, getString(R.string.cancel))
                        .setText(R.id.confirm,getString(R.string.download_otherwise)).createAndShow();

                dlg.setClickListener(R.id.cancell,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });
                dlg.setClickListener(R.id.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // User and detail are checked again at tap time because the dialog can be
                        // answered later; the dialog closes either way.
                        SightPlusApplication.UserInfo userInfo = SightPlusApplication.getApplication().user();
                        if (userInfo != null && activeInfo != null &&activeInfo.getResult()!= null) {
                            presenter.deductPower(userInfo.getToken(), activeInfo.getResult().getIeId());
                        }
                        dlg.dismiss();
                    }
                });
            } else {
                final ActionSheetDialog dlg  = new ActionSheetDialog.ActionSheetDialogBuilder(baseActivity).setContentViewId(R.layout.dialog_common)
                        .setText(R.id.dialog_des, getString(R.string.consume_30)).setText(R.id.cancell, getString(R.string.cancel))
                        .setText(R.id.confirm,getString(R.string.to_charge)).createAndShow();
                dlg.setClickListener(R.id.cancell, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });
                dlg.setClickListener(R.id.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigateUtils.navigateToChargingActivity(baseActivity,0);
                        dlg.dismiss();
                    }
                });
            }
        } else {
            navigateToJoin();
        }
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Opens the media player activity for url in the host activity.
     */
    public void navigateToMediaPlay(String url) {
        NavigateUtils.navigateMediaPlayActivity(getActivity(),url);
    }

    public void hideChildFragment(String tag){
        // The fragment is looked up and hidden through the parent manager, which holds the
        // sibling pages.
        Fragment f = getFragmentManager().findFragmentByTag(tag);
        // Only a visible fragment is hidden; a missing tag does nothing.
        if(f != null && f.isVisible()){
            getFragmentManager().beginTransaction().hide(f).commitAllowingStateLoss();
        }
    }

    /**
     * Lets the static performDestroy reach Fragment.onDestroy.
     */
    private void callSuperOnDestroy() {
        super.onDestroy();
    }
}
