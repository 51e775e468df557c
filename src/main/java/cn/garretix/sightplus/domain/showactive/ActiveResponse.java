/*
 * Holds one page of the shows posted for an activity: the current page, the total number of pages
 * and the items. Each item gives the poster's nickname and avatar, the video or photo, the video's
 * size, the activity and user ids, the AR code and model type, and a share link. The reply's error
 * code and result are the only parts read from outside.
 */
package cn.garretix.sightplus.domain.showactive;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.List;

/**
 * A page of the shows posted for an activity.
 */
public class ActiveResponse extends BaseModel {

    public static class ResultEntity extends BaseModel {

        public static class ItemsEntity extends BaseModel {
            private String nickName;
            private String avatar;
            private String title;
            private String video;
            private String photo;
            /**
             * Width and height come as strings; anyone sizing a player from them must parse them
             * and handle null or non-numeric text.
             */
            private String videoWidth;
            private String videoHeight;
            private String activityId;
            private String userId;
            private String code;
            private String modelType;
            private String shareUrl;
            /**
             * Public and without a getter, unlike the other item fields; it is read directly.
             */
            public String isArNew;

            public String getNickName() {
                return nickName;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getTitle() {
                return title;
            }

            public String getVideo() {
                return video;
            }

            public String getPhoto() {
                return photo;
            }

            public String getVideoWidth() {
                return videoWidth;
            }

            public String getVideoHeight() {
                return videoHeight;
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
        }

        /**
         * Stays 0 when the reply leaves it out, as does totalPage, since int fields default to 0.
         */
        private int currentPage;
        private int totalPage;
        /**
         * Null when the reply has no items; callers must check before they iterate.
         */
        private List<ItemsEntity> items;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<ItemsEntity> getItems() {
            return items;
        }
    }

    private String errorCode;
    private String errorMessage;
    /**
     * Null when the reply lacks it, in which case the page numbers and items cannot be reached.
     */
    private ResultEntity result;

    public String getErrorCode() {
        return errorCode;
    }

    public ResultEntity getResult() {
        return result;
    }
}
