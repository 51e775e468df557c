package cn.garretix.sightplus.domain.abtest;

import com.calletix.weldevo.commonframe.base.BaseModel;
import com.google.gson.Gson;

import java.util.List;

/**
 * The A/B test strategy the server hands the app: named values. toString gives the JSON that
 * fromJson reads back (the app caches it).
 */
public class ConfigModel extends BaseModel {

    public String errorCode;
    public String errorMessage;
    public Result result;

    public static ConfigModel fromJson(String json) {
        return new Gson().fromJson(json, ConfigModel.class);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Result getResult() {
        return result;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class Result extends BaseModel {
        public List<Item> items;

        /** The item of that name, or null. */
        public Item getItemByName(String name) {
            if (items != null) {
                for (Item item : items) {
                    if (name.equals(item.name)) {
                        return item;
                    }
                }
            }
            return null;
        }
    }

    public static class Item extends BaseModel {
        public String name;
        public String value;

        public String getValue() {
            return value;
        }
    }
}
