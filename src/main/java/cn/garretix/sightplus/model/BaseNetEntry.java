package cn.garretix.sightplus.model;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * Reply of a request that returns only a code and a message.
 */
public class BaseNetEntry extends BaseModel {

    public String errorCode;
    public String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }
}
