package cn.garretix.sightplus.domain.found;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * Counts of a show: likes, comments, shares.
 */
public class ShowDetailCountsModel extends BaseModel {

    public String errorCode;
    public String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }
}
