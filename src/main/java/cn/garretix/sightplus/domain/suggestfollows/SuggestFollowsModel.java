/*
 * Holds a reply of suggested people, each with an id, a nickname, an avatar, video and fan counts
 * as strings, and a list of photos. Alongside the items the result carries localIds, a list of id
 * strings.
 */
package cn.garretix.sightplus.domain.suggestfollows;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.List;

/**
 * People suggested to follow (recommended users or community masters), with the ids already
 * sent (localIds) for the next request.
 */
public class SuggestFollowsModel extends BaseModel {

    public static class ResultEntity extends BaseModel {

        public static class ItemsEntity extends BaseModel {
            private String userId;
            private String nickName;
            private String avatar;
            private String videoCount;
            private String fansCount;
            /**
             * Null when the reply has no photos; check before you index it.
             */
            private List<String> photoList;
            /**
             * Public and not set from any getter; it stays false until the code that holds the
             * item sets it.
             */
            public boolean isFollowed;

            public String getUserId() {
                return userId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getVideoCount() {
                return videoCount;
            }

            public String getFansCount() {
                return fansCount;
            }

            public List<String> getPhotoList() {
                return photoList;
            }
        }

        private List<ItemsEntity> items;
        /**
         * A list of string ids beside the items; null when the reply leaves it out.
         */
        private List<String> localIds;

        public List<ItemsEntity> getItems() {
            return items;
        }

        public List<String> getLocalIds() {
            return localIds;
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
