/*
 * Login response model: an error code plus a nested ResultEntity holding the account's id, token,
 * profile text and several binding and status flags. Both classes extend BaseModel and implement
 * Parcelable, so the whole response can cross a Parcel; LoginInfo writes its error code and then
 * hands the nested entity to writeParcelable, which calls ResultEntity's own writeToParcel. Each
 * class is rebuilt by its CREATOR through a protected Parcel constructor that reads values in the
 * same order its writeToParcel wrote them. Neither class declares a no-argument constructor.
 */
package cn.garretix.sightplus.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class LoginInfo extends BaseModel implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The error code goes first and must be read first in the Parcel constructor.
        dest.writeString(this.errorCode);
        // writeParcelable records the class name ahead of the entity's fields, which is why the
        // reader needs a ClassLoader; a null result is written as a null marker and reads back as
        // null.
        dest.writeParcelable(this.result, flags);
    }

    private String errorCode;
    private ResultEntity result;

    protected LoginInfo(Parcel in) {
        this.errorCode = in.readString();
        // ResultEntity's class loader is passed so that the class name stored in the Parcel can be
        // resolved.
        this.result = in.readParcelable(ResultEntity.class.getClassLoader());
    }

    public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
        @Override
        public LoginInfo createFromParcel(Parcel source) {
            // Rebuilding the outer object also rebuilds the nested ResultEntity through its own
            // CREATOR.
            return new LoginInfo(source);
        }

        @Override
        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity extends BaseModel implements Parcelable {

        /**
         * id, isExistPwd and is_first are ints and go through writeInt and readInt; every other
         * field is a string.
         */
        private int id;
        private String token;
        private String avatar;
        private String username;
        private String mobile;
        private int isExistPwd;
        /**
         * The three binding fields and is_changed are kept as strings, so whatever text arrives is
         * stored without interpretation.
         */
        private String is_wx_bind;
        private String is_qq_bind;
        private String is_sina_bind;
        private String nickname;
        private String is_changed;
        private int is_first;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getIsExistPwd() {
            return isExistPwd;
        }

        public void setIsExistPwd(int isExistPwd) {
            this.isExistPwd = isExistPwd;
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

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getIs_changed() {
            return is_changed;
        }

        public void setIs_changed(String is_changed) {
            this.is_changed = is_changed;
        }

        public int getIs_first() {
            return is_first;
        }

        public void setIs_first(int is_first) {
            this.is_first = is_first;
        }

        @Override
        public int describeContents() {
            // Zero, as no file descriptors are written into the Parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.token);
            dest.writeString(this.avatar);
            dest.writeString(this.username);
            dest.writeString(this.mobile);
            dest.writeInt(this.isExistPwd);
            dest.writeString(this.is_wx_bind);
            dest.writeString(this.is_qq_bind);
            dest.writeString(this.is_sina_bind);
            dest.writeString(this.nickname);
            dest.writeString(this.is_changed);
            dest.writeInt(this.is_first);
        }

        public static final Creator<ResultEntity> CREATOR = new Creator<ResultEntity>() {
            @Override
            public ResultEntity createFromParcel(Parcel source) {
                // Rebuilds one entity by reading the values back in write order.
                return new ResultEntity(source);
            }

            @Override
            public ResultEntity[] newArray(int size) {
                return new ResultEntity[size];
            }
        };

        /**
         * Reads back the twelve values writeToParcel wrote, in the same order; reordering one side
         * alone would mix up fields or read ints as strings.
         */
        protected ResultEntity(Parcel in) {
            this.id = in.readInt();
            this.token = in.readString();
            this.avatar = in.readString();
            this.username = in.readString();
            this.mobile = in.readString();
            this.isExistPwd = in.readInt();
            this.is_wx_bind = in.readString();
            this.is_qq_bind = in.readString();
            this.is_sina_bind = in.readString();
            this.nickname = in.readString();
            this.is_changed = in.readString();
            this.is_first = in.readInt();
        }
    }
}
