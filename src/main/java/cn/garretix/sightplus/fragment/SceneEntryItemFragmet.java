/*
 * Shows a paged grid of AR scene entries for one scene type, lets the user pick one, and drives
 * its download and display through the Unity side. Entry lists come from presenter callbacks, the
 * saved history or the favorites request, and newRecyclerView splits them into 15-item
 * RecyclerView pages inside the ViewPager, with a dot indicator drawn by selectIndex. A tap goes
 * through onEntryClick, sometimes a points check and purchase dialog, then clickARZTCItem, which
 * either asks Unity to load the scene or shows an already downloaded one through
 * selectLatestCachedEntry. Download progress and completion arrive as event-bus events that update
 * the shared completedMap (0 not downloaded, 1 downloading, 2 done) and the item views, and the
 * map and history stack are written back through ARHistroryHelper. The selecting flag, set once a
 * scene is shown and cleared by initData, keeps completion events from selecting another scene
 * meanwhile.
 */
package cn.garretix.sightplus.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.home.HomeActivity;
import cn.garretix.sightplus.domain.sceneentry.ARZTCArrayEntry;
import cn.garretix.sightplus.domain.sceneentry.ARZTCCollectEntry;
import cn.garretix.sightplus.domain.sceneentry.ARZTCDownNewArEntry;
import cn.garretix.sightplus.domain.sceneentry.CheckTargetStatusEntry;
import cn.garretix.sightplus.general.utils.ARHistroryHelper;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.DataTrackConstants;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.NetWorkUtils;
import cn.garretix.sightplus.general.utils.Toaster;
import cn.garretix.sightplus.general.widget.PieProgressView;
import cn.garretix.sightplus.general.widget.WrapContentGrideLayoutManager;
import cn.garretix.sightplus.model.ARResult;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import unnamed.ActionSheetDialog;
import unnamed.BaseFragment;
import unnamed.CheckNetWork;
import unnamed.DisplayUtils;
import unnamed.EventBusHolder;
import unnamed.Logger2;
import unnamed.RequestCallbackFactory;
import unnamed.Safe;
import unnamed.SceneEntryContract;
import unnamed.SceneEntryFragment;
import unnamed.SceneEntryItemAdapter;
import unnamed.SceneEntryPresenter;
import unnamed.SceneRecordFragment;
import unnamed.SceneSelectEvent;
import unnamed.ShowFragment;
import unnamed.StatisticsApi;
import unnamed.TrackerBuilder;
import unnamed.UnityDownloadCompletedEvent;
import unnamed.UnityDownloadProgressEvent;
import unnamed.UnityMessenger;
import unnamed.ViewListPagerAdapter;

public class SceneEntryItemFragmet extends BaseFragment implements ViewPager.OnPageChangeListener, SceneEntryContract.EntryView, SceneEntryItemAdapter.ItemActionListener {

    /**
     * Column count of the ordinary entry pages; with pageSize 15 each page is three rows of five.
     */
    private final int smallSpanCount = 5;
    /**
     * Column count used only by the single-page layout of sceneType 3, where the first item spans
     * all six columns.
     */
    private final int gridSpanCount = 6;
    /**
     * Entries per ViewPager page; also decides how many indicator dots selectIndex draws.
     */
    private final int pageSize = 15;
    @BindView(R.id.scene_entry_loading)
    ProgressBar sceneEntryLoading;
    Unbinder unbinder;
    @BindView(R.id.no_fav_layout)
    LinearLayout noFavLayout;
    @BindView(R.id.tv_empty_history)
    TextView tvEmptyHistory;
    @BindView(R.id.reloadLayout)
    LinearLayout reloadLayout;
    @BindView(R.id.ll_login_registe)
    LinearLayout llLoginRegiste;
    @BindView(R.id.tv_login_login)
    TextView tvLoginLogin;
    @BindView(R.id.tv_go_fav)
    TextView tvGoFav;
    @BindView(R.id.selectLayout)
    LinearLayout selectLayout;
    SceneEntryItemAdapter entryAdapter;
    @BindView(R.id.ztcViewpager)
    NoScrollViewPager ztcViewpager;
    /**
     * Tab handed to ShowFragment by selectLatestCachedEntry: -1 means tab 1, 3 means tab 3 and is
     * reset to -1 after use; any other value opens no tab.
     */
    public int pendingTab = -1;
    /**
     * Position of the selected item within its page, -1 when nothing is selected; selectedPage
     * records which page that position belongs to.
     */
    int selectedIndex = -1;
    private int selectedPage = -1;
    /**
     * Set once selectLatestCachedEntry has shown a scene; while true, completion events no longer
     * auto-select items and clicks do not post SceneSelectEvent. Only initData clears it.
     */
    private boolean selecting = false;
    /**
     * Delay before scrolling a page to the selected position; longScrollDelay runs 50 ms later so
     * the item view is re-marked after that scroll.
     */
    private long scrollDelay = 300;
    private long longScrollDelay = 350;
    /**
     * ArrayEntry
     */
    private List<ARZTCArrayEntry.ResultEntity> entityList;
    List<RecyclerView> pageViews;
    int currentPage;
    /**
     * 缓存的ARZTC
     */
    private Stack<ARResult.ResultBean.ItemsBean> recentStack;
    /**
     * Saved browsing history, newest entry at index 0 as arranged by addCache; checkStack removes
     * duplicates from it.
     */
    Stack<ARZTCArrayEntry.ResultEntity> cacheStack;
    private int sceneType;//0 历史记录, 1 收藏
    private String sceneKey;
    /**
     * 对应的默认ARID
     */
    private String defaultIeId = "4108795";
    private String highlightColor = "#FF6039";
    /**
     * Static, so every instance shares one download-state map; values are 0, 1 or 2, and a missing
     * key reads as 0 in getDownloadState.
     */
    public static HashMap<String, Integer> completedMap;
    /**
     * Static view last marked by a brush click, found by an Integer tag; cleared when a normal
     * entry is clicked or initData runs.
     */
    static View selectedView;
    /**
     * Item view of the last successful download, re-marked as selected after a delayed scroll in
     * setRecyclerViewRows.
     */
    View pendingView;
    ARZTCArrayEntry.ResultEntity selectedEntity;
    SceneEntryPresenter presenter = new SceneEntryPresenter(this);

    /**
     * 默认ARID是否已经显示
     **/
    private static boolean hasPendingLoad = false;

    /**
     * A fragment re-created through the no-argument constructor keeps the field defaults, so
     * sceneType is 0 and sceneKey is null.
     */
    @SuppressLint("ValidFragment")
    public SceneEntryItemFragmet(int sceneType, String key) {
        this.sceneType = sceneType;
        this.sceneKey = key;
    }

    public SceneEntryItemFragmet() {
    }

    public void setDefaultIeId(String ieid) {
        defaultIeId = ieid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, longer than the view, which is why the event
        // handlers check getView() for null.
        EventBusHolder.mainBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent; the returned view is attached by the fragment system and the
        // ButterKnife binding is released in onDestroyView.
        final View layout = inflater.inflate(R.layout.layout_scene_entry_item, null);
        unbinder = ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // 工具类方法调用点-数据读取
        completedMap = ARHistroryHelper.readARCompletedMap(baseActivity);
        recentStack = ARHistroryHelper.readStack(baseActivity);
        if (completedMap == null) {
            completedMap = new HashMap<>();
        }
        entryAdapter = new SceneEntryItemAdapter(baseActivity, sceneType, this, completedMap);
        // Does nothing on a first run because entityList is still null; a later newRecyclerView
        // redraws the dots.
        selectIndex(0);
        // Any value other than 1 enables paging and shows the dot row.
        setRecyclerViewRows(3);
        setupPages();
        // Requested for every scene type; for type 0 the history pages built by setupPages are
        // replaced when this result arrives.
        presenter.loadARZTCArray(ARHistroryHelper.getLanguage(baseActivity), sceneKey);
        if (sceneType == 2)
            sceneEntryLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the initial pages before any network result: type 3 gets one page whose grid gives
     * position 0 a full row, type 0 gets pages from the saved history; other types stay empty
     * until data arrives.
     */
    private void setupPages() {
        if (sceneType == 3) {
            pageViews = new ArrayList<>();
            SceneEntryItemAdapter adapter = new SceneEntryItemAdapter(baseActivity, sceneType, this, completedMap);
            RecyclerView view = new RecyclerView(baseActivity);
            WrapContentGrideLayoutManager layoutManager2 = new WrapContentGrideLayoutManager(baseActivity, gridSpanCount) {
                @Override
                public boolean isVerticalScrollEnabled() {
                    return false;
                }
            };
            // 第一项占满一整行
            layoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == 0 ? gridSpanCount : 1;
                }
            });
            view.setLayoutManager(layoutManager2);
            view.setAdapter(adapter);
            pageViews.add(view);
            pagerAdapter = new ViewListPagerAdapter<>(pageViews);
            ztcViewpager.setAdapter(pagerAdapter);
            ztcViewpager.setNoScroll(false);
            ztcViewpager.addOnPageChangeListener(this);
        }
        if (sceneType == 0) {
            cacheStack = ARHistroryHelper.readARArrayStack(baseActivity);
            entityList = cacheStack;
            newRecyclerView(cacheStack);
        }
    }

    @OnClick(R.id.reloadLayout)
    @CheckNetWork
    public void onViewClicked() {
        presenter.loadARZTCArray(ARHistroryHelper.getLanguage(baseActivity), sceneKey);
        if (sceneType == 2)
            sceneEntryLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Refreshes the list after outside changes: history is reread from storage, favorites are
     * requested again with the user token; other types are left alone.
     */
    @Safe
    public void notifyData() {
        if (sceneType == 0) {
            Stack<ARZTCArrayEntry.ResultEntity> stack = ARHistroryHelper.readARArrayStack(baseActivity);
            if (stack != null) {
                newRecyclerView(stack);
            }
        } else if (sceneType == 1) {
            SightPlusApplication.UserInfo userInfo = ((SightPlusApplication) getActivity().getApplication()).user();
            presenter.loadARZTCCollect(userInfo.getToken(), "ztcCollect");
        }
    }

    @Override
    public void onExtendInfoLoaded(ARZTCArrayEntry entry) {
        entityList = entry.getResult();
        newRecyclerView(entry.getResult());
        if (sceneType == 2) {
            sceneEntryLoading.setVisibility(View.GONE);
        }
        reloadLayout.setVisibility(View.GONE);
    }

    @Override
    public void onExtendInfoError() {
        // Only types 1 and 2 offer a retry; for the others the list simply stays as it is.
        ArLog.e(TAG, "showARZTCArrayEntryErrorView");
        if (sceneType == 1 || sceneType == 2)
            reloadLayout.setVisibility(View.VISIBLE);
        sceneEntryLoading.setVisibility(View.GONE);
    }

    /**
     * Turns each favorite category into an array entry, copying the fields the item adapter reads
     * including isSelected, so favorites reuse the same paging code.
     */
    @Override
    @Safe
    public void showARZTCCollectSuccessView(ARZTCCollectEntry arztcCollectEntry) {
        List<ARZTCCollectEntry.ResultEntity.CategoryEntity> categoryEntities = arztcCollectEntry.getResult().getCategory();
        List<ARZTCArrayEntry.ResultEntity> resultEntities = new ArrayList<>();
        for (ARZTCCollectEntry.ResultEntity.CategoryEntity categoryEntity : categoryEntities) {
            ARZTCArrayEntry.ResultEntity resultEntity = new ARZTCArrayEntry.ResultEntity();
            resultEntity.setId(categoryEntity.getId());
            resultEntity.setIeId(categoryEntity.getIeId());
            resultEntity.setTitle(categoryEntity.getTitle());
            resultEntity.setPhotoIcon(categoryEntity.getPhotoIcon());
            resultEntity.setCode(categoryEntity.getCode());
            resultEntity.setHasModel(categoryEntity.getHasModel());
            resultEntity.setIsNew(categoryEntity.getIsNew());
            resultEntity.setModelType(categoryEntity.getModelType());
            resultEntity.isSelected = categoryEntity.isSelected;
            resultEntities.add(resultEntity);
        }

        entityList = resultEntities;
        newRecyclerView(resultEntities);
        reloadLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCategoryError() {
        reloadLayout.setVisibility(View.GONE);
    }

    ViewListPagerAdapter<RecyclerView> pagerAdapter;

    /**
     * Splits the list into pages of pageSize. For 32 entries the loop runs at i = 0, 15 and 30,
     * giving pages of 15, 15 and 2, and only the last one gets the show-more item because 30 < 32
     * and 45 > 32. With exactly 30 entries no page meets that test. A null list, or an empty one
     * for type 3, leaves the current pages untouched.
     */
    @Safe
    private void newRecyclerView(final List<ARZTCArrayEntry.ResultEntity> resultEntities) {
        // Runs before the null check so the empty or login hints update even when no pages can be
        // built.
        judgeError(resultEntities);
        if (resultEntities == null || (resultEntities.size() == 0 && sceneType == 3))
            return;
        pageViews = new ArrayList<>();
        for (int i = 0; i < resultEntities.size(); i += pageSize) {
            List<ARZTCArrayEntry.ResultEntity> pageEntities = new ArrayList<>();
            for (int j = i; j < i + pageSize && j < resultEntities.size(); j++) {
                pageEntities.add(resultEntities.get(j));
            }
            SceneEntryItemAdapter adapter = new SceneEntryItemAdapter(baseActivity, sceneType, SceneEntryItemFragmet.this, completedMap);
            adapter.setEntries(pageEntities);
            // True only for the page whose range passes the end of the list.
            if (i < resultEntities.size() && i + pageSize > resultEntities.size())
                adapter.setShowMore(true);

            RecyclerView view = new RecyclerView(baseActivity);
            view.setLayoutManager(new WrapContentGrideLayoutManager(baseActivity, smallSpanCount) {
                @Override
                public boolean isVerticalScrollEnabled() {
                    return false;
                }
            });
            view.setAdapter(adapter);
            pageViews.add(view);
        }
        // A new adapter replaces the old pages wholesale; the listener is added again on each
        // rebuild.
        pagerAdapter = new ViewListPagerAdapter<>(pageViews);
        ztcViewpager.setAdapter(pagerAdapter);
        ztcViewpager.setNoScroll(false);
        ztcViewpager.addOnPageChangeListener(this);
        selectIndex(0);
    }

    /**
     * Shows the empty-state views: for history, the empty text when the list is null or empty; for
     * favorites, a login prompt when there is no token, else the no-favorites hint when the list
     * is empty.
     */
    @Safe
    private void judgeError(List<ARZTCArrayEntry.ResultEntity> resultEntities) {
        if (sceneType == 0 && tvEmptyHistory != null) {
            if (resultEntities != null && (resultEntities == null || resultEntities.size() != 0))
                tvEmptyHistory.setVisibility(View.GONE);
            else
                tvEmptyHistory.setVisibility(View.VISIBLE);
        } else if (sceneType == 1) {
            SightPlusApplication.UserInfo userInfo = ((SightPlusApplication) baseActivity.getApplication()).user();
            // Expects user() to give a non-null token once userInfo exists; an empty token counts
            // as logged out.
            if (userInfo != null && userInfo.getToken().length() != 0) {//已经登录
                llLoginRegiste.setVisibility(View.GONE);
                if (resultEntities != null && (resultEntities == null || resultEntities.size() != 0))
                    noFavLayout.setVisibility(View.GONE);
                else
                    noFavLayout.setVisibility(View.VISIBLE);
            } else {//未登录
                llLoginRegiste.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.tv_login_login)
    void login() {
        NavigateUtils.navigateToLogin(baseActivity);
    }

    /**
     * Leaves the AR view, shows the bottom bar and switches the home screen to its item 1.
     */
    @OnClick(R.id.tv_go_fav)
    void toFav() {
        UnityMessenger.sceneStandby();
        UnityMessenger.dismissAR();
        HomeActivity homeActivity = (HomeActivity) getActivity();
        homeActivity.setBottomBarVisible(true);
        homeActivity.onItemClick(1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectIndex(position);
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Switches between a one-row strip and the paged grid. With rows 1 paging is locked, the dots
     * hidden, and the current page is scrolled after scrollDelay to the selected item if it lies
     * on this page, otherwise to position 1. Other values unlock paging and scroll to position 1
     * at once.
     */
    @Safe
    public void setRecyclerViewRows(int rows) {
        if (ztcViewpager != null) {
            if (rows == 1) {
                ztcViewpager.setNoScroll(true);
                selectLayout.setVisibility(View.GONE);

                if (selectedIndex != -1 && selectedPage == currentPage) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (pageViews.size() > currentPage)
                                pageViews.get(currentPage).scrollToPosition(selectedIndex);
                        }
                    }, scrollDelay);
                    // Only for positions past 11 is the downloaded item view re-marked after
                    // longScrollDelay, once the earlier scroll has run.
                    if (selectedIndex > 11) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (pendingView != null)
                                    pendingView.setSelected(true);
                            }
                        }, longScrollDelay);
                    }
                } else {
                    if (pageViews != null && pageViews.size() > currentPage) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (pageViews.size() > currentPage)
                                    pageViews.get(currentPage).scrollToPosition(1);
                            }
                        }, scrollDelay);
                    }
                }

            } else {
                ztcViewpager.setNoScroll(false);
                selectLayout.setVisibility(View.VISIBLE);
                if (pageViews != null && pageViews.size() > currentPage) {
                    if (pageViews.size() > currentPage) {
                        pageViews.get(currentPage).scrollToPosition(1);
                    }
                }
            }
        }
    }

    public void onHeaderClick() {

    }

    /**
     * Forces the brush flow onto tab 3 of ShowFragment; selectLatestCachedEntry resets pendingTab
     * after using it.
     */
    public void openScanTab() {
        pendingTab = 3;
        onBrushClick("#FF6039", 1);
    }

    /**
     * Handles a tap on a normal entry. The item view is found by its ieId tag; if it is not on
     * screen, nothing past the shared reset steps happens. Not downloaded with a network: marks it
     * 1, saves the recent stack and asks Unity to load it. Downloaded: shows it, marks it in the
     * adapter and tells ShowFragment to start capture. A state of 1 (still downloading) does
     * nothing more.
     */
    @Safe
    private void clickARZTCItem(ARZTCArrayEntry.ResultEntity item, final int position) {
        if (!selecting) {
            EventBusHolder.mainBus.post(new SceneSelectEvent());
        }
        // Clearing hasPendingLoad here lets the next brush click reselect the default entry.
        initFlag();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pageViews.size() > currentPage) {
                    pageViews.get(currentPage).scrollToPosition(position);
                }
            }
        }, scrollDelay);

        selectedIndex = position;
        selectedPage = currentPage;
        // Lookup failures, such as a missing or differently typed fragment, are only printed.
        try {
            if (isAdded()) {
                SceneEntryFragment sceneEntryFragment = (SceneEntryFragment) getActivity().getSupportFragmentManager().findFragmentByTag("TAG_ENTRY");
                sceneEntryFragment.dataLoaded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (selectedView != null) {
            selectedView.setSelected(false);
            selectedView = null;
        }
        ShowFragment sceneFragment = (ShowFragment) getActivity().getSupportFragmentManager().findFragmentByTag("main_show");
        if (sceneFragment != null) {
            sceneFragment.setClearPaintVisibility(false);
        }
        View view = getView().findViewWithTag(item.getIeId());
        if (view != null) {
            ImageView ivStatus = (ImageView) view.findViewById(R.id.ivWait);
            PieProgressView progressView = (PieProgressView) view.findViewById(R.id.viewDownloaing);
            ImageView ivVideo = (ImageView) view.findViewById(R.id.ivVideo);
            View mask = view.findViewById(R.id.arContentAvatarMask);
            // Moves the entry to the front of the saved history before its download state is
            // checked.
            addCache(item);
            switch (getDownloadState(item.getIeId())) {
                case 0://未下载
                    if (!NetWorkUtils.isNetWorkConn(getActivity())) {
                        baseHelper().showToast(getString(R.string.scan_net_wrong));
                    } else {
                        ivStatus.setVisibility(View.GONE);
                        mask.setVisibility(View.VISIBLE);
                        progressView.setVisibility(View.VISIBLE);
                        // Set to 1 before the load request, so a second tap while loading falls
                        // into the default branch and does not request again.
                        completedMap.put(item.getIeId(), 1);
                        if (recentStack == null) {
                            recentStack = new Stack<>();
                        }
                        checkStack(item);
                        ARHistroryHelper.writeStack(baseActivity, recentStack);
                        UnityMessenger.loadSceneWithIeID(item.getIeId());
                    }
                    break;
                case 2://下载完成
                    ivStatus.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    if (recentStack == null) {
                        recentStack = new Stack<>();
                    }
                    checkStack(item);
                    ARHistroryHelper.writeStack(baseActivity, recentStack);
                    SightPlusApplication.getApplication().curModelType = item.getModelType();
                    selectLatestCachedEntry(item.getIeId());

                    // Assumes the tapped item belongs to the current page's adapter.
                    SceneEntryItemAdapter adapter = (SceneEntryItemAdapter) pageViews.get(currentPage).getAdapter();
                    adapter.setSelected(position);

                    if (sceneFragment != null) {
                        sceneFragment.intentCapture();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the shared map; an ieId never seen returns 0.
     */
    public int getDownloadState(String ieId) {
        if (completedMap.containsKey(ieId))
            return completedMap.get(ieId);
        return 0;
    }

    // 工具类方法调用点-消息接收 Event BUS
    public void onEventMainThread(UnityDownloadProgressEvent event) {
        if (getView() != null) {
            completedMap.put(event.ieId, 1);//正在下载
            View itemView = getView().findViewWithTag(event.ieId);
            ImageView ivStatus = null;
            PieProgressView progressView = null;
            if (itemView != null) {
                ivStatus = (ImageView) itemView.findViewById(R.id.ivWait);
                progressView = (PieProgressView) itemView.findViewById(R.id.viewDownloaing);
                ivStatus.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                float f = Integer.valueOf(event.progress) / 100f;
                Logger2.i("ARDownLoadProgress", "f=" + f);
                progressView.setPercent(f);
            }
        }
    }

    @Safe
    public void onEventMainThread(final UnityDownloadCompletedEvent packet) {
        if (packet.ieId.equals(defaultIeId)) {
            selectLatestCachedEntry(defaultIeId);
        }
        if (getView() != null) {
            // Compared with the literal text "True", so any other value, including different case,
            // is handled as a failure.
            if (packet.success.equals("True")) {
                completedMap.put(packet.ieId, 2);
                View itemView = getView().findViewWithTag(packet.ieId);
                ImageView ivStatus = null;
                PieProgressView progressView = null;
                if (itemView != null) {
                    pendingView = itemView;
                    ivStatus = (ImageView) itemView.findViewById(R.id.ivWait);
                    progressView = (PieProgressView) itemView.findViewById(R.id.viewDownloaing);
                    ivStatus.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    itemView.findViewById(R.id.arContentAvatarMask).setVisibility(View.GONE);
                    if (selecting)
                        return;
                    List<ARZTCArrayEntry.ResultEntity> resultEntities = ((SceneEntryItemAdapter) pageViews.get(currentPage).getAdapter()).getEntries();
                    if (resultEntities != null && resultEntities.size() > selectedIndex && selectedIndex > -1) {
                        if (resultEntities.get(selectedIndex).getIeId().equals(packet.ieId)) {
                            itemView.setSelected(true);
                        }
                    }
                }
                //selected for scene
                if (selectedEntity != null) {
                    if (selecting)
                        return;
                    List<ARZTCArrayEntry.ResultEntity> resultEntities = ((SceneEntryItemAdapter) pageViews.get(currentPage).getAdapter()).getEntries();
                    // Same bounds check as above.
                    if ((resultEntities != null && resultEntities.size() > selectedIndex && selectedIndex > -1 && resultEntities.get(selectedIndex).getIeId().equals(packet.ieId))) {
                        SceneRecordFragment recordFragment = (SceneRecordFragment) baseActivity.getSupportFragmentManager().findFragmentByTag("TAG_RECORD_SCAN");
                        if (recordFragment != null && recordFragment.isAdded() && recordFragment.isVisible()) {
                            return;
                        }
                        SightPlusApplication.getApplication().curModelType = selectedEntity.getModelType();
                        try {
                            // A missing entry fragment throws inside the try, and the catch still
                            // shows the scene.
                            SceneEntryFragment sceneEntryFragment = (SceneEntryFragment) getActivity().getSupportFragmentManager().findFragmentByTag("TAG_ENTRY");
                            if (sceneEntryFragment.dataLoaded) {
                                selectLatestCachedEntry(selectedEntity.getIeId());
                            }
                        } catch (Exception e) {
                            selectLatestCachedEntry(selectedEntity.getIeId());
                        }

                    }
                }
                ARHistroryHelper.writeARCompletedMap(getActivity(), completedMap);
            } else {
                completedMap.put(packet.ieId, 0);//下载失败
                View itemView = getView().findViewWithTag(packet.ieId);
                ImageView ivStatus = null;
                PieProgressView progressView = null;
                if (itemView != null) {
                    ivStatus = (ImageView) itemView.findViewById(R.id.ivWait);
                    progressView = (PieProgressView) itemView.findViewById(R.id.viewDownloaing);
                    ivStatus.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.GONE);
                    itemView.findViewById(R.id.arContentAvatarMask).setVisibility(View.GONE);
                }
                ARHistroryHelper.writeARCompletedMap(getActivity(), completedMap);
            }
        }
    }

    /**
     * Opens ShowFragment on the tab given by pendingTab, then, only if the entry is downloaded,
     * asks Unity to display it, sets selecting and sends the tracking event. An entry that is not
     * downloaded yet only gets the tab.
     */
    private void selectLatestCachedEntry(String ieid) {
        // Looked up among this fragment's child fragments, unlike the activity-level lookups of
        // "main_show" elsewhere.
        ShowFragment sceneFragment = (ShowFragment) getChildFragmentManager().findFragmentByTag("main_show");
        if (sceneFragment != null && sceneFragment.isVisible()) {
            sceneFragment.showModelGuide();
        }
        if (pendingTab == -1) {
            ShowFragment.showWithBackStack(baseActivity.getSupportFragmentManager(), 1);
        } else if (pendingTab == 3) {
            ShowFragment.showWithBackStack(baseActivity.getSupportFragmentManager(), 3);
            pendingTab = -1;
        }

        if (completedMap.containsKey(ieid) && completedMap.get(ieid) == 2) {
            UnityMessenger.showARWithIeID(ieid);
            selecting = true;
            trackArCarLoadButtonA(ieid);
        }
    }

    @Override
    public void onBrushClick(String colorStr, final int index) {
        EventBusHolder.mainBus.post(new SceneSelectEvent());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pageViews.size() > currentPage)
                    pageViews.get(currentPage).scrollToPosition(index);
            }
        }, scrollDelay);

        selectedIndex = index;
        selectedPage = currentPage;
        View view = getView().findViewWithTag(index);
        if (view != null) {
            view.setSelected(true);
        }
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedView = view;
        // Static flag on ShowFragment, set on every brush click.
        ShowFragment.recordPanelSuppressed = true;
        ShowFragment sceneFragment = (ShowFragment) getActivity().getSupportFragmentManager().findFragmentByTag("main_show");
        if (sceneFragment != null) {
            sceneFragment.setClearPaintVisibility(true);
        }
        // Stored so setPainBrushColor can reapply the colour once the default scene reports in.
        highlightColor = colorStr;

        switch (getDownloadState(defaultIeId)) {
            case 0://未下载
                if (!NetWorkUtils.isNetWorkConn(getActivity())) {
                    baseHelper().showToast(getString(R.string.scan_net_wrong));
                } else {
                    completedMap.put(defaultIeId, 1);
                    // Saves recentStack as it stands; only clickARZTCItem changes it.
                    ARHistroryHelper.writeStack(baseActivity, recentStack);
                    UnityMessenger.loadSceneWithIeID(defaultIeId);
                }
                break;
            case 2://下载完成，显示模型
                if (!hasPendingLoad) {
                    selectLatestCachedEntry(defaultIeId);
                    hasPendingLoad = true;
                }
                UnityMessenger.setBrushColor(colorStr);
                break;
            default:
                break;
        }
    }

    // 仅当是默认ARID时设置画笔颜色
    @Safe
    public void setPainBrushColor(String ieId) {
        // Colour applies only to the default entry; any other or null ieId is ignored.
        if (ieId != null && ieId.equals(defaultIeId)) {
            UnityMessenger.setBrushColor(highlightColor);
        }
    }

    @Safe
    public void initFlag() {
        hasPendingLoad = false;
    }

    @Safe
    public void analogClick() {
        Stack<ARZTCArrayEntry.ResultEntity> stack = ARHistroryHelper.readARArrayStack(baseActivity);
        if (stack != null) {
            if (pageViews != null && pageViews.size() > 0)
                ((SceneEntryItemAdapter) pageViews.get(0).getAdapter()).setSelected(1);
            SightPlusApplication.getApplication().curModelType = stack.get(0).getModelType();
            selectLatestCachedEntry(stack.get(0).getIeId());
        }
    }

    @Safe
    private void trackArCarLoadButtonA(String ieId) {
        Map<String, String> map = new HashMap<>();
        map.put("ieid", ieId);
        TrackerBuilder.getInstance().getTracker().track(DataTrackConstants.ARCarLoadButtonA, map).send(RequestCallbackFactory.empty());
        Map<String, String> map1 = new HashMap<>();
        map1.put("label", ieId);
        MobclickAgent.onEvent(baseActivity, DataTrackConstants.ARCarLoadButtonA, map1);
        StatisticsApi.trackEventWithParams(baseActivity, DataTrackConstants.ARCarLoadButtonA, "click", map1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Safe
    private void selectIndex(int index) {
        if (entityList == null)
            return;
        if (selectLayout != null) {
            selectLayout.removeAllViews();
            if (entityList.size() >= pageSize) {
                for (int i = 0; i < entityList.size() / pageSize + 1; i++) {
                    ImageView view = new ImageView(baseActivity);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, DisplayUtils.dip2px(baseActivity, 10), 0);
                    view.setLayoutParams(params);
                    if (i == index) {
                        view.setBackgroundResource(R.drawable.ar_point_select);
                    } else {
                        view.setBackgroundResource(R.drawable.ar_point_unselect);
                    }
                    selectLayout.addView(view);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.mainBus.unregister(this);
    }

    @Override
    @Safe
    public void showARZTCDownloadNewArSuccessView(ARZTCDownNewArEntry arztcDownNewArEntry) {
        clickARZTCItem(selectedEntity, selectedIndex);
    }

    @Override
    @Safe
    public void showARZTCDownloadNewArErrorView() {
        Toaster.showToast(baseActivity.getApplicationContext(), R.string.power_deduct_failure);
    }

    @Override
    @Safe
    public void showARZTCCheckTargetStatusSuccessView(final CheckTargetStatusEntry checkTargetStatusEntry) {
        // Status "0" means a points check applies: at 30 or more a dialog offers the download,
        // below that it offers the charging screen. Any other status opens the entry directly.
        if ("0".equals(checkTargetStatusEntry.result.status)) {
            if (Integer.parseInt(checkTargetStatusEntry.result.intergral) >= 30) {
                final ActionSheetDialog dialog = new ActionSheetDialog.Builder(baseActivity)
                        .layout(R.layout.dialog_common)
                        .text(R.id.dialog_des, getString(R.string.consume_30_continue))
                        .text(R.id.cancell, getString(R.string.cancel))
                        .text(R.id.confirm, getString(R.string.download_otherwise))
                        .show();
                dialog.setOnClickListener(R.id.cancell, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setOnClickListener(R.id.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SightPlusApplication.UserInfo userInfo = SightPlusApplication.getApplication().user();
                        if (userInfo != null) {
                            // Relies on selectedEntity set by the onEntryClick that started this
                            // check.
                            presenter.downloadNewAr(userInfo.getToken(), selectedEntity.getIeId());
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                final ActionSheetDialog dialog = new ActionSheetDialog.Builder(baseActivity)
                        .layout(R.layout.dialog_common)
                        .text(R.id.dialog_des, getString(R.string.consume_30))
                        .text(R.id.cancell, getString(R.string.cancel))
                        .text(R.id.confirm, getString(R.string.to_charge))
                        .show();
                dialog.setOnClickListener(R.id.cancell, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setOnClickListener(R.id.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NavigateUtils.navigateToChargingActivity(baseActivity, 0);
                        dialog.dismiss();
                    }
                });
            }
        } else {
            clickARZTCItem(selectedEntity, selectedIndex);
        }
    }

    @Override
    public void onEntryClick(ARZTCArrayEntry.ResultEntity resultEntity, int position) {
        selectedEntity = resultEntity;
        selectedIndex = position;
        if (resultEntity != null && resultEntity.getIsNew().equals("1")) {
            SightPlusApplication.UserInfo userInfo = SightPlusApplication.getApplication().user();
            if (userInfo != null && userInfo.getToken().length() > 0) {
                presenter.checkTargetStatus(userInfo.getToken(), "", "ar", resultEntity.getIeId());
            } else {
                NavigateUtils.navigateToLogin(SightPlusApplication.getApplication().getCurrentActivity());
            }
        } else
            clickARZTCItem(resultEntity, position);
    }

    @Safe
    public void initData() {
        if (pageViews != null) {
            for (int i = 0; i < pageViews.size(); i++) {
                ((SceneEntryItemAdapter) pageViews.get(i).getAdapter()).clearSelection();
            }
            selectedIndex = -1;
            selectedPage = -1;
            if (selectedView != null) {
                selectedView.setSelected(false);
                selectedView = null;
            }
            selecting = false;
        }
    }

    @Safe
    private void addCache(ARZTCArrayEntry.ResultEntity item) {
        if (sceneType != 0) {
            cacheStack = ARHistroryHelper.readARArrayStack(baseActivity);
            if (cacheStack == null) {
                cacheStack = new Stack<>();
            }
            Stack<ARZTCArrayEntry.ResultEntity> newStack = new Stack<>();
            checkStack(item);
            newStack.push(item);
            for (ARZTCArrayEntry.ResultEntity aCacheStack : cacheStack) {
                aCacheStack.isSelected = false;
                newStack.push(aCacheStack);
            }
            ARHistroryHelper.writeARArrayStack(baseActivity, newStack);
        }
    }

    @Safe
    private void checkStack(ARZTCArrayEntry.ResultEntity item) {
        for (int i = 0; i < cacheStack.size(); i++) {
            if (cacheStack.get(i).getIeId().equals(item.getIeId())) {
                cacheStack.remove(i);
                break;
            }
        }
    }

    @Override
    public void onMoreClick() {
        if (isAdded()) {
            ShowFragment sceneFragment = (ShowFragment) getActivity().getSupportFragmentManager().findFragmentByTag("main_show");
            if (sceneFragment != null) {
                sceneFragment.resumeSceneEntry();
                ((HomeActivity) getActivity()).onBackPressed();
            }
        }
        NavigateUtils.navigateToMaterialCenter((AppCompatActivity) getActivity());
        trackArMoreButton();
    }

    @Safe
    private void trackArMoreButton() {
        MobclickAgent.onEvent(baseActivity, DataTrackConstants.ARFastMoreButton);
        StatisticsApi.trackEvent(baseActivity, DataTrackConstants.ARFastMoreButton, "click");
        TrackerBuilder.getInstance().getTracker().track(DataTrackConstants.ARFastMoreButton, null).send(RequestCallbackFactory.empty());
    }

    @Override
    public void onHistoryDelClick() {
        ARHistroryHelper.showClearDialog(getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (cacheStack != null) {
                    cacheStack.clear();
                }
                ARHistroryHelper.writeARArrayStack(baseActivity, cacheStack);
                for (int i = 0; i < pageViews.size(); i++) {
                    SceneEntryItemAdapter adapter = (SceneEntryItemAdapter) pageViews.get(i).getAdapter();
                    adapter.clearEntries();
                    adapter.notifyDataSetChanged();
                }

                tvEmptyHistory.setVisibility(View.VISIBLE);
            }
        });
    }
}
