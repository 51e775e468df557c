/*
 * Holds the reply for one activity as a single result object, not a list. Only the error code and
 * the result are read through getters, and both stay null when missing.
 */
package cn.garretix.sightplus.domain.showactive;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * An activity (campaign): its title, text, poster and the AR scene it uses.
 */
public class ActiveInfoResponse extends BaseModel {

    public static class ResultEntity extends BaseModel {
        private String id;
        private String activityTitle;
        private String content;
        private String advertisePhoto;
        private String ieId;
        private String code;
        private String modelType;
        /**
         * Public and without a getter, unlike the other fields, so it is read or set directly; it
         * is a string flag, not a boolean.
         */
        public String isNew;

        public String getActivityTitle() {
            return activityTitle;
        }

        public String getContent() {
            return content;
        }

        public String getAdvertisePhoto() {
            return advertisePhoto;
        }

        public String getIeId() {
            return ieId;
        }

        public String getCode() {
            return code;
        }

        public String getModelType() {
            return modelType;
        }
    }

    private String errorCode;
    private String errorMessage;
    /**
     * One object, not a list; if the reply lacks it, getResult returns null and any getter call on
     * it throws.
     */
    private ResultEntity result;

    public String getErrorCode() {
        return errorCode;
    }

    public ResultEntity getResult() {
        return result;
    }
}
