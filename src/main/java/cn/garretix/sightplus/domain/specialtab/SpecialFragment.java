/*
 * Shows AR album categories as a swipeable pager. It has a horizontal tab bar, a no-data layout, a
 * progress bar and a search button. Once the view is set up, it asks the presenter first for the
 * user's collected ids and then for the category list. When categories arrive, it fills the tab
 * bar, creates one OtherTabFragment per category id, attaches them to the pager and caches
 * category timestamps in shared preferences. Login and update events from the main event bus
 * refresh or clear tab 0 and refresh the other tabs. Most handlers build a join point and pass it
 * to a wrapper that runs the static body and logs and swallows any Throwable.
 */
package cn.garretix.sightplus.domain.specialtab;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.GifController;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.NetWorkUtils;
import cn.garretix.sightplus.general.utils.SPSharedPreferencesUtil;
import cn.garretix.sightplus.general.utils.Toaster;
import cn.garretix.sightplus.general.widget.VerticalTabLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseFragment;
import unnamed.DisplayUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.ArgBoxer;
import unnamed.JoinPointFactory;
import unnamed.ActiveFragmentAdapter;
import unnamed.SpecialTabContract;
import unnamed.ArCategoryCallback;
import unnamed.TypedLabel;
import unnamed.EventBusHolder;
import unnamed.BooleanHolder;
import unnamed.FragmentUpdateEvent;
import unnamed.CheckNetWorkAspectBinding;
import unnamed.SafeAspectBinding;
import unnamed.MarkCodeStore;

/**
 *  ar专辑聚合页面
 *
 */
public class SpecialFragment extends BaseFragment implements OnTabSelectListener, ViewPager.OnPageChangeListener, VerticalTabLayout.OnItemClickListener, SpecialTabContract.SpecialTabListener {
    /**
     * Static join-point descriptors, one per wrapped method, filled by initJoinPoints from the
     * static initializer. Each wrapped method hands its own descriptor to JoinPointFactory.makeJP,
     * and class initialization guarantees they are set before any instance method runs.
     */
    private static JoinPoint.StaticPart onSearchClickPoint;
    private static JoinPoint.StaticPart requestArCatePoint;
    private static JoinPoint.StaticPart requestCollectIdsPoint;
    private static JoinPoint.StaticPart onItemClickPoint;
    private static JoinPoint.StaticPart onTabSelectPoint;
    private static JoinPoint.StaticPart onTabReselectPoint;
    private static JoinPoint.StaticPart onPageSelectedPoint;
    private static JoinPoint.StaticPart setOnPageChangeListenerPoint;
    private static JoinPoint.StaticPart showArCategoriesPoint;
    private static JoinPoint.StaticPart initAdapterPoint;
    private static JoinPoint.StaticPart showErrorViewPoint;
    private static JoinPoint.StaticPart collectionIdsSuccessPoint;
    private static JoinPoint.StaticPart followLoginEventPoint;
    private static JoinPoint.StaticPart fragmentUpdateEventPoint;
    private static JoinPoint.StaticPart notifyDataWithCollectPoint;
    private static JoinPoint.StaticPart clearDataWithCollectPoint;
    private static JoinPoint.StaticPart notifyDataWithOutCollectPoint;
    /**
     * Simple class name, used as the log tag. It is also the shared-preferences key:
     * saveCategoryCache writes the cached category timestamps under it and loadArCategories reads
     * them back.
     */
    private final String logTag = this.getClass().getSimpleName();
    /**
     * Horizontal tab bar kept in step with viewPager. Selecting a tab moves the pager through
     * selectTabHideMsg, and selecting a page moves the bar through applyPageSelection.
     */
    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;
    /**
     * Holds one OtherTabFragment per category id, but only receives pagerAdapter after a non-empty
     * category result has been populated.
     */
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    //错误页面图片
    @BindView(R.id.no_collect_img)
    ImageView noCollectImg;
    //错误代码按钮文字
    @BindView(R.id.no_collect_reload)
    TextView noCollectReload;
    //错误描述文字
    @BindView(R.id.no_collect_text)
    TextView noCollectText;
    //无数据布局
    @BindView(R.id.no_collect_view)
    RelativeLayout noCollectView;
    /**
     * Made visible when the category request is sent, and hidden again by populateCategories or
     * showEmptyView.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    //搜索专辑
    @BindView(R.id.special_search)
    ImageButton specialSearch;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, so the bound
     * view fields are usable only between those two calls.
     */
    Unbinder unbinder;
    /**
     * Read from the "param1" and "param2" arguments in onCreate when arguments exist; otherwise
     * they stay null.
     */
    private String paramOne;
    private String paramTwo;
    //分类标题集合
    private List<String> tabTitles = new ArrayList<>();
    //分类ID集合
    private List<String> categoryIds = new ArrayList<>();
    /**
     * Tab bar entries, one TypedLabel per category, cleared and rebuilt on every successful
     * category load before setTabData is called.
     */
    private ArrayList<CustomTabEntity> tabEntries = new ArrayList<>();
    /**
     * Created in initView with the child fragment manager. populateCategories needs it to exist,
     * because createTabFragments hands the new fragment list to it.
     */
    private ActiveFragmentAdapter pagerAdapter;
    //Fragment列表
    private List<Fragment> tabFragments = new ArrayList<>();
    /**
     * Built with this fragment and used to issue both the category request and the collection-id
     * request.
     */
    private ArCategoryCallback presenter = new ArCategoryCallback(this);
    /**
     * Index of the last selected page, written by applyPageSelection. updateGifState reads it to
     * choose the current page or one of its neighbours.
     */
    int currentPage;
    //前一个Gif状态
    int previousGifState = 0;


    //初始化分页的Adapter
    private void initAdapter(List<String> categoryArray) {


        // Runs createTabFragments inside the logging wrapper. The id list travels as the join
        // point's only argument and is read back from there. If building fails, the error is
        // logged and populateCategories still goes on to set the adapter.
        JoinPoint joinPoint = JoinPointFactory.makeJP(initAdapterPoint, this, this, categoryArray);
        initAdapterAdvice(this, categoryArray, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            this.paramOne = this.getArguments().getString("param1");
            this.paramTwo = this.getArguments().getString("param2");
        }


        // Paired with the unregister in onDestroy rather than onDestroyView, so the event
        // registration spans the fragment's whole life, not just its view's.
        EventBusHolder.mainBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflates without attaching to the container. Binding must come right after so the
        // @BindView fields and @OnClick handlers are live before initView uses them.
        View view = inflater.inflate(R.layout.fragment_special, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView(View view) {


        super.initView(view);
        // When offline, the no-data layout is shown up front. When online, it is hidden until the
        // category result decides whether it is needed.
        if (NetWorkUtils.isNetWorkConn(this.baseActivity)) {
            noCollectView.setVisibility(View.GONE);
        } else {
            noCollectView.setVisibility(View.VISIBLE);
        }


        // The adapter must exist before any category result can arrive, because populateCategories
        // passes the fragment list to it.
        this.pagerAdapter = new ActiveFragmentAdapter(this.getChildFragmentManager());
        // Collection ids are requested before categories. Each request goes through its own
        // network check, which only shows a toast when offline and sends nothing.
        this.requestCollectIds();
        this.requestArCate();
    }

    @Override
    public void onAttach(Activity activity) {


        super.onAttach(activity);

        // Logs the attaching activity's screen width; the value is not stored or used for layout.
        ArLog.d(logTag, "" + DisplayUtils.getScreenWidth(activity));
    }

    @Override
    public void onItemClick(int position) {


        // Click on a vertical tab item. The position is boxed because join point arguments are
        // Objects, and the wrapper unboxes it. It moves the pager and shows that position's entry
        // of tabTitles as a toast.
        JoinPoint joinPoint = JoinPointFactory.makeJP(onItemClickPoint, this, this, ArgBoxer.boxInt(position));
        onItemClickAdvice(this, position, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @OnClick(R.id.no_collect_reload)
    protected void tryReload() {
        // Retries only the category request; collection ids are not fetched again here.
        this.requestArCate();
    }

    private void requestArCate() {
        // Routes through the logging wrapper and then the network check before loadArCategories
        // sends the request and shows the progress bar.
        JoinPoint joinPoint = JoinPointFactory.makeJP(requestArCatePoint, this, this);
        requestArCateAdvice(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private void requestCollectIds() {
        JoinPoint joinPoint = JoinPointFactory.makeJP(requestCollectIdsPoint, this, this);
        // Routes through the logging wrapper and then the network check before loadCollectIds
        // sends the user's token.
        requestCollectIdsAdvice(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Override
    public void onTabSelect(int i) {


        // Tab bar selection: moves the pager to tab i and hides that tab's message dot.
        JoinPoint joinPoint = JoinPointFactory.makeJP(onTabSelectPoint, this, this, ArgBoxer.boxInt(i));
        onTabSelectAdvice(this, i, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Override
    public void onTabReselect(int i) {


        JoinPoint joinPoint = JoinPointFactory.makeJP(onTabReselectPoint, this, this, ArgBoxer.boxInt(i));
        onTabReselectAdvice(this, i, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {


        // Pager page change: syncs the tab bar, records currentPage, and refreshes tab 0 when it
        // becomes visible.
        JoinPoint joinPoint = JoinPointFactory.makeJP(onPageSelectedPoint, this, this, ArgBoxer.boxInt(position));
        onPageSelectedAdvice(this, position, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        ArLog.d(logTag, "state=" + state);
    }

    public void setOnPageChangeListener(int state) {
        // Passes a state value of 0, 1 or 2 to updateGifState, which picks the page before, at or
        // after currentPage and switches its GIF.
        JoinPoint joinPoint = JoinPointFactory.makeJP(setOnPageChangeListenerPoint, this, this, ArgBoxer.boxInt(state));
        setPageListenerAdvice(this, state, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Override
    public void onError() {
    }

    @Override
    public void onNoData() {


        // Result with no data: shows the no-data layout and hides the progress bar.
        JoinPoint joinPoint = JoinPointFactory.makeJP(showErrorViewPoint, this, this);
        showEmptyViewAdvice(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    //根据Tab中心内容展示布局
    @Override
    public void onCategoryLoaded(SpecialCategoryModel model) {


        // Successful category result: rebuilds the tabs, fragments and adapter in
        // populateCategories, inside the logging wrapper.
        JoinPoint joinPoint = JoinPointFactory.makeJP(showArCategoriesPoint, this, this, model);
        categoriesAdvice(this, model, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Override
    public void onCollectionIdLoaded(CollectionIdModel collectionIdModel) {


        // Collection-id result: replaces the stored collects, then refreshes tabs 1 onward.
        JoinPoint joinPoint = JoinPointFactory.makeJP(collectionIdsSuccessPoint, this, this, collectionIdModel);
        collectionIdsAdvice(this, collectionIdModel, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings after the base class has torn down the view.
        this.unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery; this matches the register call in onCreate.
        EventBusHolder.mainBus.unregister(this);
    }

    public void onEventMainThread(BooleanHolder event) {


        JoinPoint joinPoint = JoinPointFactory.makeJP(followLoginEventPoint, this, this, event);
        // Login-state event. With enabled true, it re-fetches collection ids and refreshes tab 0.
        // With enabled false, it clears tab 0, empties the stored collects and refreshes the other
        // tabs.
        followLoginAdvice(this, event, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private void notifyDataWithCollect() {


        JoinPoint joinPoint = JoinPointFactory.makeJP(notifyDataWithCollectPoint, this, this);
        // Calls update on tab 0; the logging wrapper absorbs the index error if no fragments have
        // been created yet.
        refreshFirstTabAdvice(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private void clearDataWithCollect() {


        JoinPoint joinPoint = JoinPointFactory.makeJP(clearDataWithCollectPoint, this, this);
        // Calls clearData on tab 0 under the same wrapper, so an empty fragment list only produces
        // a log entry.
        resetFirstTabAdvice(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private void notifyDataWithOutCollect() {


        JoinPoint joinPoint = JoinPointFactory.makeJP(notifyDataWithOutCollectPoint, this, this);
        // Calls notifyDataChanged on every tab from index 1 onward; when there are zero or one
        // fragments it does nothing.
        refreshOtherTabsAdvice(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    public void onEventMainThread(FragmentUpdateEvent event) {


        JoinPoint joinPoint = JoinPointFactory.makeJP(fragmentUpdateEventPoint, this, this, event);
        // Generic update event: refreshes every tab except index 0. The event's contents are not
        // read.
        fragmentUpdateAdvice(this, event, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @OnClick({R.id.special_search})
    public void onSearchClick() {


        JoinPoint joinPoint = JoinPointFactory.makeJP(onSearchClickPoint, this, this);
        // Opens the search screen with the entry source "enter_from_special".
        openSearchAdvice(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private void saveCategoryCache(SpecialCategoryModel model) {
        // Builds a JSON array of id and timeStamp pairs and skips items whose timeStamp is "0".
        // For example, items (x, "0") and (y, "17") produce [{"id":"y","timeStamp":"17"}].
        JSONArray jsonArray = new JSONArray();

        try {
            for (int i = 0; i < model.getResult().getItems().size(); ++i) {
                if (!model.getResult().getItems().get(i).timeStamp.equals("0")) {
                    JSONObject jsonobject = new JSONObject();
                    jsonobject.put("id", model.getResult().getItems().get(i).getId());
                    jsonobject.put("timeStamp", model.getResult().getItems().get(i).timeStamp);
                    jsonArray.put(jsonobject);
                }
            }
        } catch (JSONException e) {
            // A JSON error is printed, and the loop stops at the failing item, so the entries
            // collected so far are still saved.
            e.printStackTrace();
        }

        // Writes only while attached to an activity, because the preferences call needs a context.
        // The log line below runs either way.
        if (this.baseActivity != null && jsonArray != null) {
            SPSharedPreferencesUtil.insertString(this.baseActivity, this.logTag, jsonArray.toString());
        }

        ArLog.d(logTag, jsonArray.toString());
    }

    //无网络时提示，否则执行请求
    private static final void checkNetworkForArCategories(SpecialFragment specialFragment, JoinPoint joinPoint, CheckNetWorkAspectBinding checkNetWorkAspectBinding, ProceedingJoinPoint joinPoint1) {


        ArLog.e("CheckNetWorkAspect", joinPoint1.toString());
        // The application context is used, so the check works even when this fragment has no
        // activity. When offline, it shows a toast and sends no request.
        if (!NetWorkUtils.isNetWorkConn(SightPlusApplication.getInstance())) {
            Toaster.showToast(SightPlusApplication.getInstance(), R.string.scan_net_wrong);
        } else {
            // Online: loadArCategories sends the request and shows the progress bar.
            loadArCategories(specialFragment, joinPoint1);
        }
    }

    private static final void checkNetworkForCollectIds(SpecialFragment specialFragment, JoinPoint joinPoint, CheckNetWorkAspectBinding checkNetWorkAspectBinding, ProceedingJoinPoint joinPoint1) {


        ArLog.e("CheckNetWorkAspect", joinPoint1.toString());
        // Same offline check as the category path; when offline, no token request is sent.
        if (!NetWorkUtils.isNetWorkConn(SightPlusApplication.getInstance())) {
            Toaster.showToast(SightPlusApplication.getInstance(), R.string.scan_net_wrong);
        } else {
            loadCollectIds(specialFragment, joinPoint1);
        }
    }

    private static final void requestArCateWithNetworkCheck(SpecialFragment specialFragment, JoinPoint joinPoint) {
        // Adapter that supplies the network-check binding instance and casts the join point before
        // the check runs.
        checkNetworkForArCategories(specialFragment, joinPoint, CheckNetWorkAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void requestCollectIdsWithNetworkCheck(SpecialFragment specialFragment, JoinPoint joinPoint) {
        // Same adaptation for the collection-id path.
        checkNetworkForCollectIds(specialFragment, joinPoint, CheckNetWorkAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }


    //获得所有分类
    private static final void loadArCategories(SpecialFragment specialFragment, JoinPoint joinPoint) {

        // Sends the app language together with the cached timestamp JSON that saveCategoryCache
        // stored under logTag, or whatever getString returns when nothing has been stored yet.
        specialFragment.presenter.requestArCategories(SightPlusApplication.getApplication().getLanguage(), SPSharedPreferencesUtil.getString(specialFragment.baseActivity, specialFragment.logTag));
        // The spinner appears only after the request has been issued. populateCategories or
        // showEmptyView hides it.
        specialFragment.progressBar.setVisibility(View.VISIBLE);
    }

    //加载已收藏的Ids
    private static final void loadCollectIds(SpecialFragment specialFragment, JoinPoint joinPoint) {


        // Reads the current user from the hosting activity's application, so baseActivity must be
        // set. The token is the only thing sent.
        SightPlusApplication.UserInfo user = ((SightPlusApplication) specialFragment.baseActivity.getApplication()).user();
        specialFragment.presenter.requestCollectionIds(user.getToken());
    }

    //选择相应的Tab
    private static final void selectTabWithToast(SpecialFragment specialFragment, int position, JoinPoint joinPoint) {


        // Moving the pager also fires onPageSelected, which syncs the tab bar.
        specialFragment.viewPager.setCurrentItem(position);
        // Looks the title up in tabTitles by the same position that was clicked.
        Toaster.showCustomToast(specialFragment.baseActivity, specialFragment.tabTitles.get(position));
    }


    private static final void selectTabHideMsg(SpecialFragment specialFragment, int position, JoinPoint joinPoint) {

        specialFragment.viewPager.setCurrentItem(position);
        // Selecting the page also lets applyPageSelection hide the dot, so the dot is cleared
        // whichever path caused the change.
        specialFragment.tabLayout.hideMsg(position);
    }

    private static final void noopTabReselect(SpecialFragment specialFragment, int position, JoinPoint joinPoint) {

    }

    private static final void updateGifState(SpecialFragment specialFragment, int state, JoinPoint joinPoint) {
        // Acts only when state becomes 1, or leaves 1 for another value; otherwise it just records
        // the state. For example, going from 0 to 2 does nothing but store 2.
        if (state != 1 && specialFragment.previousGifState == 1 || state == 1) {
            for (int i = 0; i < 3; ++i) {
                // Needs a neighbour on both sides of currentPage. With 5 fragments, currentPage 2
                // passes (1 >= 0, 3 < 5). currentPage 0 or 4 skips all switching, but
                // previousGifState is still updated below.
                if (specialFragment.currentPage - 1 >= 0 && specialFragment.currentPage + 1 < specialFragment.tabFragments.size()) {
                    OtherTabFragment otherTabFragment = (OtherTabFragment) specialFragment.tabFragments.get(specialFragment.currentPage);
                    // State 0 targets the previous page, 1 the current page and 2 the next page.
                    // Any other value keeps the current page chosen above.
                    switch (state) {
                        case 0:
                            otherTabFragment = (OtherTabFragment) specialFragment.tabFragments.get(specialFragment.currentPage - 1);
                            break;
                        case 1:
                            otherTabFragment = (OtherTabFragment) specialFragment.tabFragments.get(specialFragment.currentPage);
                            break;
                        case 2:
                            otherTabFragment = (OtherTabFragment) specialFragment.tabFragments.get(specialFragment.currentPage + 1);
                    }

                    // Leaving state 1 switches the GIF with true, and entering state 1 switches it
                    // with false. With currentPage 2, the sequence 1 then 2 first switches
                    // fragment 2 with false, then fragment 3 with true.
                    if (state != 1 && specialFragment.previousGifState == 1) {
                        GifController.switchGif(otherTabFragment.getRecyclerView(), R.id.special_gif, true);
                    } else if (state == 1) {
                        GifController.switchGif(otherTabFragment.getRecyclerView(), R.id.special_gif, false);
                    }
                }
            }
        }

        // Stored after handling, so the next call can tell whether it is leaving state 1.
        specialFragment.previousGifState = state;
    }

    private static final void applyPageSelection(SpecialFragment specialFragment, int position, JoinPoint joinPoint) {


        specialFragment.tabLayout.setCurrentTab(position);
        specialFragment.tabLayout.hideMsg(position);
        // Scrolls the tab bar 100 px per tab; position 3 scrolls to x = 300.
        specialFragment.tabLayout.scrollTo(position * 100, 0);
        // Stored for updateGifState, which uses it as the centre page.
        specialFragment.currentPage = position;
        if (position == 0) {
            // Selecting page 0 refreshes that tab's content on every visit.
            specialFragment.notifyDataWithCollect();
        }
    }


    private static final void populateCategories(SpecialFragment specialFragment, SpecialCategoryModel model, JoinPoint joinPoint) {

        specialFragment.noCollectView.setVisibility(View.GONE);
        // Both indicators are hidden first, so a reload that returns items clears an earlier empty
        // or offline state.
        specialFragment.progressBar.setVisibility(View.GONE);

        // An empty list shows the no-data layout and leaves the previous tabs, fragments and
        // adapter untouched.
        if (model.getResult().getItems().size() == 0) {
            specialFragment.noCollectView.setVisibility(View.VISIBLE);

        } else {
            // Clears the previous entries and ids so a reload does not append duplicate tabs to
            // the earlier ones.
            if (specialFragment.tabEntries != null && specialFragment.tabEntries.size() > 0) {
                specialFragment.tabEntries.clear();
            }
            if (specialFragment.categoryIds != null && specialFragment.categoryIds.size() > 0) {
                specialFragment.categoryIds.clear();
            }
            for (int i = 0; i < model.getResult().getItems().size(); ++i) {
                if (i == 0) {
                    specialFragment.tabEntries.add(new TypedLabel(model.getResult().getItems().get(i).getName(), 0, 0));
                } else {
                    specialFragment.tabEntries.add(new TypedLabel(model.getResult().getItems().get(i).getName(), 0, 0));
                }

                // categoryIds keeps the same order as tabEntries, so tab i and fragment i refer to
                // the same category.
                specialFragment.categoryIds.add(model.getResult().getItems().get(i).getId());
            }

            // Tab data must be set before the loop below, because showDot and setMsgMargin address
            // tabs by index.
            specialFragment.tabLayout.setTabData(specialFragment.tabEntries);
            for (int i = 0; i < model.getResult().getItems().size(); ++i) {
                // A category flagged isRed "1" gets a message dot. Selecting that tab or page
                // later hides the dot.
                if (model.getResult().getItems().get(i).isRed.equals("1")) {
                    specialFragment.tabLayout.showDot(i);
                }
                specialFragment.tabLayout.setMsgMargin(i, -5.0F, 5.0F);
            }

            specialFragment.tabLayout.setOnTabSelectListener(specialFragment);
            specialFragment.viewPager.addOnPageChangeListener(specialFragment);
            // Fragments must be created and given to the adapter before setAdapter, so the pager
            // sees the full list. With ids a, b, c, this makes three fragments at indices 0 to 2.
            specialFragment.initAdapter(specialFragment.categoryIds);
            specialFragment.viewPager.setAdapter(specialFragment.pagerAdapter);
            // Caches the timestamps after the pager is set up. A failure in caching is logged by
            // the wrapper and also skips the setCurrentItem(1) call.
            specialFragment.saveCategoryCache(model);
            // Opens on the second tab, index 1, rather than index 0.
            specialFragment.viewPager.setCurrentItem(1);
        }
    }

    private static final void createTabFragments(SpecialFragment specialFragment, List categoryArray, JoinPoint joinPoint) {


        // Replaces the list with a new one rather than clearing it, so older references keep the
        // previous fragments.
        specialFragment.tabFragments = new ArrayList<>();

        for (int i = 0; i < categoryArray.size(); ++i) {
            // Each fragment gets its category id and its index i. Indices start at 0, which the
            // tab 0 handlers rely on.
            OtherTabFragment otherTabFragment = OtherTabFragment.newInstance((String) categoryArray.get(i), i);
            specialFragment.tabFragments.add(otherTabFragment);
        }

        specialFragment.pagerAdapter.setFragments(specialFragment.tabFragments);
    }

    private static final void handleFollowLogin(SpecialFragment specialFragment, BooleanHolder event, JoinPoint joinPoint) {
        // enabled true: re-fetch collection ids, then refresh tab 0.
        if (event.enabled) {
            specialFragment.requestCollectIds();
            specialFragment.notifyDataWithCollect();
        } else {
            // enabled false: clear tab 0 and the stored collects first, so the later refresh of
            // tabs 1 onward sees an empty collection.
            specialFragment.clearDataWithCollect();
            MarkCodeStore.getInstance(specialFragment.baseActivity).clearCollects();
            specialFragment.notifyDataWithOutCollect();
        }

    }

    private static final void handleFragmentUpdate(SpecialFragment specialFragment, FragmentUpdateEvent event, JoinPoint joinPoint) {


        // Only tabs 1 onward are refreshed; tab 0 is left as it is.
        specialFragment.notifyDataWithOutCollect();
    }

    private static final void refreshFirstTab(SpecialFragment specialFragment, JoinPoint joinPoint) {


        ((OtherTabFragment) specialFragment.tabFragments.get(0)).update();
    }

    private static final void resetFirstTab(SpecialFragment specialFragment, JoinPoint joinPoint) {


        ((OtherTabFragment) specialFragment.tabFragments.get(0)).clearData();
    }

    private static final void refreshOtherTabs(SpecialFragment specialFragment, JoinPoint joinPoint) {


        // Starts at index 1 because tab 0 is refreshed separately, through update or clearData.
        for (int i = 1; i < specialFragment.tabFragments.size(); ++i) {
            ((OtherTabFragment) specialFragment.tabFragments.get(i)).notifyDataChanged();
        }
    }

    private static final void showEmptyView(SpecialFragment specialFragment, JoinPoint joinPoint) {

        // Shows the no-data layout while leaving any existing pager content in place.
        specialFragment.noCollectView.setVisibility(View.VISIBLE);
        specialFragment.progressBar.setVisibility(View.GONE);
    }

    private static final void applyCollectionIds(SpecialFragment specialFragment, CollectionIdModel collectionIdModel, JoinPoint joinPoint) {


        List<String> ids = new ArrayList<>();
        // Collects each result entry's targetId in order. An empty result gives an empty list,
        // which clears the stored collects.
        for (int i = 0; i < collectionIdModel.result.size(); ++i) {
            ids.add(collectionIdModel.result.get(i).targetId);
        }

        // Replaces the stored collects as a whole set before the tabs are refreshed, so the tabs
        // read the new ids.
        MarkCodeStore.getInstance(specialFragment.baseActivity).replaceCollects(ids);
        specialFragment.notifyDataWithOutCollect();
    }

    private static final void openSearch(SpecialFragment specialFragment, JoinPoint joinPoint) {

        // Needs baseActivity for navigation. "enter_from_special" tells the search screen where it
        // was opened from.
        NavigateUtils.navigateToSearchFragment(specialFragment.baseActivity, "enter_from_special");
    }

    static {
        // Runs when the class is initialized, before any instance exists, so every descriptor is
        // set before first use.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Each makeSJP call pairs an execution kind with a method signature built from a modifier
        // code, a name, a declaring type, parameter types and names, and a return type.
        JoinPointFactory factory = new JoinPointFactory("SpecialFragment.java", SpecialFragment.class);
        onSearchClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onSearchClick", "cn.garretix.sightplus.domain.specialtab.SpecialFragment", "", "", "", "void"), 154);
        requestArCatePoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "requestArCate", "cn.garretix.sightplus.domain.specialtab.SpecialFragment", "", "", "", "void"), 166);
        showErrorViewPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "showErrorView", "cn.garretix.sightplus.domain.specialtab.SpecialFragment", "", "", "", "void"), 317);
        collectionIdsSuccessPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getCollectionIdsSuccess", "cn.garretix.sightplus.domain.specialtab.SpecialFragment", "cn.garretix.sightplus.domain.specialtab.CollectionIdModel", "collectionIdModel", "", "void"), 324);
        followLoginEventPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onEventMainThread", "cn.garretix.sightplus.domain.specialtab.SpecialFragment", "cn.garretix.sightplus.event.ui.FollowIsLogin", "event", "", "void"), 351);
        fragmentUpdateEventPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onEventMainThread", "cn.garretix.sightplus.domain.specialtab.SpecialFragment", "cn.garretix.sightplus.event.ui.FragmentUpdate", "event", "", "void"), 363);
        notifyDataWithCollectPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "notifyDataWithCollect", "cn.garretix.sightplus.domain.specialtab.SpecialFragment", "", "", "", "void"), 368);
        clearDataWithCollectPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "clearDataWithCollect", "cn.garretix.sightplus.domain.specialtab.SpecialFragment", "", "", "", "void"), 374);
        notifyDataWithOutCollectPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "notifyDataWithOutCollect", "cn.garretix.sightplus.domain.specialtab.SpecialFragment", "", "", "", "void"), 381);
        requestCollectIdsPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "requestCollectIds", "cn.garretix.sightplus.domain.specialtab.SpecialFragment", "", "", "", "void"), 173);
        onItemClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "cn.garretix.sightplus.domain.specialtab.SpecialFragment", "int", "position", "", "void"), 180);
        onTabSelectPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onTabSelect", "cn.garretix.sightplus.domain.specialtab.SpecialFragment", "int", "i", "", "void"), 187);
        onTabReselectPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onTabReselect", "cn.garretix.sightplus.domain.specialtab.SpecialFragment", "int", "i", "", "void"), 195);
        onPageSelectedPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onPageSelected", "cn.garretix.sightplus.domain.specialtab.SpecialFragment", "int", "position", "", "void"), 206);
        setOnPageChangeListenerPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setOnPageChangeListener", "cn.garretix.sightplus.domain.specialtab.SpecialFragment", "int", "position", "", "void"), 224);
        showArCategoriesPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "showArCategorySucceedView", "cn.garretix.sightplus.domain.specialtab.SpecialFragment", "cn.garretix.sightplus.domain.specialtab.SpecialCategoryModel", "model", "", "void"), 254);
        initAdapterPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "initAdapter", "cn.garretix.sightplus.domain.specialtab.SpecialFragment", "java.util.List", "categoryArray", "", "void"), 306);
    }

    private static final Object initAdapterAdvice(SpecialFragment fragment, List categoryArray, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object result = null;

        try {
            // Uses the argument stored in the join point rather than the categoryArray parameter.
            // Both come from the same value passed to makeJP.
            createTabFragments(fragment, (List) proceedingJoinPoint.getArgs()[0], proceedingJoinPoint);
        } catch (Throwable e) {
            // A Throwable of any kind is logged at warning level with its stack trace and then
            // dropped. The caller just returns normally.
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(e));
        }

        return result;
    }

    private static final Object showEmptyViewAdvice(SpecialFragment fragment, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object result = null;

        try {
            proceedingJoinPoint.getArgs();
            // Shows the no-data layout under the same catch-and-log guard.
            showEmptyView(fragment, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(e));
        }

        return result;
    }

    private static final Object collectionIdsAdvice(SpecialFragment fragment, CollectionIdModel model, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object result = null;

        try {
            // Casts the join point's first argument back to CollectionIdModel before applying the
            // ids.
            applyCollectionIds(fragment, (CollectionIdModel) proceedingJoinPoint.getArgs()[0], proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(e));
        }

        return result;
    }

    private static final Object categoriesAdvice(SpecialFragment fragment, SpecialCategoryModel model, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object result = null;

        try {
            // Every failure inside populateCategories ends up here, including one in caching; the
            // steps before it keep their effect.
            populateCategories(fragment, (SpecialCategoryModel) proceedingJoinPoint.getArgs()[0], proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(e));
        }

        return result;
    }

    private static final Object requestArCateAdvice(SpecialFragment fragment, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object result = null;

        try {
            proceedingJoinPoint.getArgs();
            // Network check and request run inside the guard, so an exception while sending is
            // only logged.
            requestArCateWithNetworkCheck(fragment, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(e));
        }

        return result;
    }

    private static final Object requestCollectIdsAdvice(SpecialFragment fragment, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object result = null;

        try {
            proceedingJoinPoint.getArgs();
            // Same guard for the collection-id request; for example, a missing user would be
            // logged here.
            requestCollectIdsWithNetworkCheck(fragment, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(e));
        }

        return result;
    }

    private static final Object onItemClickAdvice(SpecialFragment fragment, int position, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object result = null;

        try {
            // Unboxes the position saved by onItemClick; an out-of-range title lookup is logged
            // instead of thrown.
            selectTabWithToast(fragment, ArgBoxer.unboxInt(proceedingJoinPoint.getArgs()[0]), proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(e));
        }

        return result;
    }

    private static final Object onTabSelectAdvice(SpecialFragment fragment, int position, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object result = null;

        try {
            // Unboxes the tab index and moves the pager, hiding the dot under the guard.
            selectTabHideMsg(fragment, ArgBoxer.unboxInt(proceedingJoinPoint.getArgs()[0]), proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(e));
        }

        return result;
    }

    private static final Object onTabReselectAdvice(SpecialFragment fragment, int position, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object result = null;

        try {
            // Unboxes the index for the reselect handler under the same guard.
            noopTabReselect(fragment, ArgBoxer.unboxInt(proceedingJoinPoint.getArgs()[0]), proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(e));
        }

        return result;
    }

    private static final Object onPageSelectedAdvice(SpecialFragment fragment, int position, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object result = null;

        try {
            // Unboxes the page position for the tab bar sync; a failing tab bar call stops the
            // remaining steps, including the currentPage update.
            applyPageSelection(fragment, ArgBoxer.unboxInt(proceedingJoinPoint.getArgs()[0]), proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(e));
        }

        return result;
    }

    private static final Object setPageListenerAdvice(SpecialFragment fragment, int state, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object result = null;

        try {
            // Unboxes the state value. A fragment at the chosen index that is not an
            // OtherTabFragment would throw a cast error, which is logged here.
            updateGifState(fragment, ArgBoxer.unboxInt(proceedingJoinPoint.getArgs()[0]), proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(e));
        }

        return result;
    }

    private static final Object refreshFirstTabAdvice(SpecialFragment fragment, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object result = null;

        try {
            proceedingJoinPoint.getArgs();
            // Refreshes tab 0; an index error on an empty list ends here as a log line.
            refreshFirstTab(fragment, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(e));
        }

        return result;
    }

    private static final Object resetFirstTabAdvice(SpecialFragment fragment, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object result = null;

        try {
            proceedingJoinPoint.getArgs();
            // Clears tab 0 under the guard; an empty list produces only a log entry.
            resetFirstTab(fragment, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(e));
        }

        return result;
    }

    private static final Object refreshOtherTabsAdvice(SpecialFragment fragment, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object result = null;

        try {
            proceedingJoinPoint.getArgs();
            // Refreshes tabs 1 onward; a failure on one tab stops the loop for the tabs after it.
            refreshOtherTabs(fragment, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(e));
        }

        return result;
    }

    private static final Object openSearchAdvice(SpecialFragment fragment, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object result = null;

        try {
            proceedingJoinPoint.getArgs();
            // Navigation errors, such as a missing activity, are logged rather than thrown.
            openSearch(fragment, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(e));
        }

        return result;
    }

    private static final Object followLoginAdvice(SpecialFragment fragment, BooleanHolder event, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object result = null;

        try {
            // Casts the stored argument back to BooleanHolder. Each step's own wrapper already
            // guards it, so this outer guard mostly catches failures in reading the flag.
            handleFollowLogin(fragment, (BooleanHolder) proceedingJoinPoint.getArgs()[0], proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(e));
        }

        return result;
    }

    private static final Object fragmentUpdateAdvice(SpecialFragment fragment, FragmentUpdateEvent event, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object result = null;

        try {
            // The event argument is cast but not otherwise used by handleFragmentUpdate.
            handleFragmentUpdate(fragment, (FragmentUpdateEvent) proceedingJoinPoint.getArgs()[0], proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(e));
        }

        return result;
    }
}
