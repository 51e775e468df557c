/*
 * Shows the user's received comments as a paged list with pull-to-refresh, scroll-to-bottom paging
 * and a reply dialog. initView builds a CommentAdapter wrapped in a LoadingFooterAdapter inside a
 * StatusSwitchLayout, then asks CommentListLoader for page 1. The loader answers through the
 * CommentCallback methods, which fill the shared commentList and set the footer and status layout.
 * currentPage, pageComments and loadingMore link those callbacks to the scroll listener, which
 * asks for the next page only after a full page arrived. Page start and end go to the tracking
 * SDKs from onResume and onPause.
 */
package unnamed;

import cn.garretix.sightplus.domain.found.ShowDetailFragment;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.found.IntergralResponse;
import cn.garretix.sightplus.domain.found.ShowListModel;
import cn.garretix.sightplus.domain.message.MessageCommentBean;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.DataTrackConstants;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.Toaster;
import cn.garretix.sightplus.general.widget.StatusSwitchLayout;
import cn.garretix.sightplus.push.PushModel;

import com.miya.app.R;
import com.calletix.weldevo.commonframe.base.BaseModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * My Comments
 */
public class MyCommentFragment extends BaseFragment2 implements
        SwipeRefreshLayout.OnRefreshListener,
        ShowDetailFragment.OnPagePositionListener,
        CommentContract.CommentCallback,
        CommentAdapter.OnCommentClickListener {

    /**
     * Set in onAttach and null before it, which showReplyDialog checks for.
     */
    private Activity activity;
    private RecyclerView commentRecycler;
    /**
     * Static, so one list is shared by every instance of this fragment and outlives it;
     * onCommentsLoaded clears and fills it.
     */
    private static ArrayList<MessageCommentBean.CommentBean> commentList = new ArrayList<>();
    private CommentAdapter commentAdapter;
    /**
     * Built with this fragment as its CommentCallback, so every comment result returns to the
     * methods below.
     */
    private CommentListLoader commentPresenter = new CommentListLoader(this);
    private ShowDetailLoader showPresenter = new ShowDetailLoader(this);
    private LoadingFooterAdapter<Object> footerAdapter;
    /**
     * Items of the latest page that loaded; the scroll listener pages on only when this holds
     * exactly pageSize items.
     */
    private ArrayList<MessageCommentBean.CommentBean> pageComments;
    /**
     * The page the server last reported in a successful response; only onCommentsLoaded changes
     * it.
     */
    private int currentPage = 1;
    /**
     * Sent with each request and compared with each returned page to detect the last one.
     */
    private int pageSize = 10;
    private SwipeRefreshLayout refreshLayout;
    public boolean loading = false;
    /** True while a next page is requested; loading above is HomeActivity's back-navigation flag. */
    private boolean loadingMore = false;
    private int lastVisiblePosition;
    private StatusSwitchLayout statusLayout;
    /**
     * Cleared by onPushReceived so the detail screen gets only the latest pushed item.
     */
    private List<ShowListModel.ResultEntity.ItemsEntity> showItems = new ArrayList<>();

    /**
     * 各界面数据跟踪开始
     */
    private void trackPageStart() {
        // The start time set here is what trackPageEnd measures from; any exception from tracking
        // is only logged, so it never reaches the lifecycle method.
        try {
            StatisticsApi.startDuration();
            Map<String, String> packet = new HashMap<>();
            packet.put(DataTrackConstants.title, "MyCommentsPage");
            packet.put(DataTrackConstants.url, this.getClass().getSimpleName());
            TrackerBuilder.getDefaultBuilder()
                    .eventTracker()
                    .track(DataTrackConstants.pageStart, packet)
                    .withCallback(RequestCallbackFactory.newInstance());
        } catch (Throwable throwable) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(throwable));
        }
    }

    /**
     * 各界面数据跟踪结束
     */
    private void trackPageEnd() {
        try {
            Map<String, String> packet = new HashMap<>();
            packet.put(DataTrackConstants.title, "MyCommentsPage");
            packet.put(DataTrackConstants.url, this.getClass().getSimpleName());
            TrackerBuilder.getDefaultBuilder()
                    .eventTracker()
                    .track(DataTrackConstants.pageEnd, packet)
                    .withCallback(RequestCallbackFactory.newInstance());

            // Duration is measured from StatisticsApi's start time, so it is only meaningful if
            // trackPageStart ran on the matching resume.
            StatisticsApi.recordEvent(activity, "MyCommentsPage", DataTrackConstants.duration, null);
            // Example: a start time of 1,000 ms and a current time of 6,000 ms give 5,000, sent as
            // the map value and, cast to int, as the event value.
            long duration = System.currentTimeMillis() - StatisticsApi.getStartTime();
            Map sdkTrackingMap = new HashMap<>();
            sdkTrackingMap.put("duration", duration);
            MobclickAgent.onEventValue(activity, "MyCommentsPage", sdkTrackingMap, (int) duration);
        } catch (Throwable throwable) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(throwable));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_comment, null);
        // Returns whatever the base class's wrapContentView builds around the inflated layout.
        return wrapContentView(view);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking starts only when the fragment is not hidden and visible to the user, the same
        // test onPause applies before ending it.
        if (!isHidden() && getUserVisibleHint()) {
            trackPageStart();
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        baseHelper().setTitle(getString(R.string.message_comment));

        commentRecycler = (RecyclerView) view.findViewById(R.id.comment_list);
        commentRecycler.setLayoutManager(new LinearLayoutManager(activity));

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_fresh);
        refreshLayout.setColorSchemeResources(R.color.FF6039);
        refreshLayout.setDistanceToTriggerSync(200);//设置刷新出现的位置
        refreshLayout.setSize(SwipeRefreshLayout.LARGE);
        refreshLayout.setOnRefreshListener(this);

        commentRecycler.addOnScrollListener(scrollListener);

        // The adapter is built on the static commentList, and the footer adapter wraps it to add
        // the loading or no-more row.
        commentAdapter = new CommentAdapter(activity, commentList);
        commentAdapter.setListener(this);
        footerAdapter = new LoadingFooterAdapter<>(activity, commentAdapter);
        footerAdapter.showLoading();
        commentRecycler.setAdapter(footerAdapter);

        statusLayout = (StatusSwitchLayout) view.findViewById(R.id.status_layout);
        statusLayout.setContentView(commentRecycler);
        // Without a network the request layout is replaced at once by the failure layout, yet the
        // page-1 request below is still sent.
        statusLayout.showRequestLayout();
        if (!NetworkTypeUtils.isNetworkAvailable(activity)) {
            statusLayout.showFailureLayout(getString(R.string.ar_reload), R.drawable.empty_failed);
        }
        // Must run after statusLayout is assigned, since it attaches to that layout's failure
        // view.
        setupRetryListener();
        //初次请求数据
        loadComments(currentPage);
    }

    /**
     * 重新请求监听事件
     */
    private void setupRetryListener() {
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusLayout.showRequestLayout();
                // A retry always restarts from page 1, so onCommentsLoaded replaces the whole
                // list.
                loadComments(1);
            }
        });
    }


    /**
     * Requests one page for the current user's token. Page 1 hides the footer's loading row, while
     * later pages show it below the list. pageToRequest is not stored; currentPage changes only
     * when the server's answer arrives.
     */
    private void loadComments(int pageToRequest) {
        if (pageToRequest == 1) {
            footerAdapter.setLoadingVisible(false);
        } else {
            footerAdapter.showLoading();
        }
        SightPlusApplication.UserInfo userInfo = ((SightPlusApplication) activity.getApplication()).user();
        commentPresenter.requestCommentList(userInfo.getToken(), pageToRequest, pageSize);
    }


    @Override
    public void onItemClick(MessageCommentBean.CommentBean comment, final int position) {
        if (comment == null) return;
        // Only target "4" is handled; taps on comments with any other target do nothing.
        switch (comment.target) {
            case "4":
                // actStatus "0" alone opens the content; any other value shows the deleted toast.
                if ("0".equals(comment.actStatus)) {
                    SightPlusApplication.UserInfo userInfo = ((SightPlusApplication) activity.getApplication()).user();
                    if ("1".equals(comment.isPrivate) && !userInfo.getId().equals(comment.ownerId)) {//含义未知，可能暂定是私有
                        baseHelper().showToast(getString(R.string.video_has_set_private));
                    } else {
                        // Requests the show's detail by the comment's targetId; private items
                        // reach here only for their owner.
                        showPresenter.loadDetail(comment.targetId);
                    }
                } else {
                    baseHelper().showToast(getString(R.string.content_has_bean_delete));
                }
                break;
        }
    }

    @Override
    public void onUserClick(MessageCommentBean.CommentBean comment, int position) {
        // A userId of "0" gets a toast instead of a profile; any other id opens that user's page
        // with the comment's nickname and large avatar.
        if ("0".equals(comment.userId)) {
            baseHelper().showToast(getString(R.string.he_has_no_profile));
        } else {
            NavigateUtils.navigateToOtherPersonMain(activity, comment.userId, comment.nickName, "", comment.bigAvatar);
        }
    }

    @Override
    public void onReplyClick(MessageCommentBean.CommentBean comment, final int position) {
        if ("1".equals(comment.actStatus)) {//含义未知,1为已删除
            baseHelper().showToast(getString(R.string.content_has_bean_delete));
        } else {
            showReplyDialog(comment);
        }
    }

    /**
     * 弹出回复对话框
     */
    private void showReplyDialog(final MessageCommentBean.CommentBean comment) {
        // Both checks return before any dialog is built.
        if (activity == null) return;
        if (comment == null) return;

        final ActionSheetDialog dialog = new ActionSheetDialog.ActionSheetDialogBuilder(activity, R.style.ActionSheetDialogWithSoftInputStyle)
                .setContentViewId(R.layout.dialog_add_comment)
                .setFromBottom(true)
                .setFullWidth()
                .createAndShow();
        final EditText editText = (EditText) dialog.findView(R.id.detail_cmts);
        // Prefills text held by SightPlusApplication.getCmt(), otherwise an empty box.
        editText.setText(SightPlusApplication.getCmt() != null ? SightPlusApplication.getCmt() : "");
        final TextView sendView = (TextView) dialog.findView(R.id.detail_cmts_send);
        sendView.setText(getString(R.string.reply));
        editText.setHint(new SpannableString(activity.getResources().getString(R.string.reply) + comment.nickName + ":"));
        dialog.setClickListener(R.id.detail_cmts_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment_cmt = editText.getText().toString().trim();
                SightPlusApplication.UserInfo userInfo = ((SightPlusApplication) activity.getApplication()).user();
                // The reply endpoint follows the comment's target: "2" uses addActivityComment,
                // "4" uses addShowComment with the comment's showId as its extra argument; any
                // other target sends nothing, but the dialog still closes.
                switch (comment.target) {
                    case "2":
                        commentPresenter.addActivityComment(userInfo.getToken(), comment.targetId, comment.userId, comment_cmt, comment.commentId);
                        break;
                    case "4":
                        commentPresenter.addShowComment(userInfo.getToken(), comment.targetId, comment.showId, comment.userId, comment_cmt, comment.commentId);
                        break;
                }
                dialog.dismiss();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = editText.getText();
                int len = editable.length();

                // Caps the reply at 140 characters. A paste making 150 is cut to its first 140,
                // and the cursor is clamped to the new end: a cursor at 150 moves to 140, one at
                // 20 stays. setText fires this listener again, and that nested call sees exactly
                // 140 and changes nothing.
                if (len > 140) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    String newStr = str.substring(0, 140);
                    editText.setText(newStr);
                    editable = editText.getText();

                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled only while the box holds at least one character.
                if (editText.getText().length() > 0) {
                    sendView.setBackgroundResource(R.drawable.selector_send_button);
                    sendView.setEnabled(true);
                } else {
                    sendView.setBackgroundResource(R.drawable.shape_send_button_disable);
                    sendView.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onCommentsLoaded(BaseModel result) {
        // Clears the paging guard first so the scroll listener can ask again, whatever the
        // response holds.
        loadingMore = false;
        if (refreshLayout.isRefreshing()) {//处于刷新状态，自动恢复
            refreshLayout.setRefreshing(false);
        }
        if (result != null) {
            MessageCommentBean.CommentOutBean outBean = ((MessageCommentBean) result).result;
            // The page number comes from the response, not the request, and is the base for the
            // next scroll request.
            currentPage = outBean.currentPage;
            pageComments = outBean.items;
            // Page 1 replaces everything: the list and adapter are emptied before new items are
            // added. An empty page 1 shows the no-data layout only while the fragment is added,
            // since getString needs an attached fragment.
            if (currentPage == 1) {
                commentList.clear();
                commentAdapter.clear();
                footerAdapter.notifyDataChanged();
                if (pageComments == null || pageComments.size() == 0) {//首页无数据，显示空数据占位图
                    if (isAdded()) {
                        statusLayout.showNoDataLayout(getString(R.string.have_not_got_comment), R.drawable.empty_comment);
                    }
                }
            }
            if (pageComments != null && pageComments.size() > 0) {
                commentList.addAll(pageComments);
                statusLayout.showContentLayout();
                footerAdapter.notifyDataChanged();
                // A page shorter than pageSize is the last one. With pageSize 10, page 1 with 7
                // items hides the footer, and page 3 with 4 items shows "no more". A full page of
                // 10 leaves the footer alone.
                if (pageComments.size() != pageSize) {
                    if (currentPage != 1)//最后一页，显示没有更多
                        footerAdapter.showNoMore();
                    else//只有一页，隐藏底部
                        footerAdapter.setNoMoreVisible(false);
                }
            } else if (currentPage != 1) {
                // An empty page after the first also ends the list.
                footerAdapter.showNoMore();
            }
            // Sent after every non-null result, with or without items.
            SharedUpdateNotifier.getInstance().notifyUpdate();
        }
    }

    /**
     * Empty: no action is taken on this callback.
     */
    @Override
    public void onCommentsChanged() {

    }

    @Override
    public void onCommentsFailed(BaseModel result) {
        loadingMore = false;
        if (refreshLayout.isRefreshing()) {//处于刷新状态，自动恢复
            refreshLayout.setRefreshing(false);
        }
        // A non-null result is a server answer with an errorCode other than "0"; it shows the
        // failure layout only when currentPage, the last page that loaded, is 1. A null result
        // comes from a failed list request and always shows it.
        if (result != null) {
            if (currentPage == 1) {//首次加载失败，要显示错误页面
                if (isAdded()) {
                    statusLayout.showFailureLayout(getString(R.string.ar_reload), R.drawable.empty_failed);
                }
            }

        } else {
            if (isAdded()) {
                statusLayout.showFailureLayout(getString(R.string.ar_reload), R.drawable.empty_failed);
            }
        }
    }

    @Override
    public void onReplySucceeded(BaseModel result) {
        baseHelper().showToast(getString(R.string.reply_success));
    }

    @Override
    public void onReplyFailed(BaseModel result) {
        baseHelper().showToast(getString(R.string.reply_failed));
        // After the generic toast, a server answer adds the message Toaster maps from its
        // errorCode.
        if (result != null) {
            IntergralResponse response = (IntergralResponse) result;
            baseHelper().showToast(Toaster.getMessage(activity, response.errorCode));
        }
    }

    /**
     * Drives paging: onScrolled records the last visible position, and onScrollStateChanged asks
     * for currentPage + 1 once scrolling stops at the bottom.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            lastVisiblePosition = manager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            //若评论总和未达到一页，滑动底部不加载更多
            if (pageComments == null || pageComments.size() != pageSize) return;
            if (visibleItemCount <= 0) return;
            // --totalItemCount turns the count into the last position, e.g. 21 items give 20. The
            // request fires only when that row is visible, the list is idle and no next page is
            // pending. loadingMore is set before the call, so repeated idle events cannot send it
            // twice.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition == --totalItemCount && !loadingMore) {
                loadingMore = true;
                loadComments(currentPage + 1);
            }
        }
    };

    @Override
    public void onRefresh() {
        // Reloads page 1; onCommentsLoaded or onCommentsFailed turns the spinner off.
        loadComments(1);
    }

    /**
     * Empty: onPushReceived hands this fragment to the detail screen as its page listener, and
     * comment-button taps there change nothing here.
     */
    @Override
    public void onShowDetailCommentClick(int position) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends tracking under the same visibility test onResume used to start it.
        if (!isHidden() && getUserVisibleHint()) {
            trackPageEnd();
        }
    }

    @Override
    public void onPushReceived(PushModel result) {
        /**
         * 此处得到的 ItemsEntity 作为参数传递给详情页
         */
        showItems.clear();
        // Copies the pushed show's fields one by one into a fresh ItemsEntity; fields not copied
        // here are left unset.
        ShowListModel.ResultEntity.ItemsEntity item = new ShowListModel.ResultEntity.ItemsEntity();
        item.setNickName(result.getResult().getNickName());
        item.setBigAvatar(result.getResult().getAvatar());
        item.setVideo(result.getResult().getVideo());
        item.setPhoto(result.getResult().getPhoto());
        item.setVideoHeight(result.getResult().getVideoHeight());
        item.setVideoWidth(result.getResult().getVideoWidth());
        item.setActivityId(result.getResult().getActivityId());
        item.setUserId(result.getResult().getUserId());
        item.setCode(result.getResult().getCode());
        item.setModelType(result.getResult().getModelType());
        item.setShareUrl(result.getResult().getShareUrl());
        item.setArKitPaint(result.getResult().getArKitPaint());
        item.setIsArKit(result.getResult().getIsArKit());
        item.setIsShowButton(result.getResult().getIsShowButton());
        showItems.add(item);
        // Opens the detail screen at index 0 of the one-item list, with this fragment as page
        // listener and a type string naming this comment list.
        NavigateUtils.navigateToShowDetail(activity, "", 0, showItems, this, "type_message_comment_list");
    }
}
