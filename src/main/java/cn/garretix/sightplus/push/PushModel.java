/*
 * Holds a reply's error code, message and one ResultEntity describing a show: the poster's name
 * and avatar, the video and photo, the video size, ids, a share link and several flags. errorCode
 * and result are read through getters, while errorMessage has none.
 */
package cn.garretix.sightplus.push;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * One show fetched by its activity id (get-show-detail-by-activity-id), for a push, a deep link
 * or a message entry that opens the show's detail page.
 */
public class PushModel extends BaseModel {

    public static class ResultEntity extends BaseModel {
        private String nickName;
        private String avatar;
        private String video;
        private String photo;
        /**
         * Video height and width are strings, so any size arithmetic must parse them first and
         * deal with a null or non-numeric value.
         */
        private String videoHeight;
        private String videoWidth;
        private String activityId;
        private String userId;
        private String code;
        private String modelType;
        private String shareUrl;
        /**
         * These flag fields are strings, not booleans.
         */
        private String arKitPaint;
        private String isArKit;
        private String isShowButton;
        /**
         * The only public field, read and written directly, with no getter.
         */
        public String isNew;

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getVideo() {
            return video;
        }

        public String getPhoto() {
            return photo;
        }

        public String getVideoHeight() {
            return videoHeight;
        }

        public String getVideoWidth() {
            return videoWidth;
        }

        public String getActivityId() {
            return activityId;
        }

        public String getUserId() {
            return userId;
        }

        public String getCode() {
            return code;
        }

        public String getModelType() {
            return modelType;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getArKitPaint() {
            return arKitPaint;
        }

        public String getIsArKit() {
            return isArKit;
        }

        public String getIsShowButton() {
            return isShowButton;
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
