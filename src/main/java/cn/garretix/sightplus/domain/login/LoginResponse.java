/*
 * Data model for a login reply: an error code and message, plus a TempUser result holding the
 * signed-in account's profile, flags and session values. Every value is kept as a String, flags
 * and counts included, so readers compare or parse them as text. The classes only hold data. The
 * one setter that changes its input is setToken, which stores the URL-encoded form, so getToken
 * returns encoded text ready to put in a URL.
 */
package cn.garretix.sightplus.domain.login;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginResponse extends BaseModel {

    /**
     * TempUser is an inner, non-static class, so code that constructs one needs an enclosing
     * LoginResponse instance, as in response.new TempUser().
     */
    public class TempUser extends BaseModel {
        private String id;
        private String gender;
        /**
         * Holds the URL-encoded token, because setToken encodes before storing.
         */
        private String token;
        private String mobile;
        private String username;
        private String nickname;
        private String avatar;
        private String version;
        private String password;
        private String birthDay;
        private String signature;
        /**
         * These bind flags are Strings, not booleans, so their values must be compared as text.
         */
        private String is_changed;
        private String is_wx_bind;
        private String is_qq_bind;
        private String is_sina_bind;
        private String isExistPwd;
        private String tlsLoginSign;
        private String isFirstLogin;
        private String forbidPublishType;
        private String forbidPublish;
        private String publishExpireTime;
        /**
         * isExistPwd, pwdStatus and mobileStatus are separate String fields with no checks between
         * them. Each setter stores exactly what it is given.
         */
        private String mobileStatus;
        private String pwdStatus;
        /**
         * A count held as text: callers must parse it before doing arithmetic, and a missing value
         * stays null.
         */
        private String unreadCount;
        private String loginSource;
        private String watermark;
        private String registerSource;
        private String backgroundPic;

        public String getTlsLoginSign() {
            return tlsLoginSign;
        }

        public void setTlsLoginSign(String tlsLoginSign) {
            this.tlsLoginSign = tlsLoginSign;
        }

        public String getIsFirstLogin() {
            return isFirstLogin;
        }

        public void setIsFirstLogin(String isFirstLogin) {
            this.isFirstLogin = isFirstLogin;
        }

        public String getForbidPublishType() {
            return forbidPublishType;
        }

        public void setForbidPublishType(String forbidPublishType) {
            this.forbidPublishType = forbidPublishType;
        }

        public String getForbidPublish() {
            return forbidPublish;
        }

        public void setForbidPublish(String forbidPublish) {
            this.forbidPublish = forbidPublish;
        }

        public String getPublishExpireTime() {
            return publishExpireTime;
        }

        public void setPublishExpireTime(String publishExpireTime) {
            this.publishExpireTime = publishExpireTime;
        }

        public String getLoginSource() {
            return loginSource;
        }

        public void setLoginSource(String loginSource) {
            this.loginSource = loginSource;
        }

        public String getBackgroundPic() {
            return backgroundPic;
        }

        public void setBackgroundPic(String backgroundPic) {
            this.backgroundPic = backgroundPic;
        }

        public String getMobileStatus() {
            return mobileStatus;
        }

        public void setMobileStatus(String mobileStatus) {
            this.mobileStatus = mobileStatus;
        }

        public String getWatermark() {
            return watermark;
        }

        public void setWatermark(String watermark) {
            this.watermark = watermark;
        }


        public String getRegisterSource() {
            return registerSource;
        }

        public void setRegisterSource(String registerSource) {
            this.registerSource = registerSource;
        }

        public String getUnreadCount() {
            return unreadCount;
        }

        public void setUnreadCount(String unreadCount) {
            this.unreadCount = unreadCount;
        }

        public String getPwdStatus() {
            return pwdStatus;
        }

        public void setPwdStatus(String pwdStatus) {
            this.pwdStatus = pwdStatus;
        }

        /**
         * getNickname and getNickName below read the same nickname field, and both setters write
         * it, so either pair may be used.
         */
        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getBirthDay() {
            return birthDay;
        }

        public void setBirthDay(String birthDay) {
            this.birthDay = birthDay;
        }

        public String getVersion() {
            return version;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getToken() {
            return token;
        }

        /**
         * URLEncoder form-encodes the value: spaces become '+', and characters other than letters,
         * digits and . - * _ are percent-escaped, so "a b+c" is stored as "a+b%2Bc". A null token
         * is not handled here and fails inside URLEncoder.
         */
        public void setToken(String token) {
            try {
                this.token = URLEncoder.encode(token, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickName() {
            return nickname;
        }

        public void setNickName(String nickname) {
            this.nickname = nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setVersion(String version) {

            this.version = version;
        }

        public String getPassword() {
            return password;
        }

        /**
         * Stores the value as given, without encoding, unlike setToken.
         */
        public void setPassword(String password) {
            this.password = password;
        }

        public String getIs_changed() {
            return is_changed;
        }

        public void setIs_changed(String is_changed) {
            this.is_changed = is_changed;
        }

        public String getIs_wx_bind() {
            return is_wx_bind;
        }

        public void setIs_wx_bind(String is_wx_bind) {
            this.is_wx_bind = is_wx_bind;
        }

        public String getIs_qq_bind() {
            return is_qq_bind;
        }

        public void setIs_qq_bind(String is_qq_bind) {
            this.is_qq_bind = is_qq_bind;
        }

        public String getIs_sina_bind() {
            return is_sina_bind;
        }

        public void setIs_sina_bind(String is_sina_bind) {
            this.is_sina_bind = is_sina_bind;
        }

        public String getIsExistPwd() {
            return isExistPwd;
        }

        public void setIsExistPwd(String isExistPwd) {
            this.isExistPwd = isExistPwd;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }
    }

    /**
     * These fields are public with no accessors, unlike TempUser's private fields.
     */
    public String errorCode;
    public String errorMessage;
    /**
     * The account data for this reply. It stays null until something assigns it.
     */
    public TempUser result;
}
