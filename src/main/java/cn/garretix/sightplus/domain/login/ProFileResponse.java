/*
 * Data model for a profile reply: an error code and message, plus a TempUser with one account's
 * profile, bind flags, counters and publish restrictions. Every value is a String, counts
 * included, so readers compare or parse them as text. Apart from setToken, which stores the
 * URL-encoded form of its argument, each setter stores what it is given. Some fields can be
 * reached through two differently spelled accessor pairs.
 */
package cn.garretix.sightplus.domain.login;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ProFileResponse extends BaseModel {
    /**
     * TempUser is a non-static inner class, so code creating one directly needs an enclosing
     * ProFileResponse, as in reply.new TempUser(). It is a separate type from
     * LoginResponse.TempUser, despite the shared name and many shared fields.
     */
    public class TempUser extends BaseModel {
        private String id;
        private String gender;
        /**
         * Holds the encoded token written by setToken.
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
        private String is_changed;
        private String is_wx_bind;
        private String is_qq_bind;
        private String is_sina_bind;
        private String isExistPwd;
        private String pwdStatus;
        private String mobileStatus;
        private String watermark;
        private String registerSource;
        /**
         * Counts such as fansCount, followCount, productCount, likeCount and likePassiveCount are
         * text. A value like "12" needs Integer.parseInt before arithmetic, and that call throws
         * on null or non-numeric text.
         */
        private String fansCount;
        private String followCount;
        private String productCount;
        /**
         * followUserStatus is a String flag with no validation, and its setter accepts any text or
         * null.
         */
        private String followUserStatus;
        /**
         * Read and written both by getBackgroundPic/setBackgroundPic and by the
         * getBacgroundPic/setBacgroundPic pair further down.
         */
        private String backgroundPic;
        private String tlsLoginSign;
        private String likeCount;
        private String likePassiveCount;
        /**
         * The three publish-restriction fields are independent Strings, and nothing here checks
         * that publishExpireTime agrees with forbidPublish.
         */
        private String forbidPublish;
        private String publishExpireTime;
        private String forbidPublishType;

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

        public String getForbidPublishType() {
            return forbidPublishType;
        }

        public void setForbidPublishType(String forbidPublishType) {
            this.forbidPublishType = forbidPublishType;
        }

        public String getTlsLoginSign() {
            return tlsLoginSign;
        }

        public void setTlsLoginSign(String tlsLoginSign) {
            this.tlsLoginSign = tlsLoginSign;
        }

        public String getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(String likeCount) {
            this.likeCount = likeCount;
        }

        public String getLikePassiveCount() {
            return likePassiveCount;
        }

        public void setLikePassiveCount(String likePassiveCount) {
            this.likePassiveCount = likePassiveCount;
        }

        public String getBackgroundPic() {
            return backgroundPic;
        }

        public void setBackgroundPic(String backgroundPic) {
            this.backgroundPic = backgroundPic;
        }

        public String getRegisterSource() {
            return registerSource;
        }

        public void setRegisterSource(String registerSource) {
            this.registerSource = registerSource;
        }

        public String getWatermark() {
            return watermark;
        }

        public void setWatermark(String watermark) {
            this.watermark = watermark;
        }

        public String getMobileStatus() {
            return mobileStatus;
        }

        public void setMobileStatus(String mobileStatus) {
            this.mobileStatus = mobileStatus;
        }

        /**
         * Uses the same field as getBackgroundPic, so a value set through either spelling can be
         * read through both.
         */
        public String getBacgroundPic() {
            return backgroundPic;
        }

        public void setBacgroundPic(String bacgroundPic) {
            this.backgroundPic = bacgroundPic;
        }

        /**
         * Shares nickname with getNickName/setNickName below, so the two pairs are
         * interchangeable.
         */
        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPwdStatus() {
            return pwdStatus;
        }

        public void setPwdStatus(String pwdStatus) {
            this.pwdStatus = pwdStatus;
        }

        public String getFansCount() {
            return fansCount;
        }

        public void setFansCount(String fansCount) {
            this.fansCount = fansCount;
        }

        public String getFollowCount() {
            return followCount;
        }

        public void setFollowCount(String followCount) {
            this.followCount = followCount;
        }

        public String getProductCount() {
            return productCount;
        }

        public void setProductCount(String productCount) {
            this.productCount = productCount;
        }

        public String getFollowUserStatus() {
            return followUserStatus;
        }

        public void setFollowUserStatus(String followUserStatus) {
            this.followUserStatus = followUserStatus;
        }

        public String getBirthDay() {
            return birthDay;
        }

        public void setBirthDay(String birthDay) {
            this.birthDay = birthDay;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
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
         * URLEncoder form-encodes the value: spaces become '+' and reserved characters are
         * percent-escaped, so "x/y z" is stored as "x%2Fy+z". A null argument is not caught and
         * fails inside the encoder.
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

        /**
         * Alias of getNickname; both return the same field.
         */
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
         * Stored as given, with no encoding, unlike setToken.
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

        /**
         * Bind flags are text, so checks must compare strings rather than test booleans.
         */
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
     * These fields are public with no accessors, unlike the private fields of TempUser.
     */
    public String errorCode;
    public String errorMessage;
    /**
     * Null until assigned, so readers should check it before calling TempUser getters.
     */
    public TempUser result;
}
