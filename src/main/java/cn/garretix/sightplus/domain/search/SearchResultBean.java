/*
 * Holds search results as an error code plus a map from a string key to one page of results. Each
 * page carries count, page numbers and SearchBean items; a SearchBean is one hit whose fields
 * cover users, posts and media.
 */
package cn.garretix.sightplus.domain.search;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchResultBean extends BaseModel {

    public String errorCode;

    /**
     * Each key maps to its own page, so one response can hold several separately paged groups.
     */
    public HashMap<String, SearchOutBean> result;

    public class SearchOutBean extends BaseModel{
        public int count;
        public int currentPage;
        public int size;
        public int totalPage;
        public ArrayList<SearchBean> items;

    }

    public class SearchBean extends BaseModel {

        /**
         * Both flags start as "0", so they read "0" unless set.
         */
        public String isNew = "0";
        public String isArNew = "0";
        public String avatar;
        public String bbsUid;
        public String code;
        public String id;
        public String modelType;
        public String shareUrl;
        public String subTitle;
        public String userId;
        public String type;
        public String photo_big;
        public String photo;
        public String activityId;
        public String title;
        public String content;
        public String userName;
        public String arKitPaint;
        public String isShowButton;
        public String isArKit;
        public String sourceType;
        /**
         * Each tag is a string-to-string map, not a TagsBean.
         */
        public ArrayList<HashMap<String, String>> tags;
        public String marker;

        public String likeCount;
        public String commentCount;
        public String attr;
        public String nickName;
        public String bigAvatar;
        public String sign;
        public String followFanStatus;        //关注状态
        public String ieId;
        public String video;
        public String videoWidth;
        public String videoHeight;
        public String intro;
        public String uuid;
        public String viewCount;
        public String hasModel;
        /**
         * Unlike likeCount and the other counts, this one is an int.
         */
        public int customerType;

    }

    public class TagsBean extends BaseModel {
        public String tagName;
        public String tagId;

    }
}
