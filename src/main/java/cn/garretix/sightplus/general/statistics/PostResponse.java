package cn.garretix.sightplus.general.statistics;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * Reply of a post to a statistics URL.
 */
public class PostResponse extends BaseModel {

    public String errorCode;
    public String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }
}
