package cn.garretix.sightplus.domain.newfeed;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * Qiniu upload token for one file type.
 */
public class QiniuTokenResponse extends BaseModel {

    public String errorCode;
    public String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }
}
