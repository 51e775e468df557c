/*
 * Holds a like-message response in the same shape as the comment response: an errorCode plus a
 * result of paging counters and a list of like entries. Fields are public with no getters, and
 * every entry field is a string, so callers must parse values such as videoHeight and videoWidth.
 */
package cn.garretix.sightplus.domain.message;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.ArrayList;

public class MessageThumbBean extends BaseModel {
    public String errorCode;
    public ThumbOutBean result;

    /**
     * This is an inner class rather than a static one, so creating it in code needs an enclosing
     * MessageThumbBean.
     */
    public class ThumbOutBean extends BaseModel {
        public int count;
        public int currentPage;
        public int totalPage;
        public int size;
        public ArrayList<ThumbBean> items;
    }

    public class ThumbBean extends BaseModel {
        public String id;
        public String code;
        public String addLikeTime;
        public String target;
        public String userId;
        public String nickName;
        public String avatar;
        public String bigAvatar;
        public String photo;
        public String video;
        public String videoHeight;
        public String videoWidth;
        public String status;
        public String shareUrl;
        public String activityId;
        public String modelType;
        public String isArKit;
        public String arKitPaint;
        public String isShowButton;
        public String bbsUid;

    }
}
