/*
 * Holds a page of a person's dynamic items: an errorCode and a ResultBean with paging counters and
 * a list of ItemsBean. Each item describes one post with its media, counts, share text and flags.
 * The nested classes are static, so they can be created without an enclosing instance.
 */
package cn.garretix.sightplus.domain.personal;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.List;

public class PersonDynamicResponse extends BaseModel {

    public String errorCode;
    public ResultBean result;

    public static class ResultBean extends BaseModel {

        public int currentPage;
        public int totalPage;
        public int size;
        public int count;
        public List<ItemsBean> items;

        public static class ItemsBean extends BaseModel {

            public String shareUrl;
            public String activityId;
            public String code;
            public String desc;
            public String title;
            public String userId;
            public String nickName;
            public String avatar;
            public String bigAvatar;
            public String ieId;
            public String id;
            public String modelType;
            public String viewCount;
            public String likeCount;
            public String commentCount;
            public String photo;
            public String video;
            public String videoWidth;
            public String videoHeight;
            /**
             * enableToPublic and isPrivate are ints, while the other flags, such as isHot and
             * isArKit, are strings, so checks on them must use different types.
             */
            public int enableToPublic;
            public String createTime;
            public String sourceType;
            public String shareDesc;
            public String shareTitle;
            public String arKitPaint;
            public String isShowButton;
            public String isArKit;
            public String isHot;
            public String marker;
            public String uuid;

            public int isPrivate;
        }
    }
}
