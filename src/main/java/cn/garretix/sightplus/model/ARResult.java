package cn.garretix.sightplus.model;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.List;

/**
 * A page of AR items; its items make up the recently used scenes stack.
 */
public class ARResult extends BaseModel {

    public static class ResultBean extends BaseModel {

        public static class ItemsBean extends BaseModel {
            private String id;
            private String ieId;
            private String title;
        }

        private List<ItemsBean> items;
    }

    /**
     * errorCode and errorMessage report a failure; result holds the page of items.
     */
    private String errorCode;
    private String errorMessage;
    private ResultBean result;
}
