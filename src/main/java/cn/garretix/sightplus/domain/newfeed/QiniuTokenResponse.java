/*
 * Response of the upload-token request: an error code, an error message and a result holding the
 * token, the key, the asset URL and a type, which has no getter.
 */
package cn.garretix.sightplus.domain.newfeed;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * An upload token for the given type (getUploadTokenByType).
 */
public class QiniuTokenResponse extends BaseModel {

    public static class ResultEntity extends BaseModel {
        private String token;
        private String key;
        private String assetUrl;
        private String type;

        public String getToken() {
            return token;
        }

        public String getKey() {
            return key;
        }

        public String getAssetUrl() {
            return assetUrl;
        }
    }

    private String errorCode;
    private String errorMessage;
    private ResultEntity result;

    public String getErrorCode() {
        return errorCode;
    }

    public ResultEntity getResult() {
        return result;
    }
}
