package cn.garretix.sightplus.ResponseModel;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * Upload token for one file: the key to store it under, the token, and the URL prefix the
 * uploaded file will have.
 */
public class Token extends BaseModel {

    private String key;
    private String token;
    private String assetUrl;

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }

    public String getAssetUrl() {
        return assetUrl;
    }
}
