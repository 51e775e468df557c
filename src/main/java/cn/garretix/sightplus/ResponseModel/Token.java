package cn.garretix.sightplus.ResponseModel;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * Upload token for one file: key, token and the asset URL it will have.
 */
public class Token extends BaseModel {

    public String errorCode;
    public String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }
}
