package cn.garretix.sightplus.push;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * Show detail looked up by activity id (push messages and message center).
 */
public class PushModel extends BaseModel {

    public String errorCode;
    public String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }
}
