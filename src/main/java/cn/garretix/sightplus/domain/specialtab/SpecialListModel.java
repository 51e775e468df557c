/*
 * Holds one page of AR effects: the current page, the total number of pages and the items. Each
 * item has private fields reached through getters: ids, title, text, pictures in three sizes, a
 * video, the code and the model type. Further public fields carry flags and details that are read
 * and set directly.
 */
package cn.garretix.sightplus.domain.specialtab;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.List;

/**
 * A page of AR effects: one category's effects or the user's collection.
 */
public class SpecialListModel extends BaseModel {

    public static class ResultEntity extends BaseModel {

        public static class ItemsEntity extends BaseModel {
            private String id;
            private String ieId;
            private String title;
            private String content;
            private String photo;
            private String photoIcon;
            /**
             * Keeps the server's underscore name, and its getter does too (getPhoto_big).
             */
            private String photo_big;
            private String video;
            private String code;
            private String modelType;
            /**
             * From here on the fields are public and have no getters. isSelected is the only
             * boolean; isNew, gifShow, isUserInfoShow and the rest are strings.
             */
            public String isNew;
            public boolean isSelected;
            public String gifShow;
            public String gifPhoto;
            public String isUserInfoShow;
            public String videoUserNickName;
            public String videoActivityId;

            public String getId() {
                return id;
            }

            public String getIeId() {
                return ieId;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getPhoto() {
                return photo;
            }

            public String getPhotoIcon() {
                return photoIcon;
            }

            public String getPhoto_big() {
                return photo_big;
            }

            public String getVideo() {
                return video;
            }

            public String getCode() {
                return code;
            }

            public String getModelType() {
                return modelType;
            }
        }

        /**
         * currentPage and totalPage are ints, so a reply that leaves them out reads as 0 for both.
         */
        private int currentPage;
        private int totalPage;
        /**
         * Null when the reply has no items.
         */
        private List<ItemsEntity> items;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getTotalPage() {
            return totalPage;
        }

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
