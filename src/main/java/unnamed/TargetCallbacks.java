/*
 * Declares a callback contract for a target check. It covers a start notice, a downloaded AR
 * entry, a target status result, cancellation, and four request outcomes (failed, succeeded,
 * empty, error) that each receive a BaseModel.
 */
package unnamed;

import cn.garretix.sightplus.domain.sceneentry.ARZTCDownNewArEntry;
import cn.garretix.sightplus.domain.sceneentry.CheckTargetStatusEntry;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * 主要是与ui有交互的一些操作
 */

public interface TargetCallbacks {

    interface UnfollowCallback {

        void onCheckStarted();

        void onArDownloaded(ARZTCDownNewArEntry ztcDownNewArEntry);

        void onTargetStatusChecked(CheckTargetStatusEntry targetStatusEntry);

        void onCancelled();

        void onRequestFailed(BaseModel baseModel);

        void onRequestSucceeded(BaseModel baseModel);

        void onRequestEmpty(BaseModel baseModel);

        void onRequestError(BaseModel baseModel);
    }
}
