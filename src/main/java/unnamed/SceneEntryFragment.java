/*
 * Hosts a horizontal strip of category tabs above a paging container of SceneEntryItemFragmet
 * pages: page 0 holds history, and each category result gets the page after it. On activity
 * creation it builds tabs and pages from a category cached in preferences, if there is one, and
 * then asks the presenter for a fresh category. The success callback rebuilds the tabs, creates
 * the pages only while the page list is empty, and writes the category back to the cache. The
 * history tab and TabClickListener share currentTabView, lastPosition and the pager, and both
 * slide the indicator under the tapped tab. Several public entry points pass through static
 * ...Around helpers that run the matching ...Body method and log any Throwable instead of
 * rethrowing it.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.ar.ARExtendInfo;
import cn.garretix.sightplus.domain.sceneentry.ARZTCCategory;
import cn.garretix.sightplus.fragment.SceneEntryItemFragmet;
import cn.garretix.sightplus.general.utils.ARHistroryHelper;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.CacheProviders;
import cn.garretix.sightplus.general.utils.FragmentAdapter;
import cn.garretix.sightplus.general.utils.SPSharedPreferencesUtil;
import cn.garretix.sightplus.general.utils.Toaster;
import cn.garretix.sightplus.general.widget.PieProgressView;
import cn.garretix.sightplus.model.ARResult;

import com.miya.app.R;
import com.calletix.weldevo.commonframe.general.widget.DisableScrollViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Stack;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;

public class SceneEntryFragment extends BaseFragment implements OnClickListener, ArInfoContract.ArInfoListener {

    /**
     * Log tag passed to every ArLog call in the fragment itself.
     */
    private String tag = "SceneEntryFragment";
    /**
     * The presenter gets this fragment as its listener, so its results arrive in onCategoryLoaded,
     * onCategoryError, onExtendInfoLoaded and onExtendInfoError.
     */
    private ArInfoPresenter presenter = new ArInfoPresenter(this);
    private LinearLayout tabsContainer;
    private HorizontalScrollView tabScrollView;
    private LinearLayout reloadLayout;
    DisableScrollViewPager viewPager;
    FragmentAdapter pagerAdapter;
    /**
     * Index 0 is the history page with id "0", and index i+1 is the page for category result i.
     * Pages are only added while the list is empty, so a later category with a different length
     * does not change the page count.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Tag of the history tab view; setSelectTabLayoutBody finds that tab by this value when asked
     * for index 0.
     */
    private final String placeholderTag = "0x00";
    /**
     * Set only by the success callback. getDataBody reads the cache into a local variable, so
     * after a cache-only start this stays null and setSelectTabLayoutBody clicks no category tab.
     */
    private ARZTCCategory category;
    private LinearLayout arContainer;
    /**
     * The tab view that was clicked last. initTabs matches it by tag against the newly inflated
     * tabs and swaps in the new instance.
     */
    View currentTabView;
    private View indicatorView;
    private LayoutInflater inflater;
    private ProgressBar loadingView;
    /**
     * Set by onItemSelected and cleared by clearSelectedItem and initTabs; refreshItemStates marks
     * the item view whose tag equals it as selected.
     */
    private String selectedIeId;
    private View selectedItemView;
    private Stack<ARResult.ResultBean.ItemsBean> historyStack;
    /**
     * Set by setSelectTabLayout(3). The runnable posted in initTabs reads it to click the third
     * category tab instead of the second, and clears it when it does.
     */
    private boolean pendingThirdTab;
    /** Map key（IEID）记录下载状态 */
    public static HashMap<String, Integer> arCompletedMap;
    public boolean dataLoaded;
    public int selectedIndex;
    public int from;
    /**
     * Category index, not pager position, of the last tapped category tab; the history tab does
     * not update it.
     */
    int lastPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the root gets no layout params from the container.
        View view = inflater.inflate(R.layout.layout_scene_entry, null);
        // Kept for inflating tab views later in addHistoryTab and initTabs.
        this.inflater = inflater;
        return view;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Returning null leaves the transition animation to the FragmentManager's own handling.
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter and pager must exist before getData, because getDataBody may attach the
        // adapter at once from cached data.
        pagerAdapter = new FragmentAdapter(getChildFragmentManager());
        viewPager = (DisableScrollViewPager) getView().findViewById(R.id.ztc_container);
        historyStack = ARHistroryHelper.readStack(getActivity());
        loadingView = (ProgressBar) getView().findViewById(R.id.loading_scene);
        reloadLayout = (LinearLayout) getView().findViewById(R.id.reloadLayout);
        reloadLayout.setOnClickListener(this);
        // The fetch starts before the offscreen limit is set; the limit only takes effect once an
        // adapter is attached.
        getData();
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not recreate their fragments.
        viewPager.setOffscreenPageLimit(3);
    }

    private void getData(){
        // Every exception from getDataBody is caught and logged in getDataAround, so the lifecycle
        // callback that calls this never sees it.
        JoinPoint joinPoint = Factory.makeJP(getDataPoint, this, this);
        getDataAround(this, joinPoint, CatchThrowableAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object getDataAround(SceneEntryFragment fragment, JoinPoint joinPoint,
            CatchThrowableAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            fragment.getDataBody();
        } catch (Throwable e) {
            ArLog.w(CatchThrowableAspect.TAG, CatchThrowableAspect.throwableToString(e));
        }
        return null;
    }

    /**
     * Reads the category cached under "arztccategory". A deserialization failure leaves it null,
     * which is treated the same as having no cache.
     */
    private void getDataBody(){
        ARZTCCategory category = null;
        try {
            category = (ARZTCCategory) CacheProviders.deSerialization(PreferenceUtils2.getString(baseActivity.getApplication(),"arztccategory"));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The spinner shows by default. When offline, the reload prompt replaces it, unless the
        // cache branch below hides both again.
        loadingView.setVisibility(View.VISIBLE);
        if(!NetworkTypeUtils.isNetworkConnected(baseActivity)){
            reloadLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
        // Cached data wins over the offline prompt. For example, with four cached results this
        // builds five pages: history, then results 0 to 3 at positions 1 to 4.
        if(category != null){
            initTabs(category);
            loadingView.setVisibility(View.GONE);
            reloadLayout.setVisibility(View.GONE);
            // The page list is built once. A later onCategoryLoaded sees it non-empty and only
            // rebuilds the tabs.
            if(fragments.size() == 0) {
                fragments.add(new SceneEntryItemFragmet(0,"0"));
                for(int i = 0 ;i<category.getResult().size();i++) {
                    SceneEntryItemFragmet fragment = new SceneEntryItemFragmet(i+1,category.getResult().get(i).getId());
                    // Result index 2 lands at pager position 3, which is the page that
                    // onItemSelected and setSelectTabLayoutBody reach through fragments.get(3).
                    if(i == 2) {
                        fragment.setDefaultIeId(category.getResult().get(i).getIeId());
                    }
                    fragments.add(fragment);
                }
                pagerAdapter.addData(fragments);
                viewPager.setAdapter(pagerAdapter);
            }
        }
        // The network request runs even when the cache was used or the device is offline; its
        // outcome arrives in onCategoryLoaded or onCategoryError.
        presenter.requestARZTCCategory(ARHistroryHelper.getLanguage(baseActivity));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in initTabs, guarded by isRegistered, so repeated tab rebuilds
        // register only once and this single unregister is enough.
        EventBusHolder.mainBus.unregister(this);
    }

    public void clearSelectedItem() {
        // Acts only while the view is still selected, so a repeated call does nothing.
        if(selectedItemView != null && selectedItemView.isSelected()) {
            selectedItemView.setSelected(false);
            selectedIeId = null;
            // Also removes the "B" label overlay that onItemSelected added to this item.
            resetTabItem(selectedItemView);
        }
    }

    private void addHistoryTab() {
        // getText and getActivity below need the fragment to be attached.
        if(!isAdded()) {
            return;
        }
        final View tabView = inflater.inflate(R.layout.layout_tab_title, null);
        tabView.setTag(placeholderTag);
        tabView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The clicked tab is selected first. The previous tab is deselected only if it is
                // a different view, so tapping the history tab again keeps it selected.
                tabView.setSelected(true);
                viewPager.setCurrentItem(0);
                if(currentTabView != null && currentTabView != v) {
                    currentTabView.setSelected(false);
                    TextView tv = (TextView) currentTabView.findViewById(R.id.tvTitle);
                    tv.setTypeface(null,Typeface.NORMAL);
                    // The previous tab's title goes back to normal weight at 12; no highlighted
                    // style is applied to the new tab here.
                    tv.setTextSize(12);
                }
                // Clears arContainer before the history page is refreshed.
                arContainer.removeAllViews();
                ((SceneEntryItemFragmet)fragments.get(0)).notifyData();
                currentTabView = v;
                moveIndicator(v);

            }
        });
        TextView tvTitle = (TextView) tabView.findViewById(R.id.tvTitle);
        tvTitle.setText(getText(R.string.ar_history));
        // The history tab shows an icon instead of its text title.
        tvTitle.setVisibility(View.GONE);
        tabView.findViewById(R.id.ivHistroty).setVisibility(View.VISIBLE);
        LayoutParams itemLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int dp10 = DisplayUtils.dp2px(getActivity(), 10);
        int dp5 = DisplayUtils.dp2px(getActivity(), 5);
        // Uses the same 10dp left and 5dp top and bottom margins as the category tabs, so the tabs
        // stay evenly spaced.
        itemLayoutParams.setMargins(dp10, dp5, 0, dp5);
        tabsContainer.addView(tabView, itemLayoutParams);
    }

    public void showFragment(FragmentManager fm, String tag) {
        // Any visible fragment tagged "TAG_RECORD_SCAN" is hidden in the same transaction that
        // shows this one, in both branches.
        Fragment scanFragment = fm.findFragmentByTag("TAG_RECORD_SCAN");
        // The first call adds this fragment into fragBottomContainer under the given tag; later
        // calls only show it again.
        if(fm.findFragmentByTag(tag) == null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fragBottomContainer,  this, tag);
            if(scanFragment != null && scanFragment.isVisible()) {
                transaction.hide(scanFragment);
            }
            transaction.commitAllowingStateLoss();
        }else {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.show(this);
            if(scanFragment != null && scanFragment.isVisible()) {
                transaction.hide(scanFragment);
            }
            transaction.commitAllowingStateLoss();
            // On a re-show, a current tab whose tag is the string "0" has its click handler run
            // again so its page refreshes.
            if(currentTabView != null && "0".equals((String)currentTabView.getTag())) {
                currentTabView.performClick();
            }
        }
        // Transactions are committed with state loss allowed, but they are only executed at once
        // while the manager's state is not saved.
        if(!FragmentUtils.isStateSaved(fm)) {
            fm.executePendingTransactions();
        }
    }

    public void hideSelf() {
        // Does nothing unless the fragment is attached and visible. The hide is executed at once,
        // so isVisible is false when this returns.
        if(isAdded() && isVisible()) {
            getActivity().getSupportFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
            getActivity().getSupportFragmentManager().executePendingTransactions();
        }
    }

    public void initItemView(){
        // Calls initData and then initFlag on every page, with any Throwable logged by
        // initItemViewAround.
        JoinPoint joinPoint = Factory.makeJP(initItemViewPoint, this, this);
        initItemViewAround(this, joinPoint, CatchThrowableAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object initItemViewAround(SceneEntryFragment fragment, JoinPoint joinPoint,
            CatchThrowableAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            fragment.initItemViewBody();
        } catch (Throwable e) {
            ArLog.w(CatchThrowableAspect.TAG, CatchThrowableAspect.throwableToString(e));
        }
        return null;
    }

    private void initItemViewBody(){
        // Each entry must be a SceneEntryItemFragmet. A failed cast or call is caught by the
        // wrapper and stops the loop at that page.
        if(fragments == null) {
            return;
        }
        for(int i = 0;i<fragments.size();i++) {
            SceneEntryItemFragmet f = (SceneEntryItemFragmet)fragments.get(i);
            f.initData();
            f.initFlag();
        }
    }

    public void initItem(){
        // Like initItemView but calls only initData on each page; it is also reached from the
        // SceneEntryItemInit event.
        JoinPoint joinPoint = Factory.makeJP(initItemPoint, this, this);
        initItemAround(this, joinPoint, CatchThrowableAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object initItemAround(SceneEntryFragment fragment, JoinPoint joinPoint,
            CatchThrowableAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            fragment.initItemBody();
        } catch (Throwable e) {
            ArLog.w(CatchThrowableAspect.TAG, CatchThrowableAspect.throwableToString(e));
        }
        return null;
    }

    private void initItemBody(){
        if(fragments == null) {
            return;
        }
        for(int i = 0;i<fragments.size();i++) {
            SceneEntryItemFragmet f = (SceneEntryItemFragmet)fragments.get(i);
            f.initData();
        }
    }

    /**
     * Centres a 60dp-wide indicator under the target using integer arithmetic. For example, a tab
     * at x=200 that is 150px wide, with 60dp equal to 90px, gives 200 + (150-90)/2 = 230.
     */
    private void moveIndicator(View targetView) {
        float fromX = indicatorView.getX();
        float endX = targetView.getX() + (targetView.getWidth() - DisplayUtils.dp2px(getActivity(), 60)) / 2 ;
        // Animates from the indicator's current x over 300 ms, so rapid taps start each slide from
        // wherever the previous one has reached.
        ObjectAnimator.ofFloat(indicatorView, "x", fromX , endX).setDuration(300).start();
    }

    /**
     * Called from initTabs only when a current tab survived the rebuild. It walks the completion
     * map and finds item views anywhere in this fragment's view by their IEID tag.
     */
    private void refreshItemStates() {
        Set<Entry<String, Integer>> entry = arCompletedMap.entrySet();
        Iterator iterator = entry.iterator();
        while(iterator.hasNext()){
            Entry<String, Integer> data = (Entry<String, Integer>) iterator.next();
            String ieId = data.getKey();
            data.getValue();
            View item = getView().findViewWithTag(ieId);
            if(item != null) {
                // Restores the selected look on the item matching selectedIeId and remembers its
                // view for clearSelectedItem.
                if(selectedIeId != null && selectedIeId.equals(ieId)) {
                    item.setSelected(true);
                    selectedItemView = item;
                }
                ImageView ivWait = (ImageView)item.findViewById(R.id.ivWait);
                PieProgressView progressView = (PieProgressView)item.findViewById(R.id.viewDownloaing);
                // State 0 shows the waiting icon, and state 2 hides both the waiting icon and the
                // progress view; any other value leaves the item's views unchanged.
                switch(getItemState(ieId)) {
                    case 0:
                        ivWait.setVisibility(View.VISIBLE);
                        progressView.setVisibility(View.GONE);
                        break;
                    case 2:
                        ivWait.setVisibility(View.GONE);
                        progressView.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    /**
     * An IEID with no entry counts as state 0. For example, with the map {"a":2}, "a" gives 2 and
     * "b" gives 0. arCompletedMap is first assigned in initTabs.
     */
    public int getItemState(String ieId) {
        if(arCompletedMap.containsKey(ieId)) {
            return arCompletedMap.get(ieId);
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Only the reload prompt is handled. Online, it asks for the category again and swaps the
        // prompt for the spinner; offline, it shows a toast and leaves the prompt visible.
        switch (v.getId()){

            case R.id.reloadLayout:
                if(NetworkTypeUtils.isNetworkConnected(baseActivity)){
                    presenter.requestARZTCCategory(ARHistroryHelper.getLanguage(baseActivity));
                    reloadLayout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                }else{
                    Toaster.showToast(SightPlusApplication.getInstance(), R.string.scan_net_wrong);
                }
                break;
            default:
                break;
        }

    }

    public void onItemSelected(String ieId, String iconUrl) {
        // Stored so that refreshItemStates can mark this item again after the tabs are rebuilt.
        selectedIeId = ieId;
        final View scrollView = getView();
        Map<String,String> map=new HashMap<String, String>();
        map.put("ieid",ieId);

        // The brush color update goes to pager position 3 and needs at least four pages.
        if(fragments != null && fragments.size()>3){
            ((SceneEntryItemFragmet)fragments.get(3)).setPainBrushColor(ieId);
        }
        // The extend info result comes back in onExtendInfoLoaded, which may show its leading word
        // as a tip.
        presenter.requestExtendInfo(ARHistroryHelper.getLanguage(getActivity()), ieId);

        // Everything below runs only when Labels.label equals "B".
        if(Labels.label.equals("B")) {
            StatisticsApi.logEventWithAttributes(getActivity(), "ARCarLoadButtonB",map);
            View item = scrollView.findViewWithTag(ieId);
            // Only a currently selected item swaps its waiting and progress indicators for the
            // mask and a pulsing video icon; resetTabItem reverses this.
            if(item != null && item.isSelected()) {
                View ivMask = item.findViewById(R.id.arContentAvatarMask);
                ImageView ivVideo = (ImageView) item.findViewById(R.id.ivVideo);
                ImageView iv = (ImageView)item.findViewById(R.id.ivWait);
                PieProgressView pv = (PieProgressView)item.findViewById(R.id.viewDownloaing);
                iv.setVisibility(View.GONE);
                pv.setVisibility(View.GONE);
                ivMask.setVisibility(View.VISIBLE);
                ivVideo.setVisibility(View.VISIBLE);
                startIconAnimation(ivVideo);
            }
            ShowFragment showFrag = (ShowFragment)getFragmentManager().findFragmentByTag("main_show");
            // When the tip is shown, the counter stored under "REC_TIP_SHOW_TIMES" goes up by one;
            // for example, a stored 2 becomes 3.
            if(showFrag != null && showFrag.isVisible() && showFrag.shouldShowRecordTip()) {
                showFrag.setTipVisibility(View.VISIBLE);
                SightPlusApplication.getApplication().hadShowRecTip = true;
                int tipShowTimes = SPSharedPreferencesUtil.getInt(getActivity().getApplication(), "REC_TIP_SHOW_TIMES");
                SPSharedPreferencesUtil.insertInt(getActivity().getApplication(), "REC_TIP_SHOW_TIMES", (tipShowTimes + 1));
            }
        }
    }

    @Override
    public void onExtendInfoLoaded(ARExtendInfo data) {
        ShowFragment showFrag = (ShowFragment)getFragmentManager().findFragmentByTag("main_show");
        // The tip appears only while "main_show" is visible and the leading word is not empty.
        if(showFrag != null && showFrag.isVisible() && !StringUtil.isEmpty(data.getResult().getLeadingWord())) {
            showFrag.showTipText(data.getResult().getLeadingWord());
        }
    }

    @Override
    public void onExtendInfoError() {
    }

    @Override
    public void onCategoryLoaded(ARZTCCategory arztcCategory) {
        // The category is passed into the join point, and the wrapper reads it back from
        // getArgs()[0] for the body.
        JoinPoint joinPoint = Factory.makeJP(showCategoryPoint, this, this, arztcCategory);
        showARZTCCategorySuccessViewAround(this, arztcCategory, joinPoint, CatchThrowableAspect.aspectOf(),
                (ProceedingJoinPoint) joinPoint);
    }

    private static final Object showARZTCCategorySuccessViewAround(SceneEntryFragment fragment,
            ARZTCCategory arztcCategory, JoinPoint joinPoint, CatchThrowableAspect aspect,
            ProceedingJoinPoint proceedingJoinPoint) {
        try {
            fragment.showARZTCCategorySuccessViewBody((ARZTCCategory) proceedingJoinPoint.getArgs()[0]);
        } catch (Throwable e) {
            ArLog.w(CatchThrowableAspect.TAG, CatchThrowableAspect.throwableToString(e));
        }
        return null;
    }

    /**
     * Runs for every successful response, including one that follows a cache-based build in
     * getDataBody. In that case the tabs are rebuilt but the pages are not.
     */
    private void showARZTCCategorySuccessViewBody(ARZTCCategory arztcCategory) {
        loadingView.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.GONE);
        initTabs(arztcCategory);
        // This is the only assignment to the category field, which setSelectTabLayoutBody needs.
        category = arztcCategory;
        if(fragments.size() == 0) {
            fragments.add(new SceneEntryItemFragmet(0,"0"));
            for(int i = 0 ;i<arztcCategory.getResult().size();i++) {
                SceneEntryItemFragmet fragment = new SceneEntryItemFragmet(i+1,arztcCategory.getResult().get(i).getId());
                if(i == 2) {
                    fragment.setDefaultIeId(arztcCategory.getResult().get(i).getIeId());
                }
                fragments.add(fragment);
            }
            pagerAdapter.addData(fragments);
            viewPager.setAdapter(pagerAdapter);
        }

        try {
            // Written after the UI is updated, so a serialization failure only loses the cache for
            // the next start and the error is printed.
            PreferenceUtils2.insertString(baseActivity.getApplication(), "arztccategory",CacheProviders.serialize(arztcCategory));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCategoryError() {
        // The cache is read again only to decide on the reload prompt. If it holds a category,
        // getDataBody has already built tabs from it, so no prompt is shown.
        loadingView.setVisibility(View.GONE);
        ARZTCCategory category = null;
        try {
            category = (ARZTCCategory) CacheProviders.deSerialization(PreferenceUtils2.getString(baseActivity.getApplication(),"arztccategory"));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if(category == null){
            reloadLayout.setVisibility(View.VISIBLE);
        }
        ArLog.e(tag, "showARZTCCategoryoErrorView");
    }

    /**
     * Called for both cached and fresh data. Each call looks up the views again, reloads
     * arCompletedMap and replaces every tab view.
     */
    private void initTabs(final ARZTCCategory category) {
        ArLog.d(tag, "initViews");

        final FragmentManager fm = getFragmentManager();
        final ShowFragment showFrag = (ShowFragment)fm.findFragmentByTag("main_show");
        tabScrollView = (HorizontalScrollView)getView().findViewById(R.id.hsv);
        arContainer = (LinearLayout)getView().findViewById(R.id.arLayout);
        tabsContainer = (LinearLayout)getView().findViewById(R.id.tabsContaier);
        indicatorView = getView().findViewById(R.id.selectedIndicView);

        if(!EventBusHolder.mainBus.isRegistered(this)) {
            EventBusHolder.mainBus.register(this);
        }

        // The map is static and replaced on every build; a missing stored map becomes empty, so
        // getItemState then returns 0 for every IEID.
        arCompletedMap = ARHistroryHelper.readARCompletedMap(getActivity());
        if(arCompletedMap == null) {
            arCompletedMap = new HashMap<String, Integer>();
        }
        tabsContainer.removeAllViews();
        // The history tab is added first, so the tab for category i sits at child index i+1,
        // matching its pager position.
        addHistoryTab();
        for(final ARZTCCategory.ResultEntity entity : category.getResult()) {
            final View tabView = inflater.inflate(R.layout.layout_tab_title, null);
            tabView.setTag(entity.getId());
            tabView.setOnClickListener(new TabClickListener(this, category, entity, tabView));
            TextView tvTitle = (TextView) tabView.findViewById(R.id.tvTitle);
            tvTitle.setText(entity.getName());
            int iscirclepoint = PreferenceUtils2.getInt(baseActivity.getApplication(), "arztc_circlepoint");
            // The dot on the third category tab appears once. The preference is set to 1 the first
            // time, so later builds skip it.
            if(category.getResult().indexOf(entity) == 2 && iscirclepoint != 1){
                ImageView iv_circle_point = (ImageView) tabView.findViewById(R.id.iv_circle_point);
                iv_circle_point.setVisibility(View.VISIBLE);
                PreferenceUtils2.insertInt(baseActivity.getApplication(), "arztc_circlepoint", 1);
            }
            // The first category tab shows the collect icon in place of its text title.
            if(category.getResult().indexOf(entity) == 0){
                //判断是不是第一个
                ImageView ivHistroty = (ImageView) tabView.findViewById(R.id.ivHistroty);
                ivHistroty.setImageResource(R.drawable.ar_collect_selecor);
                ivHistroty.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.GONE);
            }
            tvTitle.setBackgroundResource(R.drawable.paint_brush_selected);
            LayoutParams itemLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int dp10 = DisplayUtils.dp2px(getActivity(), 10);
            int dp5 = DisplayUtils.dp2px(getActivity(), 5);
            itemLayoutParams.setMargins(dp10, dp5, 0, dp5);
            tabsContainer.addView(tabView, itemLayoutParams);
            if(currentTabView != null) {
                String currentTag = (String)currentTabView.getTag();
                String tag = (String) tabView.getTag();
                // The tabs are fresh views, so the previous selection is carried over by comparing
                // tags, and currentTabView is moved to the new instance.
                if(currentTag != null && tag != null && currentTag.equals(tag)) {
                    tabView.setSelected(true);
                    currentTabView = tabView;
                }
            }
        }

        final View indicBgView = getView().findViewById(R.id.indicBgView);
        // One-shot listener that widens the indicator background to at least the screen width
        // after layout, then removes itself.
        indicBgView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(indicBgView.getWidth() < DisplayUtils.screenWidth(getActivity())) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicBgView.getLayoutParams();
                    params.width = DisplayUtils.screenWidth(getActivity());
                    indicBgView.setLayoutParams(params);
                }
                indicBgView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // When this application flag is set, the current tab is dropped so that a default tab is
        // chosen below.
        if(SightPlusApplication.getApplication().needUpdateByClearCache && currentTabView != null) {
            currentTabView.setSelected(false);
            currentTabView = null;
        }
        if(category.getResult().size() > 0) {
            if(currentTabView == null) {
                // Posted so the clicks run after the new tab views are attached. For example, with
                // four results and no pending request it clicks result 1, which is pager position
                // 2.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // With a pending request but only two results, the second-tab branch runs
                        // and pendingThirdTab stays set.
                        if(category.getResult().size() > 2 && pendingThirdTab){
                            tabsContainer.findViewWithTag(category.getResult().get(2).getId()).performClick();
                            pendingThirdTab = false;
                            if(fragments != null && fragments.size()>3){
                                ((SceneEntryItemFragmet)fragments.get(3)).openScanTab();
                            }
                        }else if(category.getResult().size() > 1) {

                            tabsContainer.findViewWithTag(category.getResult().get(1).getId()).performClick();
                        }else if(category.getResult().size() == 1){
                            tabsContainer.findViewWithTag(category.getResult().get(0).getId()).performClick();
                        }
                    }
                });
            }else {
                // A surviving selection keeps its tab, so only the download state marks are
                // refreshed.
                refreshItemStates();
            }
        }
        // The item selection is dropped when "main_show" is not visible; unlike clearSelectedItem,
        // this does not reset the "B" overlay.
        if(selectedItemView != null && selectedItemView.isSelected() && (showFrag == null || !showFrag.isVisible())) {
            selectedItemView.setSelected(false);
            selectedIeId = null;
        }
    }


    public void setSelectTabLayout(int index){
        // The index is boxed for the join point and unboxed again from getArgs()[0] in
        // setSelectTabLayoutAround.
        JoinPoint joinPoint = Factory.makeJP(setSelectTabPoint, this, this, Conversions.intObject(index));
        setSelectTabLayoutAround(this, index, joinPoint, CatchThrowableAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object setSelectTabLayoutAround(SceneEntryFragment fragment, int index,
            JoinPoint joinPoint, CatchThrowableAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            fragment.setSelectTabLayoutBody(Conversions.intValue(proceedingJoinPoint.getArgs()[0]));
        } catch (Throwable e) {
            ArLog.w(CatchThrowableAspect.TAG, CatchThrowableAspect.throwableToString(e));
        }
        return null;
    }

    private void setSelectTabLayoutBody(int index){
        // The index is a pager position. 0 clicks the history tab through placeholderTag and
        // refreshes page 0.
        if(index == 0) {
            tabsContainer.findViewWithTag(placeholderTag).performClick();
            ((SceneEntryItemFragmet)fragments.get(0)).notifyData();
        }else {
            // Position i clicks the tab of result i-1. For example, with four results positions 1
            // to 4 are clicked and 5 is skipped.
            if(category != null && category.getResult().size()+1 > index) {
                tabsContainer.findViewWithTag(category.getResult().get(index - 1).getId()).performClick();
            }
            if(index == 3){
                // Remembered for the next initTabs run, whose posted runnable then prefers the
                // third category tab.
                pendingThirdTab = true;
            }
            // Any nonzero index also opens the scan tab on page 3 when there are at least four
            // pages.
            if(fragments != null && fragments.size()>3){
                ((SceneEntryItemFragmet)fragments.get(3)).openScanTab();
            }
        }
    }

    private void startIconAnimation(ImageView iv) {
        AnimationHelper.startPulse(iv);
    }

    private void resetTabItem(View itemView) {
        // Undoes the overlay from onItemSelected. The video icon becomes INVISIBLE, so it keeps
        // its layout space.
        if(Labels.label.equals("B") && itemView != null){
            ImageView ivVideo = (ImageView) itemView.findViewById(R.id.ivVideo);
            itemView.findViewById(R.id.arContentAvatarMask).setVisibility(View.GONE);
            ivVideo.setVisibility(View.INVISIBLE);
        }
    }

    public void onEventMainThread(BooleanHolder holder) {
        // Reruns the current tab's click and refreshes page 1, the first category page. The list
        // must then hold at least two pages.
        if(holder.enabled){
            if(currentTabView!=null){
                currentTabView.performClick();
            }
            ((SceneEntryItemFragmet)fragments.get(1)).notifyData();
        }
    }


    public void onEventMainThread(ShowDetailRefreshEvent event) {
        // Clears the item selection. If "main_show" is visible it resumes AR and pops the back
        // stack at once.
        clearSelectedItem();
        ShowFragment showFrag = (ShowFragment)getFragmentManager().findFragmentByTag("main_show");
        if(showFrag != null && showFrag.isVisible()) {
            showFrag.resumeAr();
            getFragmentManager().popBackStackImmediate();
        }
    }

    public void onEventMainThread(SceneEntryItemInit event) {
        // Calls initItem, so the page refresh passes through two nested catch-and-log wrappers.
        JoinPoint joinPoint = Factory.makeJP(onItemInitPoint, this, this, event);
        sceneEntryItemInitAround(this, event, joinPoint, CatchThrowableAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object sceneEntryItemInitAround(SceneEntryFragment fragment, SceneEntryItemInit event,
            JoinPoint joinPoint, CatchThrowableAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            fragment.sceneEntryItemInitBody((SceneEntryItemInit) proceedingJoinPoint.getArgs()[0]);
        } catch (Throwable e) {
            ArLog.w(CatchThrowableAspect.TAG, CatchThrowableAspect.throwableToString(e));
        }
        return null;
    }

    private void sceneEntryItemInitBody(SceneEntryItemInit event) {
        initItem();
    }

    // Woven method-execution join points: the calls run through CatchThrowableAspect, which logs any Throwable.
    private static JoinPoint.StaticPart setSelectTabPoint = null;
    private static JoinPoint.StaticPart showCategoryPoint = null;
    private static JoinPoint.StaticPart initItemViewPoint = null;
    private static JoinPoint.StaticPart initItemPoint = null;
    private static JoinPoint.StaticPart getDataPoint = null;
    private static JoinPoint.StaticPart onItemInitPoint = null;


    static {
        // Built once when the class loads; each Factory.makeJP call above combines one of these
        // descriptors with the live target and arguments.
        Factory factory = new Factory("SceneEntryFragment.java",SceneEntryFragment.class);
        getDataPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "2", "getData", "cn.garretix.sightplus.fragment.SceneEntryFragment", "", "", "", "void"), 134);
        initItemViewPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "initItemView", "cn.garretix.sightplus.fragment.SceneEntryFragment", "", "", "", "void"), 257);
        initItemPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "initItem", "cn.garretix.sightplus.fragment.SceneEntryFragment", "", "", "", "void"), 267);
        showCategoryPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "showARZTCCategorySuccessView", "cn.garretix.sightplus.fragment.SceneEntryFragment", "cn.garretix.sightplus.domain.sceneentry.ARZTCCategory", "arztcCategory", "", "void"), 399);
        setSelectTabPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setSelectTabLayout", "cn.garretix.sightplus.fragment.SceneEntryFragment", "int", "index", "", "void"), 583);
        onItemInitPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onEventMainThread", "cn.garretix.sightplus.fragment.SceneEntryFragment", "cn.garretix.sightplus.event.ui.SceneEntryItemInit","event","","void"), 639);
    }

    /**
     * Static nested class holding the fragment explicitly, one instance per category tab. It keeps
     * the whole category so the tab's position can be found with indexOf.
     */
    static class TabClickListener implements OnClickListener {
        private static JoinPoint.StaticPart onClickPoint = null;
        final SceneEntryFragment fragment;
        final ARZTCCategory category;
        final ARZTCCategory.ResultEntity entity;
        final View tabView;

        static {
            // Descriptor for onClick, used by every instance's join point.
            Factory factory = new Factory("SceneEntryFragment.java", TabClickListener.class);
            onClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                    "cn.garretix.sightplus.fragment.SceneEntryFragment$2", "android.view.View", "v", "", "void"), 468);
        }

        TabClickListener(SceneEntryFragment fragment, ARZTCCategory category, ARZTCCategory.ResultEntity entity, View tabView) {
            this.fragment = fragment;
            this.category = category;
            this.entity = entity;
            this.tabView = tabView;
        }

        @Override
        public void onClick(View view) {
            // Any Throwable from onClickBody is logged by onClickAround and does not reach the
            // view's click dispatch.
            JoinPoint joinPoint = Factory.makeJP(onClickPoint, this, this, view);
            onClickAround(this, view, joinPoint, CatchThrowableAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

        private static final Object onClickAround(TabClickListener listener, View view, JoinPoint joinPoint,
                CatchThrowableAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
            try {
                listener.onClickBody((View) proceedingJoinPoint.getArgs()[0]);
            } catch (Throwable e) {
                ArLog.w(CatchThrowableAspect.TAG, CatchThrowableAspect.throwableToString(e));
            }
            return null;
        }

        private void onClickBody(View view) {
            // Selects the tapped tab. The previous tab is deselected and its title reset only if
            // it is a different view.
            view.setSelected(true);
            if(fragment.currentTabView != null && fragment.currentTabView != view) {
                fragment.currentTabView.setSelected(false);
                TextView tv = (TextView) fragment.currentTabView.findViewById(R.id.tvTitle);
                tv.setTypeface(null,Typeface.NORMAL);
                tv.setTextSize(12);
                // Only when switching from another tab does the third category tab hide its own
                // dot.
                if(category.getResult().indexOf(entity) == 2){
                    ImageView iv_circle_point = (ImageView) tabView.findViewById(R.id.iv_circle_point);
                    iv_circle_point.setVisibility(View.GONE);
                }
            }
            // The history page occupies position 0, so result index 2 opens page 3.
            fragment.viewPager.setCurrentItem(category.getResult().indexOf(entity) + 1);
            // Tapping the first category tab also refreshes its page, which is page 1.
            if(category.getResult().indexOf(entity) == 0){
                ((SceneEntryItemFragmet)fragment.fragments.get(1)).notifyData();
            }
            fragment.currentTabView = view;
            fragment.moveIndicator(view);
            // Records the category index, for example 2 for the third result, not the pager
            // position.
            fragment.lastPosition = category.getResult().indexOf(entity);
        }
    }

}
