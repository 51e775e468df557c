/*
 * Sends the show detail page's requests through the shared BasePresenter callback and sorts every
 * reply by its request path in handleResponse or handleFailure. Each match casts the body to that
 * request's model and calls the view's success or failure method depending on whether the error
 * code is "0". Both handlers end with onFinish, so the view gets it once per reply, whichever
 * branch ran. Any path that matches no branch falls to the catch-all CommonResponse branch.
 */
package unnamed;

import cn.garretix.sightplus.domain.found.IntergralResponse;
import cn.garretix.sightplus.domain.found.ShowDetailCountsModel;
import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.play.LikeListResponse;
import cn.garretix.sightplus.domain.sceneentry.ARZTCDownNewArEntry;
import cn.garretix.sightplus.domain.sceneentry.CheckTargetStatusEntry;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The requests of one show detail page: its counts and the user's likes, like and unlike, follow
 * the author, share, private and public, delete, the AR play (check the points, then spend them)
 * and the play logs. Replies reach the page by request path; the method names are the page's.
 */
public class ShowDetailApiClient extends BasePresenter {

    private DetailCountsContract.DetailCountsView view;
    private SightPlusApi api;

    public ShowDetailApiClient(DetailCountsContract.DetailCountsView view) {
        this.view = view;
        api = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class);
    }

    /** The ids of the shows the user liked. */
    public void requestActivityCounts(String token) {
        api.getActivityLikeLog(token).enqueue(getCallback());
    }

    /** The show's counts and the viewer's follow state of its author. */
    public void requestUnfollow(String activityId, String token, String userId) {
        api.getActivityCounts(activityId, token, userId).enqueue(getCallback());
    }

    /** Follows the show's author. */
    public void requestUserInfo(String token, String userId) {
        api.addFriend(token, userId).enqueue(getCallback());
    }

    public void requestAddLike(String token, String showId, String activityId, String ownerId, int isAI, int recRequestId) {
        api.addActivityLike(token, showId, activityId, ownerId, isAI, recRequestId).enqueue(getCallback());
    }

    public void requestDeleteLike(String token, String activityId, String showId) {
        api.deleteActivityLike(token, activityId, showId).enqueue(getCallback());
    }

    public void reportShare(String activityId, String token, String ownerId) {
        api.shareActivity(activityId, token, ownerId).enqueue(getCallback());
    }

    public void requestDeleteShow(String token, String activityId) {
        api.deleteActivity(token, activityId).enqueue(getCallback());
    }

    public void requestSetPrivate(String token, String uuid) {
        api.setVideoPrivate(token, uuid).enqueue(getCallback());
    }

    public void requestSetPublic(String token, String uuid) {
        api.setVideoPublic(token, uuid).enqueue(getCallback());
    }

    /** Checks whether playing this AR costs points and whether the user has them. */
    public void requestArEntry(String token, String followerId, String type, String ieId) {
        api.checkTargetStatusDetail(token, followerId, type, ieId).enqueue(getCallback());
    }

    /** Spends the points for the AR, after the user agreed. */
    public void requestDeleteActivity(String token, String ieId) {
        api.downloadNewAr(token, ieId).enqueue(getCallback());
    }

    /**
     * Both play logs send the same five values to different endpoints; their replies go to the
     * catch-all branch unless one of the path tests above matches them.
     */
    public void reportShowPlayed(int isAI, String ieId, String uuid, String token, int recRequestId) {
        api.viewActivity(isAI, ieId, uuid, token, recRequestId).enqueue(getCallback());
    }

    public void reportArPlayed(int isAI, String ieId, String uuid, String token, int recRequestId) {
        api.clickAr(isAI, ieId, uuid, token, recRequestId).enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        String url = RetrofitFactory.getUrl(call);
        Object body = response.body();
        // A null body, which Retrofit gives for an HTTP error status, still ends with onFinish but
        // calls no result method.
        if (body == null) {
            view.onFinish();
            return;
        }
        // Each test asks whether the request's path is a substring of the full address, so a bare
        // path from getUrl still matches.
        if ("http://api.example/user-like/get-activity-like-log".contains(url)) {
            LikeListResponse model = (LikeListResponse) body;
            // The like log and the counts report success only; an error code other than "0" is
            // dropped without any view call.
            if ("0".equals(model.errorCode)) view.onLikeListLoaded(model);
        } else if ("http://api.example/basic/get-counts-by-activity".contains(url)) {
            ShowDetailCountsModel model = (ShowDetailCountsModel) body;
            if ("0".equals(model.getErrorCode())) view.refreshDetailCountByActivity(model);
        } else if ("http://api.example/user-like/add-activity-like".contains(url)) {
            // Liking and unliking report through the model methods: onModelLoaded or onModelFailed
            // for a like, onModelSaved or onModelDeleted for an unlike.
            IntergralResponse model = (IntergralResponse) body;
            if ("0".equals(model.errorCode)) view.onModelLoaded(model);
            else view.onModelFailed(model);
        } else if ("http://api.example/user-like/delete-activity-like".contains(url)) {
            CommonResponse model = (CommonResponse) body;
            if ("0".equals(model.errorCode)) view.onModelSaved(model);
            else view.onModelDeleted(model);
        } else if ("http://api.example/intergral/check-target-status".contains(url)) {
            // Both steps of the AR play use onPowerDeductFailed for a bad error code, so the view
            // learns that a step failed but not which one.
            CheckTargetStatusEntry model = (CheckTargetStatusEntry) body;
            if ("0".equals(model.errorCode)) view.showARZTCCheckTargetStatusSuccessView(model);
            else view.onPowerDeductFailed();
        } else if ("http://api.example/intergral/down-new-ar".contains(url)) {
            ARZTCDownNewArEntry model = (ARZTCDownNewArEntry) body;
            if ("0".equals(model.errorCode)) view.onArEntryLoaded(model);
            else view.onPowerDeductFailed();
        } else {
            // Any path not matched above is read as a CommonResponse; a reply of another model
            // type would throw ClassCastException on this cast.
            CommonResponse model = (CommonResponse) body;
            boolean ok = "0".equals(model.errorCode);
            if ("http://api.example/user/add-friend".contains(url)) {
                if (ok) view.onCommonSuccess(model);
                else view.onFollowResult(model);
            } else if ("http://api.example/activity/delete-activity".contains(url)) {
                if (ok) view.deleteActivitySucceed(model);
                else view.onCancelResult(model);
            } else if (ok && "http://api.example/show/set-video-to-private".contains(url)) {
                view.onUnfollowResult(model);
            } else if (ok && "http://api.example/show/set-video-to-public".contains(url)) {
                view.onShareResult(model);
            } else if ("http://api.example/share/add-activity-share".contains(url)) {
                view.onReportResult(model);
            } else {
                view.onLikeResult(model);
            }
        }
        // Reached after every branch above, including those that make no other view call.
        view.onFinish();
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
        String url = RetrofitFactory.getUrl(call);
        // Only the like, the unlike and the point spend have failure callbacks here, and each gets
        // null as its model; every other request ends with onFinish alone.
        if ("http://api.example/user-like/add-activity-like".contains(url)) {
            view.onModelFailed(null);
        } else if ("http://api.example/user-like/delete-activity-like".contains(url)) {
            view.onModelDeleted(null);
        } else if ("http://api.example/intergral/down-new-ar".contains(url)) {
            view.onPowerDeductFailed();
        }
        view.onFinish();
    }
}
