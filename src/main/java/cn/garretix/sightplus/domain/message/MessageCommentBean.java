/*
 * Holds a comment-message response: an errorCode string and a result that wraps paging counters
 * and a list of comment entries. Every field is public, so the two getters are only one way to
 * reach them. Nothing here validates or converts values, and every entry field, including sizes
 * and flags, stays a string.
 */
package cn.garretix.sightplus.domain.message;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.ArrayList;

public class MessageCommentBean extends BaseModel {
    public String errorCode;
    public CommentOutBean result;

    public String getErrorCode() {
        return errorCode;
    }

    public CommentOutBean getResult() {
        return result;
    }

    /**
     * This is an inner (non-static) class, so building one in code needs an enclosing
     * MessageCommentBean instance. items is null when nothing fills it.
     */
    public class CommentOutBean extends BaseModel {
        public int count;
        public int currentPage;
        public int totalPage;
        public int size;
        public ArrayList<CommentBean> items;
    }

    /**
     * Each entry carries both the comment and the reply it answers (replyId, replyContent), with
     * status flags kept as raw strings.
     */
    public class CommentBean extends BaseModel {
        public String activityId;
        public String addCommentTime;
        public String target;
        public String targetId;
        public String userId;
        public String nickName;
        public String avatar;
        public String bigAvatar;
        public String ownerId;
        public String replyToUserId;
        public String replyId;
        public String content;
        public String replyContent;
        public String commentId;
        public String photo;
        public String video;
        public String videoHeight;
        public String videoWidth;
        public String status;
        public String code;
        public String shareUrl;
        public String isShow;
        public String showId;
        public String isPrivate;
        public String userName;
        public String isReplied;
        public String replyStatus;
        public String modelType;
        public String actStatus;
    }
}
