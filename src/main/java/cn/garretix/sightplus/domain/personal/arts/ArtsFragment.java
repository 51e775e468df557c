/*
 * Shows one person's posted items in a three-column staggered grid and loads them a page at a time
 * through the presenter. Video items open a detail fragment and other items open a media viewer.
 * Page 1 is requested from initView, refresh, retry or a detail-close event, and later pages from
 * the scroll listener or from a detail comment click. The presenter answers through the
 * ActivityView callbacks, which update the adapter, the footer and the status layout, and rebuild
 * the video-only list that is posted as a ShowListEvent. onAttach must set the host activity
 * before any load, because each request reads activity.userType.
 */
package cn.garretix.sightplus.domain.personal.arts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.found.ShowListModel;
import cn.garretix.sightplus.domain.gallery.MediaViewActivity;
import cn.garretix.sightplus.domain.personal.PersonCenterActivity;
import cn.garretix.sightplus.domain.personal.PersonDynamicResponse;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.NetWorkUtils;
import cn.garretix.sightplus.general.widget.StatusSwitchLayout;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionSheetDialog;
import unnamed.ActivityContract;
import unnamed.ActivityPresenter;
import unnamed.BaseFragment;
import unnamed.DisplayUtils;
import unnamed.DynamicAdapter;
import unnamed.EventBus2;
import unnamed.EventBusHolder;
import unnamed.LoadingFooterAdapter;
import unnamed.ShowDetailCloseEvent;
import cn.garretix.sightplus.domain.found.ShowDetailFragment;
import unnamed.ShowListEvent;
import unnamed.SpacingItemDecoration;

/**
 * Acts as its own refresh, item-click, detail-click and presenter-view listener, so the adapter,
 * the presenter and the detail fragment all call back into this instance.
 */
public class ArtsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        ShowDetailFragment.ItemClickListener, DynamicAdapter.OnDynamicItemListener, ActivityContract.ActivityView {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String firstParam;
    private String secondParam;
    private PersonCenterActivity activity;
    private ShowDetailFragment currentFragment;
    private LOADING_STATE loadingState = LOADING_STATE.INITIALIZING;
    private DynamicAdapter artsAdapter;
    private RecyclerView artsList;
    /**
     * Backing list handed to DynamicAdapter in initView.
     */
    private List<PersonDynamicResponse.ResultBean.ItemsBean> adapterItems = new ArrayList<>();
    /**
     * Only the video items of every page loaded so far, in grid order. It is cleared when page 1
     * loads, and it is the list handed to ShowDetailFragment and posted in ShowListEvent.
     */
    private List<ShowListModel.ResultEntity.ItemsEntity> videoEntities = new ArrayList<>();
    private ActivityPresenter presenter = new ActivityPresenter(this);
    /**
     * Items requested per page; a response holding exactly this many items is taken as a sign that
     * another page may follow.
     */
    private int pageSize = 18;
    private int totalPage;
    /**
     * Both values are taken from the last successful response, not from the page that was
     * requested.
     */
    private int currentPage = 1;
    private LoadingFooterAdapter<Object> wrapperAdapter;
    /**
     * onScrolled records the furthest visible position, and onScrollStateChanged uses it to
     * request the next page once scrolling stops at the end of the grid.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            // Allocated once, sized to the span count (3 from initView), and reused on every
            // scroll event.
            if (lastPositions == null) lastPositions = new int[layoutManager.getSpanCount()];
            layoutManager.findLastVisibleItemPositions(lastPositions);

            maxPosition = maxOf(lastPositions);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Going by the code, totalItemCount holds the number of laid-out child views and
            // lastVisibleItem holds the adapter's item count.
            int totalItemCount = layoutManager.getChildCount();
            int lastVisibleItem = layoutManager.getItemCount();
            // Skips the request before the first response, on the last page, after a short page
            // and while a request is in flight.
            if (items == null) return;
            if (currentPage == totalPage) return;
            if (items.size() != pageSize) return;
            if (loadingMore) return;
            // The pre-decrement turns the item count into the last adapter position, so with 19
            // items the request fires only when maxPosition is 18 and the scroll is idle.
            if (totalItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && maxPosition == --lastVisibleItem) {
                loadingState = LOADING_STATE.LOADING_MORE;
                // Set before the request so that later idle events can't send it again until
                // onActivitiesLoaded or onActivitiesFailed clears it.
                loadingMore = true;
                String token = null;
                String ownerId = null;
                // userType 1 sends the logged-in user's token with an empty owner id; userType 2
                // sends an empty token with userId, or an empty string when userId is null. Any
                // other value leaves both null.
                switch (activity.userType) {
                    case 1:
                        token = ((SightPlusApplication)activity.getApplication()).user().getToken();
                        ownerId = "";
                        break;
                    case 2:
                        token = "";
                        ownerId = userId == null ? "" : userId;
                        break;
                }
                // currentPage is not advanced here; it changes only when the response arrives.
                presenter.
                        fetchActivities(token, ownerId, pageSize, currentPage + 1);
            }
        }
    };
    private StaggeredGridLayoutManager layoutManager;
    private int[] lastPositions;
    private int maxPosition;
    private boolean loadingMore;
    /**
     * Item confirmed for deletion, kept so that onDeleteSuccess can find its entry in
     * videoEntities.
     */
    private PersonDynamicResponse.ResultBean.ItemsBean deletingItem;
    private StatusSwitchLayout statusLayout;
    private NestedScrollView statusContainer;
    /**
     * Items of the most recent response only, not accumulated; null until the first response
     * arrives.
     */
    private List<PersonDynamicResponse.ResultBean.ItemsBean> items;
    /**
     * Grid position last clicked or confirmed for deletion; onDeleteSuccess removes the adapter
     * item at this position.
     */
    private int selectedPosition;
    private String userId;
    private String nickName;
    private String avatar;
    private String extraInfo;

    /**
     * When the framework re-creates the fragment it uses this constructor, so userId, nickName,
     * avatar and extraInfo are null in that case.
     */
    public ArtsFragment() {}

    /**
     * Silences lint's check against fragments with non-default constructors.
     */
    @SuppressLint("ValidFragment")
    public ArtsFragment(String userId, String nickName, String avatar, String extraInfo) {
        this.userId = userId;
        this.nickName = nickName;
        this.avatar = avatar;
        this.extraInfo = extraInfo;
    }

    @Override
    public void onItemClick(View v, int position, PersonDynamicResponse.ResultBean.ItemsBean item) {
        selectedPosition = position;
        // A video item is located in the video-only list by activityId; if no entry matches, index
        // stays 0.
        if(item != null && !TextUtils.isEmpty(item.video)){
            if(videoEntities != null){
                int index = 0;
                // For a grid of photo, videoA, photo, videoB, clicking videoB at grid position 3
                // gives index 1, because videoEntities holds videos only.
                for (int i = 0; i < videoEntities.size(); i++) {
                    ShowListModel.ResultEntity.ItemsEntity itemsEntity = videoEntities.get(i);
                    if(item.activityId.equals(itemsEntity.getActivityId())){
                        index = i;
                        break;
                    }
                }
                replaceFragment(R.id.person_ar_des, ShowDetailFragment.newInstance(item.id, index, videoEntities ,null, "TYPE_FROM_PERSON_CENTER"));
            }
        }else {
            Intent intent = new Intent(activity,MediaViewActivity.class);
            intent.putExtra("media_path",item.photo);
            intent.putExtra("type","ACTION_FROM_PERSON_MAIN");
            startActivity(intent);
        }
    }

    private void replaceFragment(int resId, ShowDetailFragment fragment) {
        // Exceptions are printed and swallowed, which leaves currentFragment unchanged.
        try {
            if (currentFragment != null) {
                // Detaches the previous detail fragment before replacing it. Both branches add to
                // the back stack and use commitAllowingStateLoss, so a commit after the state is
                // saved doesn't throw.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .detach(currentFragment)
                        .replace(resId, fragment)
                        .attach(fragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            } else {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(resId, fragment).addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
            currentFragment = fragment;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onItemLongClick(View v, int position, PersonDynamicResponse.ResultBean.ItemsBean item) {
        SightPlusApplication.UserInfo userInfo = ((SightPlusApplication) activity.getApplication()).user();
        if (item != null) {
            // userType 1 always offers deletion; userType 2 offers it only when the logged-in
            // user's id equals userId.
            switch (activity.userType) {
                case 1:
                    showDeleteDialog(position, userInfo.getToken(), item);
                    break;
                case 2:
                    if (userInfo != null && userId != null) {
                        if (userInfo.getId().equals(userId)) {
                            showDeleteDialog(position, userInfo.getToken(), item);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Both callers pass the logged-in user's token as ownerId, and it is sent as the first
     * argument of deleteActivity.
     */
    private void showDeleteDialog(final int position, final String ownerId, final PersonDynamicResponse.ResultBean.ItemsBean item) {
        if (activity != null) {
            final ActionSheetDialog dialog = new ActionSheetDialog.ActionSheetDialogBuilder(activity)
                    .setContentViewId(R.layout.dialog_delete_video)
                    .setFullWidth().createAndShow();
            dialog.setClickListener(R.id.popup_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position and item are stored only when deletion is confirmed, so a cancelled
                    // dialog leaves the earlier values in place.
                    selectedPosition = position;
                    deletingItem = item;
                    presenter.deleteActivity(ownerId, item.activityId);
                    dialog.dismiss();
                }
            });
            dialog.setClickListener(R.id.popup_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onShowDetailCommentClick(int position) {
        // The detail view reports a position in its own list, and the grid scrolls to that
        // position.
        artsList.scrollToPosition(position);
        // With 18 video entries, position 16 (the second to last) requests the next page. Unlike
        // the scroll path, this does not check loadingMore or totalPage.
        if (position == videoEntities.size() - 2) loadPage(currentPage + 1);
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    public enum LOADING_STATE {
        REFRESHING,
        LOADING_MORE,
        INITIALIZING
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The values read here are kept in firstParam and secondParam.
        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
        }
        // Registers for ShowDetailCloseEvent delivery; onDestroy unregisters.
        EventBusHolder.mainBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_arts, container, false);
        return view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        artsList = (RecyclerView) view.findViewById(R.id.center_arts_list);
        artsList.addItemDecoration(new SpacingItemDecoration(5));
        // The scroll listener's lastPositions array depends on this span count of 3.
        layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        artsList.setLayoutManager(layoutManager);
        artsAdapter = new DynamicAdapter(activity, adapterItems);
        artsAdapter.setOnItemClickListener(this);
        // The grid shows the footer wrapper, so after data changes both adapters must be notified,
        // as the callbacks below do.
        wrapperAdapter = new LoadingFooterAdapter<>(activity, artsAdapter);
        artsList.setAdapter(wrapperAdapter);
        artsList.addOnScrollListener(scrollListener);

        statusLayout = (StatusSwitchLayout) view.findViewById(R.id.status_layout);
        statusContainer = (NestedScrollView) view.findViewById(R.id.status_layout_container);
        // The status area takes half the screen height.
        statusLayout.getLayoutParams().height = DisplayUtils.getScreenHeight((Context) activity) / 2;
        statusLayout.setContentView(artsList);
        // Starts on the request view, and switches to the failure view at once when there is no
        // network connection. The load below still runs.
        statusLayout.showRequestLayout();
        // isAdded is checked because getString needs the fragment to be attached.
        if (!NetWorkUtils.isNetWorkConn(activity) && isAdded()) {
            statusLayout.showFailureLayout(getString(R.string.ar_reload), R.drawable.empty_failed);
        }
        statusLayout.getFailureLayout().setOnClickListener(retryListener);

        loadPage(1);
    }

    /**
     * Declared after initView but created with the instance, so it is already set when initView
     * attaches it to the failure layout.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            statusLayout.showRequestLayout();
            loadPage(1);
        }
    };

    public void loadPage(int page) {
        // Clears the video list at once for a reload; onActivitiesLoaded clears it again when page
        // 1 arrives.
        if (page == 1) {
            videoEntities.clear();
        }
        // Every loadPage call, including next-page calls from onShowDetailCommentClick, reports
        // INITIALIZING to the adapter.
        loadingState = LOADING_STATE.INITIALIZING;
        String token = null;
        String ownerId = null;
        switch (activity.userType) {
            case 1:
                token = ((SightPlusApplication)activity.getApplication()).user().getToken();
                ownerId = "";
                break;
            case 2:
                token = "";
                ownerId = userId == null ? "" : userId;
                break;
        }
        presenter.fetchActivities(token, ownerId, pageSize, page);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        this.activity = (PersonCenterActivity)activity;
    }

    // Largest of the last visible positions across all grid spans
    private int maxOf(int[] positions) {
        // Expects a non-empty array; here it always has the three span slots.
        int m = positions[0];
        for (int p : positions) {
            m = p > m ? p : m;
        }
        return m;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivitiesLoaded(BaseModel baseModel) {
        // Cleared first so that the scroll listener can request again even when the model is null.
        loadingMore = false;
        if (baseModel != null) {
            PersonDynamicResponse bean = (PersonDynamicResponse)baseModel;
            PersonDynamicResponse.ResultBean result = bean.result;
            items = result.items != null ? result.items : new ArrayList<PersonDynamicResponse.ResultBean.ItemsBean>();
            totalPage = result.totalPage;
            currentPage = result.currentPage;
            artsAdapter.updateData(items, loadingState);
            wrapperAdapter.notifyChanged();
            // The empty view appears only when page 1 comes back with no items.
            if (currentPage == 1 && items != null && items.size() == 0 && isAdded()) {
                statusLayout.showNoDataLayout(true, getString(R.string.no_update_ar_arts), R.drawable.empty_arts);
            }
            // items is never null here, since a missing list is replaced by an empty one above.
            if (items.size() > 0) {
                statusLayout.showContentLayout();
            }

            // With totalPage 3, reaching page 3 shows the no-more footer and a single page hides
            // it. On page 1 of 3, an 18-item page shows the loading footer and a 12-item page
            // hides it.
            if (currentPage == totalPage) {
                if (currentPage != 1) {
                    wrapperAdapter.setNoMoreVisible(true);
                } else {
                    wrapperAdapter.setNoMoreVisible(false);
                }
            } else {
                if (items.size() == pageSize) {
                    wrapperAdapter.setLoadingVisible(true);
                } else {
                    wrapperAdapter.setLoadingVisible(false);
                }
            }
            // Converts only this page's video items into the detail fragment's model.
            List<ShowListModel.ResultEntity.ItemsEntity> newVideoEntities = new ArrayList<>();
            SightPlusApplication.UserInfo userInfo = ((SightPlusApplication) activity.getApplication()).user();
            for (int i = 0; i < items.size(); i++) {
                PersonDynamicResponse.ResultBean.ItemsBean item = items.get(i);
                if(item != null && !TextUtils.isEmpty(item.video)){
                    ShowListModel.ResultEntity.ItemsEntity itemsEntity = new ShowListModel.ResultEntity.ItemsEntity();
                    itemsEntity.setVideo(item.video);
                    itemsEntity.setPhoto(item.photo);
                    itemsEntity.setVideoHeight(item.videoHeight);
                    itemsEntity.setVideoWidth(item.videoWidth);
                    itemsEntity.setActivityId(item.activityId);
                    itemsEntity.setCode(item.code);
                    itemsEntity.setModelType(item.modelType);
                    itemsEntity.setShareUrl(item.shareUrl);
                    // For userType 1 the owner details come from the logged-in user, along with
                    // uuid and privacy flags. For userType 2 they come from the constructor
                    // arguments.
                    switch (activity.userType) {
                        case 1:
                            itemsEntity.setUuid(item.uuid);
                            itemsEntity.setNickName(userInfo.getNickname());
                            itemsEntity.setBigAvatar(userInfo.getAvatar());
                            itemsEntity.setUserId(userInfo.getId());
                            itemsEntity.setEnableToPublic(item.enableToPublic);
                            itemsEntity.isPrivate = item.isPrivate;
                            break;
                        case 2:
                            itemsEntity.setNickName(nickName);
                            itemsEntity.setBigAvatar(avatar);
                            itemsEntity.setUserId(userId);
                            break;
                    }
                    itemsEntity.setArKitPaint("");
                    itemsEntity.setIsArKit("");
                    itemsEntity.setIsShowButton("0");
                    newVideoEntities.add(itemsEntity);
                }
            }
            // Page 1 replaces the accumulated list and later pages append to it. The same list
            // instance is then posted to subscribers.
            if(currentPage == 1){
                videoEntities.clear();
            }
            videoEntities.addAll(newVideoEntities);
            EventBusHolder.mainBus.post(new ShowListEvent(videoEntities));
        }
    }

    @Override
    public void onActivitiesFailed(BaseModel baseModel) {
        loadingMore = false;
        // The failure view is shown only while currentPage, the page of the last success, is 1.
        if (currentPage == 1 && isAdded()) {
            statusLayout.showFailureLayout(getString(R.string.ar_reload), R.drawable.empty_failed);
        }
        wrapperAdapter.setLoadingVisible(false);
        // Emptying items makes the scroll listener's pageSize check fail, so no further page is
        // requested until a later success.
        if (items != null) {
            items.clear();
            wrapperAdapter.notifyChanged();
        }
    }

    @Override
    public void onDeleteSuccess(BaseModel baseModel) {
        if (baseModel != null && isAdded()) {
            baseHelper().showToast(getString(R.string.delete_success));
            // Removes by the stored grid position, while the matching video entry is found below
            // by activity id.
            artsAdapter.removeItem(selectedPosition);
            // The video entry is removed by activity id, since indexes in the video-only list can
            // differ from grid positions when photos are mixed in.
            for (int i = 0; i < videoEntities.size(); i++) {
                if (deletingItem != null && deletingItem.activityId.equals(videoEntities.get(i).getActivityId())) {
                    videoEntities.remove(i);
                    break;
                }
            }
            wrapperAdapter.notifyChanged();
            if (artsAdapter.isEmpty() && isAdded()) {
                statusLayout.showNoDataLayout(true, getString(R.string.no_update_ar_arts), R.drawable.empty_arts);
            }
            // Posts a true flag through EventBus2 after every successful delete.
            notifyRefresh();
        }
    }

    @Override
    public void onDeleteFailed(BaseModel baseModel) {
        if (isAdded()) {
            baseHelper().showToast(getString(R.string.delete_failed));
        }
    }

    private void notifyRefresh() {
        EventBus2.getInstance().postFlag(true);
    }

    public void onEventMainThread(ShowDetailCloseEvent event) {
        // Closing the detail view resets paging and reloads from page 1.
        currentPage = 1;
        loadPage(currentPage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ArLog.e(TAG, "onDestory");
        // Pairs with the registration in onCreate, so events stop reaching the destroyed fragment.
        EventBusHolder.mainBus.unregister(this);
    }
}
