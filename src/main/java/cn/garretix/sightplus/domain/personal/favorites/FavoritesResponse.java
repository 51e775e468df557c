/*
 * Models a paged favorites reply: an errorCode plus a result that holds paging counters and a list
 * of items. Every item field is a String, flags and counts included.
 */
package cn.garretix.sightplus.domain.personal.favorites;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.List;

public class FavoritesResponse extends BaseModel {
    public String errorCode;
    public ResultEntity result;

    /**
     * The nested classes are static, so a ResultEntity or ItemsEntity can be created without an
     * outer FavoritesResponse.
     */
    public static class ResultEntity extends BaseModel {
        public int currentPage;
        public int size;
        public int totalPage;
        public int count;
        public List<ItemsEntity> items;

        public static class ItemsEntity extends BaseModel {
            public String id;
            public String sourceType;
            public String uuid;
            public String bbsUid;
            public String modelType;
            public String ieId;
            public String activityId;
            public String code;
            public String marker;
            public String circle;
            public String viewCount;
            public String videoWidth;
            public String videoHeight;
            public String commentCount;
            public String manualLikeCount;
            public String likeCount;
            public String title;
            public String shareUrl;
            public String intro;
            public String photo;
            public String video;
            public String userId;
            public String userName;
            public String avatar;
            public String nickName;
            public String bigAvatar;
            public String isHot;
            /**
             * These three flags start as "1", "0" and "0", so a new item holds those values until
             * something assigns the fields.
             */
            public String isShowButton = "1";
            public String isArKit = "0";

            public String arKitPaint = "0";

            // 是否被删除
            public String isDeleted = "0";
        }

    }
}
