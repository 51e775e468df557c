package cn.garretix.sightplus.model;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * A reply read only for its error code (and message).
 */
public class BaseNetEntry extends BaseModel {
    private String errorCode;
    private String errorMessage;
    /**
     * Left as a plain Object; only getErrorCode is exposed.
     */
    private Object result;

    public String getErrorCode() {
        return errorCode;
    }
}
