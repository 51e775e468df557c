package cn.garretix.sightplus.domain.showactive;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * Shows that users posted for an activity.
 */
public class ActiveResponse extends BaseModel {

    public String errorCode;
    public String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }
}
