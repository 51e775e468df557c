/*
 * Shows a bottom-anchored, full-width dialog that lists a show's comments in pages and lets the
 * user post, reply to or delete them. Requests go through CommentPresenter, and results come back
 * through the IntegralView callbacks. onModelLoaded fills the shared comments list, while
 * onModelSaved and onModelDeleted reload from page one. Reply state (replyCommentId, replyUserId)
 * is set from the action sheet on a comment and used by the next send. A sending flag blocks
 * repeat posts until the save or integral callback clears it, and a delete uses the comment chosen
 * by the latest item click.
 */
package cn.garretix.sightplus.domain.found;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.play.AlsoPlayComment;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.DataTrackConstants;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.Toaster;
import cn.garretix.sightplus.general.widget.StatusSwitchLayout;

import com.calletix.weldevo.commonframe.base.BaseModel;
import com.calletix.weldevo.commonframe.general.widget.PullListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ShowCommentListAdapter;
import unnamed.CommentCountEvent;
import unnamed.CommentPresenter;
import unnamed.ActionSheetDialog;
import unnamed.EventBusHolder;
import unnamed.IntegralContract;
import unnamed.RequestCallbackFactory;
import unnamed.SafeAspectBinding;
import unnamed.StatisticsApi;
import unnamed.TrackerBuilder;

/**
 * 创作评论的Fragment
 * 请使用 {@link ShowDetailCommentFragment#newInstance(String, ShowListModel.ResultEntity.ItemsEntity, String, CommentCallback)}
 * create an instance of this fragment.
 */
public class ShowDetailCommentFragment extends DialogFragment implements View.OnClickListener,
        IntegralContract.IntegralView, ShowCommentListAdapter.ItemClickListener {

    /**
     * Log tag taken from the runtime class name; it is used only in onDestroy.
     */
    private String tag = getClass().getSimpleName();
    private String showId;
    /**
     * Comment being replied to. Null or empty means a top-level comment, and it is reset to ""
     * after each save, integral or delete callback.
     */
    private String replyCommentId;
    /**
     * User addressed by the next post. It starts as the show author in initViews and becomes a
     * commenter's id once reply is chosen on that comment.
     */
    private String replyUserId;
    private Button sendButton;
    private ImageButton closeButton;
    private PullListView listView;
    private StatusSwitchLayout statusLayout;
    private TextView commentCountText;

    /**
     * True from the moment addComment is issued until onModelSaved or onIntegralLoaded runs, so a
     * second tap on send is ignored meanwhile.
     */
    private boolean sending;
    /**
     * Package-private so ReplyLengthWatcher can read and rewrite its text.
     */
    EditText commentEdit;
    private CommentPresenter presenter = new CommentPresenter(this);
    private CommentCallback callback;


    /**
     * Backing list handed to the adapter in initViews. onModelLoaded edits it in place and then
     * notifies the adapter, so the field must not be reassigned.
     */
    private ArrayList<AlsoPlayComment.ArShowCmts.ItemsEntity> comments = new ArrayList<>();
    private ShowCommentListAdapter adapter;
    private ShowListModel.ResultEntity.ItemsEntity showItem;
    /**
     * Decides whether the next loaded page replaces the list (REFRESHINE) or is appended and
     * advances page (LOADING_MORE).
     */
    public enum LoadType{
        REFRESHINE,
        LOADING_MORE
    }
    private LoadType loadType = LoadType.REFRESHINE;
    private View emptyView = null;
    /**
     * Last page merged into the list, 1-based; load-more asks for page + 1.
     */
    private int page = 1;
    /**
     * A response with exactly this many items is taken to mean that more pages may follow.
     */
    private int pageSize = 20;
    /**
     * Author of the show; a logged-in user whose id matches may delete any comment.
     */
    private String ownerId;
    /**
     * Comment picked by the latest item click, which deleteComment sends to the presenter.
     */
    private String selectedCommentId;

    /**
     * Only reachable through newInstance. The callback is held in a field rather than in the
     * argument Bundle, so an instance re-created through the public constructor has a null
     * callback.
     */
    @SuppressLint("ValidFragment")
    private ShowDetailCommentFragment(CommentCallback callback) {
        this.callback = callback;
    }
    public ShowDetailCommentFragment() {
    }

    /**
     * Packs showId, the parcelable show item and ownerId into arguments that onCreate reads back.
     * showItem must not be null, since initViews and sendComment dereference it.
     */
    public static ShowDetailCommentFragment newInstance(String showId, ShowListModel.ResultEntity.ItemsEntity showItem,
                                                        String ownerId, CommentCallback callback) {
        ShowDetailCommentFragment fragment = new ShowDetailCommentFragment(callback);
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, showId);
        args.putParcelable(ARG_PARAM2, showItem);
        args.putString(ARG_PARAM3, ownerId);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showId = getArguments().getString(ARG_PARAM1);
            showItem = getArguments().getParcelable(ARG_PARAM2);
            ownerId = getArguments().getString(ARG_PARAM3);
        }
        // Makes the host activity pan its window instead of resizing it when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a plain Dialog, so every view is looked up in initViews from this inflated
        // layout.
        final Dialog dialog = new Dialog(getActivity(),R.style.ActionSheetDialogStyle);
        View view = View.inflate(getActivity(), R.layout.fragment_show_detail_comment, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//可以指定弹出的位置
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is set to the full display width, which gives an edge-to-edge sheet at the bottom.
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();//宽屏显示
        window.setAttributes(params);
        dialog.setCancelable(true);//点返回键或者点击外部是否可以取消弹出窗口

        // Runs after setContentView so the view lookups resolve, and it also starts the first
        // comment request.
        initViews(view);
        return dialog;
    }

    private void initViews(View view) {
        commentCountText = (TextView) view.findViewById(R.id.show_detail_comment_count);
        listView = (PullListView) view.findViewById(R.id.show_detail_pulllistview);
        closeButton = (ImageButton) view.findViewById(R.id.show_detail_comment_close);
        commentEdit = (EditText) view.findViewById(R.id.show_detail_comment_msg);
        sendButton = (Button) view.findViewById(R.id.show_detail_comment_sendmsg);
        statusLayout = (StatusSwitchLayout) view.findViewById(R.id.status_layout);
        statusLayout.setContentView(listView);
        // The request layout stays visible until onModelLoaded switches to the content.
        statusLayout.showRequestLayout();
        statusLayout.getRequestLayout().setBackgroundResource(R.color.transparent);
        adapter = new ShowCommentListAdapter(getActivity(),comments);
        listView.setAdapter(adapter);
        // Paging is on and pull-to-refresh is off. refreshList later turns refresh on, and
        // onModelLoaded toggles load-more by page size.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.supportAutoLoad(true);
        listView.setPullListViewListener(new PageLoadListener());
        // Fetches page 1; the result arrives in onModelLoaded with loadType still REFRESHINE.
        presenter.loadComments(showId,page);
        adapter.setItemClickListener(this);
        closeButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // The default reply target is the show author, so a plain send is a comment on the show.
        replyUserId = showItem.getUserId();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.show_detail_comment_close:
                dismiss();
                break;
            case R.id.show_detail_comment_sendmsg:
                sendComment(commentEdit.getText().toString());
                break;
        }
    }

    private void sendComment(String comment) {
        //异常只记录日志，不向外抛出
        try {
            // The login token, not the user id, is passed to the presenter. A missing or empty
            // token sends the user to login before the text is even checked.
            String user_id = ((SightPlusApplication) getActivity().getApplication()).user().getToken();
            if (user_id == null || user_id.isEmpty()) {
                NavigateUtils.navigateToLogin(getActivity());
                return;
            }
            // Empty text is silently ignored.
            if (comment==null||comment.length()==0){
                return;
            }
            if (!sending) {
                sending = true;
                // replyCommentId is null or empty for a top-level comment; the show's isAI flag
                // and recRequestId are passed along.
                presenter.addComment(user_id,showItem.getActivityId(),showItem.getId(),
                        replyUserId,comment,replyCommentId,showItem.isAI,showItem.recRequestId);
                // The reply target goes back to the author right after sending, so the next post
                // is a top-level comment unless reply is chosen on another item.
                replyUserId = showItem.getUserId();
                trackShowCommentClick();
            }
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.describe(e));
        }
    }

    /**
     * Reports the send to Umeng, StatisticsApi and the tracker, each under
     * DataTrackConstants.ShowComment with the show's activity id attached. Failures are only
     * logged.
     */
    private void trackShowCommentClick() {
        //异常只记录日志，不向外抛出
        try {
            //友盟分析
            Map<String,String> map = new HashMap<>();
            map.put("label",
                    showItem.getActivityId());
            MobclickAgent.onEvent(getActivity(),DataTrackConstants.ShowComment,map);
            StatisticsApi.logEventWithMap(getActivity(),DataTrackConstants.ShowComment,"click",map);
            Map<String,String> trackmap = new HashMap<>();
            trackmap.put(DataTrackConstants.showid,showItem.getActivityId());
            TrackerBuilder.create().eventTracker().trackEvent(DataTrackConstants.ShowComment,trackmap).send(RequestCallbackFactory.create());
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.describe(e));
        }
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void onModelLoaded(BaseModel model) {
        //异常只记录日志，不向外抛出
        try {
            if (model != null) {
                AlsoPlayComment.ArShowCmts popularShow
                        = ((AlsoPlayComment) model).result;
                if (getActivity()!=null) {
                    // Zero shows the plain comment title. Otherwise the count is formatted into
                    // show_detail_comment, so a count of 12 yields that string with 12.
                    if (popularShow.count == 0) {
                        commentCountText.setText(getActivity().getString(R.string.message_comment));
                    } else {
                        commentCountText.setText(String.format(getActivity().getString(R.string.show_detail_comment),
                                popularShow.count));
                    }
                }
                // Subscribers on the main bus receive the new total.
                EventBusHolder.mainBus.post(new CommentCountEvent(popularShow.count));
                List<AlsoPlayComment.ArShowCmts.ItemsEntity> newLoadComments = popularShow.items;
                // A refresh replaces the list. A load-more appends and advances page, so page 1
                // plus a loaded page 2 leaves page at 2.
                if (loadType == LoadType.REFRESHINE) {
                    comments.clear();
                    listView.setRefreshing(false);
                } else {
                    page++;
                }
                if (newLoadComments != null) {
                    comments.addAll(newLoadComments);
                }
                // The empty view is inflated once and then reused.
                if (emptyView == null&&getActivity()!=null) {
                    emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.play_empty_view, null, false);
                }
                // The empty footer is added only while at most one footer exists, so repeated
                // empty loads do not stack it. It is removed as soon as any comment is present.
                if (comments.size()<=0) {
                    if (listView.getFooterViewCount()<=1) {
                        listView.addFooterView(emptyView);
                    }
                } else {
                    listView.removeFooterView(emptyView);
                }
                adapter.notifyDataSetChanged();
                // Load-more stays on only after a full page: 20 items enable it, while 13 items or
                // none disable it.
                if (newLoadComments != null && newLoadComments.size() == pageSize){
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                statusLayout.showContentLayout();
            }
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.describe(e));
        }
    }

    @Override
    public void onModelFailed(BaseModel model) {

    }

    @Override
    public void onModelSaved(BaseModel model) {
        // A saved post reloads from page 1, clears the sending flag, toasts any known error code,
        // hides the keyboard, and empties the input with its default hint.
        if (model != null) {
            refreshList();
            IntergralResponse intergralResponse = (IntergralResponse) model;
            sending = false;
            showErrorToast(intergralResponse.errorCode);
            hideKeyboard();
            // Turns the refresh gesture back off after refreshList enabled it.
            listView.setPullRefreshEnable(false);
            commentEdit.setText("");
            if (getActivity()!=null) {
                commentEdit.setHint(getString(R.string.say_something));
            }
        }
        // Reset even when model is null, so the next post is not a reply.
        replyCommentId = "";
    }

    private void hideKeyboard() {
        if (commentEdit !=null&&getActivity()!=null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
        }
    }

    /**
     * Toggles the soft keyboard after a 100 ms delay. The task runs on the Timer's own thread
     * rather than the UI thread.
     */
    private void showKeyboard(){
        if (commentEdit !=null&&getActivity()!=null) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    //这里调用InputMethodManager实现弹出键盘
                    InputMethodManager imm = (InputMethodManager) getActivity().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 100);
        }
    }

    /**
     * Only three codes map to messages, each to a string resource named after the code. Any other
     * code, or null, shows nothing.
     */
    private void showErrorToast(String errorCode) {
        if (errorCode != null) {
            if (errorCode.equals("101112")) {
                Toaster.showToast(getActivity(), getString(R.string.msg_error_101112));
            } else if (errorCode.equals("101113")) {
                Toaster.showToast(getActivity(), getString(R.string.msg_error_101113));
            } else if (errorCode.equals("101114")) {
                Toaster.showToast(getActivity(), getString(R.string.msg_error_101114));
            }
        }
    }

    @Override
    public void onIntegralLoaded(IntergralResponse response) {
        replyCommentId = "";
        sending = false;
        if (response != null) {
            showErrorToast(response.errorCode);
        }
    }

    @Override
    public void onModelDeleted(BaseModel model) {
        // A delete reloads from page 1; the reply target is cleared either way.
        if (model != null) {
            refreshList();
        }
        replyCommentId = "";
    }

    @Override
    public void onModelUpdated(BaseModel model) {

    }

    @Override
    public void onItemClickListener(int position, AlsoPlayComment.ArShowCmts.ItemsEntity itemsEntity) {
        //异常只记录日志，不向外抛出
        try {
            if (itemsEntity != null) {
                selectedCommentId = itemsEntity.commentId;
                // Delete is offered when the logged-in user owns the show or wrote the comment. A
                // null ownerId throws here and only ends in a logged warning.
                showReplyDialog(ownerId.equals(((SightPlusApplication) getActivity()
                            .getApplication()).user()
                            .getLoginUserId())||itemsEntity.userId
                            .equals(((SightPlusApplication) getActivity()
                                    .getApplication()).user()
                                    .getLoginUserId()), itemsEntity);
            }
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.describe(e));
        }
    }

    @Override
    public void onAvatarClick(int pos, AlsoPlayComment.ArShowCmts.ItemsEntity comments) {
        // Opens the commenter's profile using the id, nickname, signature and large avatar of the
        // tapped item.
        NavigateUtils.navigateToOtherPersonMain(getActivity(),
                comments.userId,comments.nickName,comments.sign,comments.bigAvatar);
    }

    private void showReplyDialog(boolean showDelete,
                                 final AlsoPlayComment.ArShowCmts.ItemsEntity item) {
        // Action sheet with reply, delete and cancel rows; the delete row is shown or hidden
        // according to showDelete.
        final ActionSheetDialog replyDialog = new ActionSheetDialog.ActionSheetDialogBuilder(getActivity()).setContentViewId(R.layout.
                dialog_reply_comment).setFullWidth().createAndShow();
        View deleteView = replyDialog.findView(R.id.ll_delete);
        if (!showDelete) {
            deleteView.setVisibility(View.GONE);
        } else {
            deleteView.setVisibility(View.VISIBLE);
        }
        replyDialog.setClickListener(R.id.popup_reply, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores both reply targets first, so the next sendComment addresses this comment
                // and its author.
                replyCommentId = item.commentId;
                replyUserId = item.userId;
                replayToComment(item.nickName);
                replyDialog.dismiss();
            }
        });
        replyDialog.setClickListener(R.id.popup_del, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the confirmation sheet; the deletion then uses selectedCommentId from the
                // item click.
                showDeleteDialog();
                replyDialog.dismiss();
            }
        });
        replyDialog.setClickListener(R.id.popup_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyDialog.dismiss();
            }
        });
    }

    private void showDeleteDialog() {
        //异常只记录日志，不向外抛出
        try {
            final ActionSheetDialog deleteDialog = new ActionSheetDialog.ActionSheetDialogBuilder(getActivity()).setContentViewId(R.layout.
                    dialog_common).setText(R.id.dialog_des, getActivity().getString(R.string.sure_delete))
                    .setText(R.id.cancell,getActivity().getString(R.string.cancel))
                    .setText(R.id.confirm,getActivity().getString(R.string.confirm_delete))
                    .createAndShow();
            // Confirm calls deleteComment and closes the sheet; cancel only closes it.
            deleteDialog.setClickListener(R.id.confirm, new ConfirmDeleteListener(this, deleteDialog));
            deleteDialog.setClickListener(R.id.cancell, new CancelDeleteListener(this, deleteDialog));
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.describe(e));
        }
    }

    private void replayToComment(String replyTo) {
        //异常只记录日志，不向外抛出
        try {
            String user_id = ((SightPlusApplication) getActivity().getApplication()).
                    user().getUserId();
            // Checks the user id here, whereas sendComment checks the token; an empty id leads to
            // login.
            if (user_id.length() > 0) {
                showKeyboard();
                // The hint becomes the reply string, then the nickname, then a colon.
                SpannableString spText=new SpannableString(getActivity().getResources().getString(R.string.reply)+replyTo+":");
                commentEdit.setHint(spText);
                // From here on, typed text is capped at 140 characters by ReplyLengthWatcher.
                commentEdit.addTextChangedListener(new ReplyLengthWatcher(this));
            } else {
                NavigateUtils.navigateToLogin(getActivity());
            }
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.describe(e));
        }
    }

    /**
     * Package-private for ConfirmDeleteListener. It sends the token and selectedCommentId, and the
     * result comes back in onModelDeleted.
     */
    final void deleteComment(){
        String userId = ((SightPlusApplication) getActivity().getApplication())
                .user().getToken();
        presenter.deleteComment(userId, selectedCommentId);
    }

    private void refreshList() {
        // Does nothing until initViews has set listView. Otherwise it resets paging so that
        // onModelLoaded replaces the list with page 1.
        if (listView != null) {
            listView.setPullRefreshEnable(true);
            page = 1;
            loadType = LoadType.REFRESHINE;
            presenter.loadComments(showId,page);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ArLog.d(tag,"onDestory");
    }

    /**
     * Receives load-more requests from the list; the refresh hook is left empty.
     */
    class PageLoadListener implements PullListView.PullListViewListener {
        @Override
        public void onRefresh2() {

        }

        @Override
        public void onLoadMore(int nextPageIndex) {
            // The next page is requested, and the page counter advances only once it has loaded.
            loadType = LoadType.LOADING_MORE;
            presenter.loadComments(showId, page + 1);
        }
    }
    public interface CommentCallback{
    }
}
