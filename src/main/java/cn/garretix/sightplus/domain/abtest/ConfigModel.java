package cn.garretix.sightplus.domain.abtest;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * The A/B test strategy the server hands the app.
 */
public class ConfigModel extends BaseModel {

    public String errorCode;
    public String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }
}
