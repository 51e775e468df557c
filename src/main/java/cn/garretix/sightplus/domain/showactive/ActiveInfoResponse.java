package cn.garretix.sightplus.domain.showactive;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * Detail of an activity (campaign).
 */
public class ActiveInfoResponse extends BaseModel {

    public String errorCode;
    public String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }
}
