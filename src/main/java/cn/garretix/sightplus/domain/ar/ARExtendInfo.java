package cn.garretix.sightplus.domain.ar;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * Extra information on one AR scene (get-ar-extend-info): the leading words shown as a tip.
 */
public class ARExtendInfo extends BaseModel {

    public static class ResultEntity extends BaseModel {
        private String ieId;
        private String title;
        private String leadingWord;

        /**
         * Null when the response has no leadingWord.
         */
        public String getLeadingWord() {
            return leadingWord;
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
