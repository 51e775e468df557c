/*
 * Response of the counts request: an error code, an error message and a result holding the view,
 * like, comment and share counts plus the follow status, all kept as strings.
 */
package cn.garretix.sightplus.domain.found;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * A show's current counts (get-counts-by-activity) and whether the viewer follows its author
 * (followFanStatus "1" or "2").
 */
public class ShowDetailCountsModel extends BaseModel {

    public static class ResultEntity extends BaseModel {
        private String viewCount;
        private String likeCount;
        private String commentCount;
        private String followFanStatus;
        /**
         * Unlike the other counts, shareCount is public and has no getter, so callers read the
         * field directly.
         */
        public String shareCount;

        public String getViewCount() {
            return viewCount;
        }

        public String getLikeCount() {
            return likeCount;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public String getFollowFanStatus() {
            return followFanStatus;
        }
    }

    private String errorCode;
    private String errorMessage;
    private ResultEntity result;

    public String getErrorCode() {
        return errorCode;
    }

    public ResultEntity getResult() {
        return result;
    }
}
