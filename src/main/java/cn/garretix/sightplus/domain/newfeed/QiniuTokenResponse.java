package cn.garretix.sightplus.domain.newfeed;

import cn.garretix.sightplus.ResponseModel.Token;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * Qiniu upload token for one file type.
 */
public class QiniuTokenResponse extends BaseModel {

    public String errorCode;
    public String errorMessage;
    public Token result;

    public String getErrorCode() {
        return errorCode;
    }

    public Token getResult() {
        return result;
    }
}
