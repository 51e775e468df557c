/*
 * Sends comment requests through the Retrofit SightPlusApi and reports the results to a
 * CommentContract.CommentCallback fixed at construction. Each request method enqueues one
 * asynchronous call. handleResponse then routes the finished call by its URL, treating errorCode
 * "0" as success. The comment-list endpoint goes to onCommentsLoaded or onCommentsFailed. Either
 * add-comment endpoint goes to onReplySucceeded or onReplyFailed. A null response body reports
 * nothing to the callback.
 */
package unnamed;

import cn.garretix.sightplus.domain.found.IntergralResponse;
import cn.garretix.sightplus.domain.message.MessageCommentBean;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 评论列表装载类
 */
public class CommentListLoader extends BasePresenter {
    private final CommentContract.CommentCallback callback;
    private final SightPlusApi api;

    public CommentListLoader(final CommentContract.CommentCallback callback) {
        this.callback = callback;
        api = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class);
    }

    /**
     * page and size pass straight to the API; MyCommentFragment sends page 1 on first load, retry
     * and refresh, and currentPage + 1 when paging.
     */
    public void requestCommentList(String token, int page, int size) {
        Call<MessageCommentBean> call = api.getActivityCommentList(token, page, size);
        call.enqueue(getCallback());
    }

    /**
     * Posts a reply through the API's addActivityComment endpoint; MyCommentFragment uses it for
     * comments whose target is "4".
     */
    public void addShowComment(String token, String showId, String to_user, String uid, String cmt, final String comment_cmt_id) {
        Call<IntergralResponse> call = api.addActivityComment(token, showId, to_user, uid, cmt, comment_cmt_id);
        call.enqueue(getCallback());
    }

    /**
     * Posts a reply through the API's addArComment endpoint with an empty string as the recipient
     * argument; MyCommentFragment uses it for target "2".
     */
    public void addActivityComment(String token, String showId, String uid, String coments, String comments_id) {
        Call<IntergralResponse> call = api.addArComment(token, showId, "", uid, coments, comments_id);
        call.enqueue(getCallback());
    }

    /**
     * 处理  response 响应
     * 将回调参数传回回调、关联API
     */
    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        String url = RetrofitFactory.getUrl(call);
        // Matches when the call's URL occurs inside the endpoint string; both add-comment
        // endpoints below share one reply branch.
        if ("http://api.example/user-comment/message-act-comment-list".contains(url)) {
            MessageCommentBean messageCommentBean = (MessageCommentBean) response.body();
            if (messageCommentBean != null) {
                if (messageCommentBean.errorCode.equals("0")) {
                    callback.onCommentsLoaded(messageCommentBean);
                } else {
                    callback.onCommentsFailed(messageCommentBean);
                }
            }
        } else if ("http://api.example/user-comment/add-activity-comment".contains(url) || "http://api.example/user-comment/add-ar-comment".contains(url)) {
            IntergralResponse intergralResponse = (IntergralResponse) response.body();
            if (intergralResponse != null) {
                if (intergralResponse.errorCode.equals("0")) {
                    callback.onReplySucceeded(intergralResponse);
                } else {
                    callback.onReplyFailed(intergralResponse);
                }
            }
        }
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
        String url = RetrofitFactory.getUrl(call);
        // Only a failed list request is reported, with a null result, which MyCommentFragment
        // answers with the failure layout; failed reply calls reach only the base handler.
        if ("http://api.example/user-comment/message-act-comment-list".contains(url)) {
            callback.onCommentsFailed(null);
        }
    }
}
