// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb): a platform's stored sign-in.
package cn.sharesdk.framework;

public class PlatformDb {
    String token;
    String userId;
    long expiresIn;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
