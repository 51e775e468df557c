/*
 * Both report calls share one Retrofit callback. handleResponse then tells the two apart by the
 * request path.
 */
package unnamed;

import cn.garretix.sightplus.domain.login.CommonResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends a report with its reason code: type 1 reports a show (reportTarget), type 2 a user
 * (reportComment, as ReportActivity names it).
 */
public class ReportPresenter extends BasePresenter {

    private ReportContract.ReportView view;
    private MobileApi api;

    public ReportPresenter(ReportContract.ReportView view) {
        this.view = view;
        api = new RetrofitFactory<MobileApi>().create(MobileApi.class);
    }

    public void reportTarget(String token, String activityId, String reason) {
        view.onReportStart();
        api.addVideoReport(token, activityId, reason).enqueue(getCallback());
    }

    public void reportComment(String token, String userId, String reason) {
        view.onReportStart();
        api.reportUser(token, userId, reason).enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        CommonResponse model = (CommonResponse) response.body();
        // A missing body, or any errorCode other than "0", counts as failure; the model passed on
        // may be null.
        if (model == null || !"0".equals(model.errorCode)) {
            view.onReportFailed(model);
        } else if ("http://api.example/show/add-video-report-info".contains(RetrofitFactory.getUrl(call))) {
            view.onReportSuccess(model);
        } else {
            // Any other path, such as the user report's, succeeds through onReportSubmitted.
            view.onReportSubmitted(model);
        }
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
        // A network-level failure has no body, so the view receives null.
        view.onReportFailed(null);
    }
}
