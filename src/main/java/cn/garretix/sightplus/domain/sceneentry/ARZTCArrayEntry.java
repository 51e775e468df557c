/*
 * Holds the reply that lists one category's AR items: an error code, an error message and the item
 * list. Each item carries its ids, title, icon, code, model type and flags as strings. The panel
 * also keeps a selection mark on each item. Only errorCode and the list can be read from outside,
 * and both stay null when the reply lacks them.
 */
package cn.garretix.sightplus.domain.sceneentry;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * The AR items of one scene-entry category (get-ztc-ar-new). Items are also kept in the history
 * stacks, so they are Serializable.
 */
public class ARZTCArrayEntry extends BaseModel {

    /**
     * Implements Serializable instead of extending BaseModel. It is the type that ARHistroryHelper
     * stores as a JSON stack.
     */
    public static class ResultEntity implements Serializable {
        /**
         * A public field of the panel's own and not part of the getters. Because it is not
         * transient, Gson writes it with the item into the stored stack, and a stack read back
         * keeps each item's selection.
         */
        public boolean isSelected = false;
        private String id;
        private String ieId;
        private String title;
        private String photoIcon;
        private String code;
        /**
         * Kept as the string the server sends, as are isNew and modelType; compare the text, as no
         * boolean or number is parsed here.
         */
        private String hasModel;
        private String isNew;
        private String modelType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIeId() {
            return ieId;
        }

        public void setIeId(String ieId) {
            this.ieId = ieId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPhotoIcon() {
            return photoIcon;
        }

        public void setPhotoIcon(String photoIcon) {
            this.photoIcon = photoIcon;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getHasModel() {
            return hasModel;
        }

        public void setHasModel(String hasModel) {
            this.hasModel = hasModel;
        }

        public String getIsNew() {
            return isNew;
        }

        public void setIsNew(String isNew) {
            this.isNew = isNew;
        }

        public String getModelType() {
            return modelType;
        }

        public void setModelType(String modelType) {
            this.modelType = modelType;
        }
    }

    private String errorCode;
    private String errorMessage;
    /**
     * Null when the reply has no result. Only errorCode and this list have getters; errorMessage
     * is never returned.
     */
    private List<ResultEntity> result;

    public String getErrorCode() {
        return errorCode;
    }

    public List<ResultEntity> getResult() {
        return result;
    }
}
