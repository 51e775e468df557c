/*
 * Holds the reply that lists the scene-entry categories, each with an id, a name and an ieId. Only
 * the error code and the list can be read, and each is null when the reply lacks it.
 */
package cn.garretix.sightplus.domain.sceneentry;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.List;

/**
 * The scene-entry categories (ztc-category), one tab each; cached serialized in the preferences.
 */
public class ARZTCCategory extends BaseModel {

    /**
     * Unlike ARZTCArrayEntry's items, these extend BaseModel, and they have only getters; once
     * parsed, nothing here changes them.
     */
    public static class ResultEntity extends BaseModel {
        private String id;
        private String name;
        private String ieId;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIeId() {
            return ieId;
        }
    }

    private String errorCode;
    private String errorMessage;
    private List<ResultEntity> result;

    public String getErrorCode() {
        return errorCode;
    }

    public List<ResultEntity> getResult() {
        return result;
    }
}
