package cn.garretix.sightplus.ResponseModel;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * The activity (show) the server created for a publish.
 */
public class addActivity extends BaseModel {

    public String errorCode;
    public String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }
}
