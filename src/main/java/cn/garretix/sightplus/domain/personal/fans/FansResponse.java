/*
 * Holds a parsed fans-list reply: an error code and a page holder with page numbers, counts and
 * the page's rows. Each row carries a user's ids, avatar URLs, nickname, signature and
 * follow-status strings.
 */
package cn.garretix.sightplus.domain.personal.fans;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.ArrayList;

public class FansResponse extends BaseModel {
    public String errorCode;
    public FansOutBean result;

    /**
     * These are non-static inner classes, so each instance holds a reference to an enclosing
     * FansResponse.
     */
    public class FansBean extends BaseModel {
        public String id;
        public String userId;
        public String followUserId;
        public String followFanStatus;
        public String avatar;
        public String bigAvatar;
        public String nickName;
        public String addTime;
        /**
         * FansActivity treats "0" as not followed and writes "1" after a follow.
         */
        public String myFollowFanStatus;
        public String sign;
    }

    public class FansOutBean extends BaseModel {
        /**
         * currentPage and totalPage drive FansActivity's paging and footer choice.
         */
        public int currentPage;
        public int size;
        public int totalPage;
        public int count;
        public ArrayList<FansBean> items;
    }
}
