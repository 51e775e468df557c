/*
 * Holds a paged response of invited users: an error code and a result with page counters and
 * items. MyPartnerAdapter reads each item's avatar, nickname, role and added points. Here
 * callUpStatus has no default, and items also carry a userId.
 */
package cn.garretix.sightplus.domain.userinvite.fragments;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.List;

public class InviteUserModel extends BaseModel {

    public String errorCode;
    public ResultEntity result;

    public static class ResultEntity extends BaseModel {

        public int totalPage;
        public int count;
        public int currentPage;
        public int size;
        public List<ItemsEntity> items;
        public static class ItemsEntity extends  BaseModel {

            public String nickName;
            public String avatar;
            public String callUpStatus;
            public String addIntergral;
            public String invitedUserId;
            public String role;
            public String userId;
        }
    }
}
