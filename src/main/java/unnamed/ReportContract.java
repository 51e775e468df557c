package unnamed;

import cn.garretix.sightplus.domain.login.CommonResponse;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * 举报
 */
public interface ReportContract {
    /**
     * The report screen: a show's report succeeds through onReportSuccess, a user's through
     * onReportSubmitted.
     */
    interface ReportView {
        void onReportStart();

        /**
         * Success of a show report.
         */
        void onReportSuccess(CommonResponse commonResponse);

        /**
         * Success of a user report.
         */
        void onReportSubmitted(BaseModel baseModel);

        /**
         * Gets null when the request failed or the reply had no body.
         */
        void onReportFailed(BaseModel baseModel);
    }
}
