/*
 * Holds one page of a paginated comment listing: an error code plus a result carrying page
 * counters and the comment items. Every item field, including times and flags, is kept as a
 * string.
 */
package cn.garretix.sightplus.domain.play;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.List;

public class AlsoPlayComment extends BaseModel {
    public String errorCode;
    public ArShowCmts result;

    public class ArShowCmts extends BaseModel {
        public int currentPage;
        public int totalPage;
        public int size;
        public int count;
        public List<ItemsEntity> items;

        /**
         * Inner, non-static class, so each comment item belongs to an enclosing ArShowCmts
         * instance.
         */
        public class ItemsEntity extends BaseModel {
            public String userId;
            public String isReplied;
            public String nickName;
            public String commentTime;
            public String content;
            public String sign;
            public String status;
            public String commentId;
            public String replyId;
            public String replyToUserName;
            public String replyToUserId;
            public String replyToNickName;
            public String avatar;
            public String bigAvatar;
            public String username;

        }
    }
}
