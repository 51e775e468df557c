/*
 * Sends activity-list and activity-delete requests through a Retrofit API and passes each result
 * to a view. Both requests share one callback from BasePresenter, so handleResponse and
 * handleFailure tell the requests apart by the call's URL. A body whose errorCode is "0" goes to
 * the success method, any other code goes to the failure method, and a null body reports nothing.
 * The view is held through a SoftReference, and results are dropped once it has been cleared.
 */
package unnamed;

import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.personal.PersonDynamicResponse;

import java.lang.ref.SoftReference;

import retrofit2.Call;
import retrofit2.Response;

public class ActivityPresenter extends BasePresenter {
    /**
     * Soft reference, so the presenter does not keep the view reachable; both handlers read it
     * again and stop when it returns null.
     */
    private final SoftReference<ActivityContract.ActivityView> viewRef;
    private final SightPlusApi api;

    public ActivityPresenter(ActivityContract.ActivityView view) {
        viewRef = new SoftReference<>(view);
        api = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class);
    }

    public void fetchActivities(String userId, String token, int page, int pageSize) {
        api.getPersonalActivities(userId, token, page, pageSize).enqueue(getCallback());
    }

    public void deleteActivity(String id, String token) {
        api.deleteActivity(id, token).enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        // Dispatch compares this URL with each fixed endpoint string in turn; a call that matches
        // neither endpoint reaches no view method.
        String url = RetrofitFactory.getUrl(call);
        if (null != viewRef) {
            ActivityContract.ActivityView view = viewRef.get();
            if (view == null) return;

            if ("http://api.example/activity/get-activity".contains(url)) {
                PersonDynamicResponse res = (PersonDynamicResponse) response.body();
                if (res != null) {
                    // errorCode is compared with equals, so a body whose errorCode is null throws
                    // here and reaches neither callback.
                    if (res.errorCode.equals("0") && view != null) {
                        view.onActivitiesLoaded(res);
                    } else {
                        view.onActivitiesFailed(res);
                    }
                }
            } else if ("http://api.example/activity/delete-activity".contains(url) && view != null) {
                CommonResponse commonResponse = (CommonResponse) response.body();
                if (commonResponse != null) {
                    if (commonResponse.errorCode.equals("0")) {
                        view.onDeleteSuccess(commonResponse);
                    } else {
                        view.onDeleteFailed(commonResponse);
                    }
                }
            }
        }
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);

        String url = RetrofitFactory.getUrl(call);
        if (null != viewRef) {
            ActivityContract.ActivityView view = viewRef.get();
            if (view == null) return;

            if ("http://api.example/activity/get-activity".contains(url)) {
                // Only a failed list request reaches the view, with null as the model, so
                // onActivitiesFailed must handle a missing body; a failed delete is not reported
                // to the view.
                view.onActivitiesFailed(null);
            }
        }
    }
}
