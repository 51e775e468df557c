/*
 * Holds an official-message response: an errorCode plus a result with paging counters, a long
 * messageGetTime and a list of messages. Each message may carry an OfficialExtra describing linked
 * content. All three nested types are inner classes, so constructing them directly needs an
 * enclosing OfficialMessageBean.
 */
package cn.garretix.sightplus.domain.message;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.ArrayList;

public class OfficialMessageBean extends BaseModel {
    public String errorCode;
    public OfficialBean result;

    public class OfficialBean extends BaseModel {
        /**
         * Stored as a long, unlike the int paging counters, so values past the int range fit.
         */
        public long messageGetTime;
        public int count;
        public int currentPage;
        public int totalPage;
        public int size;
        public ArrayList<MessageBean> items;
    }

    public class MessageBean extends BaseModel {
        //获取是否是已读消息
        public int unread;
        public String msgId;
        public String msgType;
        /**
         * Null when nothing fills it. Every field inside is a string, including counts such as
         * viewCount and likeCount.
         */
        public OfficialExtra extra;
        public String title;
        public String msgContent;
        public String msgTime;
        public String key;
    }

    public class OfficialExtra extends BaseModel {
        public String type;
        public String title;
        public String video;
        public String url;
        public String photo;
        public String action;
        public String sourceType;
        public String marker;
        public String videoWidth;
        public String videoHeight;
        public String modelType;
        public String intro;
        public String code;
        public String ieId;
        public String id;
        public String userId;
        public String nickName;
        public String avatar;
        public String bbsUid;
        public String userName;
        public String uuid;
        public String sign;
        public String viewCount;
        public String likeCount;
        public String commentCount;
        public String shareUrl;
        public String activityId;
    }
}
