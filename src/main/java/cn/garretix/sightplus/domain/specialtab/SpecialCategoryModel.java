/*
 * Holds the reply that lists the effect categories, each with an id and a name. Two further public
 * string fields, timeStamp and isRed, are read or set directly. The list sits one level down,
 * inside result.
 */
package cn.garretix.sightplus.domain.specialtab;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.List;

/**
 * The effect categories shown as tabs (get-ar-category).
 */
public class SpecialCategoryModel extends BaseModel {

    public static class ResultEntity extends BaseModel {

        public static class ItemsEntity extends BaseModel {
            private String id;
            private String name;
            /**
             * timeStamp and isRed are public strings without getters, so they are read directly;
             * isRed is text, not a boolean.
             */
            public String timeStamp;
            public String isRed;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * Null when the reply has no items; reach it only after checking that getResult is not
         * null.
         */
        private List<ItemsEntity> items;

        public List<ItemsEntity> getItems() {
            return items;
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
