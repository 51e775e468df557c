/*
 * Describes a category list reply: an error code and a result that holds a list of category
 * records. Every class in the tree implements Serializable, so a whole entry can be written with
 * Java serialization. For that to work, the list's runtime class must be serializable too. Each
 * category keeps its data as strings behind plain getters and setters, alongside one public
 * boolean flag.
 */
package cn.garretix.sightplus.domain.sceneentry;

import java.io.Serializable;
import java.util.List;

public class ARZTCCollectEntry implements Serializable {

    private String errorCode;
    /**
     * Stays null until setResult is called or a parser fills it in.
     */
    private ResultEntity result;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity implements Serializable {
        /**
         * The getter hands back the same list object that was set, so changes made through it show
         * up in this entry.
         */
        private List<CategoryEntity> category;

        public List<CategoryEntity> getCategory() {
            return category;
        }

        public void setCategory(List<CategoryEntity> category) {
            this.category = category;
        }

        /**
         * One category record. All data fields are strings, including the flag-like and order-like
         * ones, so any numeric or boolean meaning is left to the code that reads them.
         */
        public static class CategoryEntity implements Serializable {
            /**
             * The only field with no accessors and the only one with a default value. It starts
             * false and is serialized with the rest because it is not transient.
             */
            public boolean isSelected = false;
            private String id;
            private String ieId;
            private String title;
            private String photoIcon;
            private String code;
            private String hasModel;
            private String isNew;
            private String isArkit;
            private String isGarretix;
            /**
             * Named in snake case, unlike the camel-case fields around it, so a mapper that binds
             * fields by name would look for keys spelled exactly this way.
             */
            private String ztc_category_id;
            private String hot_category_id;
            /**
             * Stored as text, so comparing two orders as strings would put "10" before "9".
             */
            private String ztcShowOrder;
            private String ztcHotOrder;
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

            public String getIsArkit() {
                return isArkit;
            }

            public void setIsArkit(String isArkit) {
                this.isArkit = isArkit;
            }

            public String getIsGarretix() {
                return isGarretix;
            }

            public void setIsGarretix(String isGarretix) {
                this.isGarretix = isGarretix;
            }

            public String getZtc_category_id() {
                return ztc_category_id;
            }

            public void setZtc_category_id(String ztc_category_id) {
                this.ztc_category_id = ztc_category_id;
            }

            public String getHot_category_id() {
                return hot_category_id;
            }

            public void setHot_category_id(String hot_category_id) {
                this.hot_category_id = hot_category_id;
            }

            public String getZtcShowOrder() {
                return ztcShowOrder;
            }

            public void setZtcShowOrder(String ztcShowOrder) {
                this.ztcShowOrder = ztcShowOrder;
            }

            public String getZtcHotOrder() {
                return ztcHotOrder;
            }

            public void setZtcHotOrder(String ztcHotOrder) {
                this.ztcHotOrder = ztcHotOrder;
            }

            public String getModelType() {
                return modelType;
            }

            public void setModelType(String modelType) {
                this.modelType = modelType;
            }
        }
    }
}
