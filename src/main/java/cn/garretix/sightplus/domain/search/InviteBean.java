/*
 * Holds an error code and one paged result: counts and page numbers in ResultBean, with its items
 * as ItemsBean entries carrying text, photo, share link and like count.
 */
package cn.garretix.sightplus.domain.search;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.List;

public class InviteBean extends BaseModel {

    public String errorCode;
    public ResultBean result;

    public class ItemsBean extends BaseModel {

        public String id;
        public String title;
        public String content;
        public String attr;
        public String photo;
        public String shareUrl;
        public int likeCount;
        /**
         * Element type of tags is left open.
         */
        public List<?> tags;
    }

    public class ResultBean extends BaseModel {
        public int count;
        public int currentPage;
        public int size;
        public int totalPage;
        public String type;
        public List<ItemsBean> items;
    }
}
