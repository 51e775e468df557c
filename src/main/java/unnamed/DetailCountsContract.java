package unnamed;

import cn.garretix.sightplus.domain.found.ShowDetailCountsModel;
import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.sceneentry.ARZTCDownNewArEntry;
import cn.garretix.sightplus.domain.sceneentry.CheckTargetStatusEntry;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * View callbacks for the detail screen: AR entry download, target status, counts, and the result
 * of each user action (like, follow, unfollow, report, collect, cancel, share). The generic model
 * callbacks pass BaseModel. onFinish ends each request.
 */
public class DetailCountsContract {
    public interface DetailCountsView {
        void onArEntryLoaded(ARZTCDownNewArEntry entry);
        void showARZTCCheckTargetStatusSuccessView(CheckTargetStatusEntry entry);

        void onPowerDeductFailed();
        void onShareResult(CommonResponse message);

        void onFinish();

        void onModelLoaded(BaseModel message);

        void onModelFailed(BaseModel message);

        void onModelSaved(BaseModel message);

        void onModelDeleted(BaseModel message);

        void onLikeListLoaded(BaseModel message);


        void onCommonSuccess(CommonResponse response);
        void refreshDetailCountByActivity(ShowDetailCountsModel model);

        void onLikeResult(CommonResponse response);

        void onFollowResult(CommonResponse response);

        void onUnfollowResult(CommonResponse response);

        void onReportResult(CommonResponse response);

        void deleteActivitySucceed(CommonResponse response);

        void onCancelResult(CommonResponse response);

        void onModelCreated(BaseModel message);
    }
}
