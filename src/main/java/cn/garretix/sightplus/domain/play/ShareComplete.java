/*
 * Event object carrying whether a share finished successfully.
 */
package cn.garretix.sightplus.domain.play;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class ShareComplete extends BaseModel {
    public boolean success;

    public ShareComplete(boolean success) {
        this.success = success;
    }
}
