/*
 * Data model for a reply holding an error code and a result with three maps, each from a String
 * key to a list of Strings.
 */
package cn.garretix.sightplus.domain.login;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

public class StateBean extends BaseModel {

    public String errorCode;


    public SteteCodeBean result;

    public class SteteCodeBean extends BaseModel {

        public HashMap<String, ArrayList<String>> list1;
        public HashMap<String, ArrayList<String>> list2;
        public HashMap<String, ArrayList<String>> list3;
    }
}
