package cn.garretix.sightplus.domain.suggestfollows;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * Recommended users or community masters.
 */
public class SuggestFollowsModel extends BaseModel {

    public String errorCode;
    public String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }
}
