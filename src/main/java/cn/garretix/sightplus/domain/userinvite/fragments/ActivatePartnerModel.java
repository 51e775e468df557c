/*
 * Holds a paged response of invited partners for activation: an error code and a result with page
 * counters and the item list. Each item carries display data, the partner's user id, a role and an
 * activation status that defaults to "0".
 */
package cn.garretix.sightplus.domain.userinvite.fragments;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.List;

public class ActivatePartnerModel  extends BaseModel {

    public String errorCode;
    public ResultEntity result;

    public static class ResultEntity extends BaseModel {

        public int totalPage;
        public int count;
        public int currentPage;
        public int size;
        public List<ItemsEntity> items;
        public static class ItemsEntity extends BaseModel {

            public String nickName;
            public String avatar;
            public String addIntergral;
            public String invitedUserId;
            public String role;
            /**
             * Defaults to "0" so an item without this field shows as not yet activated.
             */
            public String callUpStatus = "0";
        }
    }

}
