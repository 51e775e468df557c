// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMUserProfile): a user's IM profile.
package com.tencent.imsdk;

public class TIMUserProfile {
    final String identifier;
    String nickName = "";
    String remark = "";
    String selfSignature = "";
    String faceUrl = "";

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemark() {
        return remark;
    }

    public String getSelfSignature() {
        return selfSignature;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
