package cn.garretix.sightplus.ResponseModel;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * A Qiniu upload token: the token, the key to upload under and the URL the file is served
 * from once uploaded (assetUrl + key).
 */
public class Token extends BaseModel {
    private String token;
    private String key;
    /**
     * Base of the served URL; the uploaded file is found at assetUrl + key.
     */
    private String assetUrl;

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
