/*
 * Holds an error code and a list of hot-search entries, each with a title and an order string.
 */
package cn.garretix.sightplus.domain.search;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.ArrayList;

public class HotSearchBean extends BaseModel{

    public String errorCode;

    public ArrayList<HotBean> result;

    public class HotBean extends BaseModel{
        public String title;
        public String order;
    }
}
