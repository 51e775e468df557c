/*
 * Models the follow-list reply: an errorCode plus a result that holds paging counters and one page
 * of followed users. FollowsActivity reads currentPage, totalPage and items. It uses each item's
 * id, name, sign and avatar fields, and flips myFollowFanStatus in place after a follow or
 * unfollow.
 */
package cn.garretix.sightplus.domain.personal.follows;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.ArrayList;

public class FollowsResponse extends BaseModel {
    public String errorCode;
    public FollowsOutBean result;

    /**
     * Both nested classes are inner, not static, so each instance is tied to an enclosing
     * FollowsResponse.
     */
    public class FollowsOutBean extends BaseModel {
        public int currentPage;
        public int size;
        public int totalPage;
        public int count;
        public ArrayList<FollowsBean> items;
    }

    public class FollowsBean extends BaseModel {
        public String followUserId;
        public String nickName;
        public String avatar;
        public String bigAvatar;
        public String sign;
        public String id;
        public String userId;
        public String addTime;
        public String myFollowFanStatus;/* 是否关注了对方  1：已经关注 0：未关注*/
        public String followFanStatus;
    }
}
