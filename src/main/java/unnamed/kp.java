package unnamed;

import cn.garretix.sightplus.domain.found.IntergralResponse;
import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.play.AlsoPlayComment;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Presenter for activity comments: load, add and delete, with results dispatched to one view by
 * request URL.
 */
public class kp extends BasePresenter {

    private IntegralContract.IntegralView listener;
    private SightPlusApi api;

    public kp(IntegralContract.IntegralView listener) {
        this.listener = listener;
        this.api = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class);
    }

    /**
     * All three requests share one callback; handleResponse tells them apart by URL.
     */
    public void loadComments(String frameId, int page) {
        api.getActivityComment(frameId, page).enqueue(getCallback());
    }

    public void addComment(String userId, String frameId, String status, String imgUrl, String ikId,
                           String videoUrl, int videoWidth, int videoHeight) {
        api.addActivityCommentAi(userId, frameId, status, imgUrl, ikId, videoUrl, videoWidth,
                videoHeight).enqueue(getCallback());
    }

    public void deleteComment(String userId, String commentId) {
        api.deleteActivityComment(userId, commentId).enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        String tag = RetrofitFactory.getCallUrl(call);
        // The check is reversed: it passes when the call's path is a substring of this constant.
        if ("http://api.example/user-comment/get-activity-comment".contains(tag)) {
            AlsoPlayComment model = (AlsoPlayComment) response.body();
            if (model != null) {
                // errorCode "0" means success; a null errorCode throws here.
                if (model.errorCode.equals("0")) {
                    listener.onModelLoaded(model);
                }else {
                    listener.onModelFailed(model);
                }
            }
        }else if ("http://api.example/user-comment/add-activity-comment".contains(tag)) {
            IntergralResponse model = (IntergralResponse) response.body();
            if (model != null) {
                if (model.errorCode.equals("0")) {
                    listener.onModelSaved(model);
                }else {
                    // A non-zero code on add is reported through onIntegralLoaded rather than a
                    // failure method.
                    listener.onIntegralLoaded(model);
                }
            }
        }else if ("http://api.example/user-comment/delete-activity-comment".contains(tag)) {
            CommonResponse model = (CommonResponse) response.body();
            if (model != null) {
                if (model.errorCode.equals("0")) {
                    listener.onModelDeleted(model);
                }else {
                    // A non-zero code on delete is reported through onModelUpdated.
                    listener.onModelUpdated(model);
                }
            }
        }
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
    }
}
