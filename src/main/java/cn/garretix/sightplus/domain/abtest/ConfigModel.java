package cn.garretix.sightplus.domain.abtest;

import com.calletix.weldevo.commonframe.base.BaseModel;
import com.google.gson.Gson;

import java.util.List;

/**
 * The A/B test strategy: named values (e.g. "record_entry"). Stored in the preferences as its
 * JSON (toString) and read back with fromJson.
 */
public class ConfigModel extends BaseModel {

    public static class ResultEntity extends BaseModel {
        private List<Item> items;

        /** The item of that name, or null. */
        public Item getItemByName(String name) {
            if (items != null) {
                for (Item item : items) {
                    // name must be non-null. A null list or null entries are skipped, and with
                    // duplicate names the first match wins.
                    if (item != null && name.equals(item.getName())) {
                        return item;
                    }
                }
            }
            return null;
        }
    }

    public static class Item extends BaseModel {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    private String errorCode;
    private String errorMessage;
    private ResultEntity result;

    public static ConfigModel fromJson(String json) {
        // Gson returns null for a null or empty string and throws JsonSyntaxException on malformed
        // JSON.
        return new Gson().fromJson(json, ConfigModel.class);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public ResultEntity getResult() {
        return result;
    }

    @Override
    public String toString() {
        // This JSON is the stored form read back by fromJson; changing it changes what is in the
        // preferences.
        return new Gson().toJson(this);
    }
}
