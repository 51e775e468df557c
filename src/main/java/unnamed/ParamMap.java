/*
 * Holds string parameters in a HashMap, filled by parsing a comma-separated "key=value" list and
 * then renaming keys through an alias table. Writes through put skip empty keys and values, while
 * parseParams and applyAliases write to the map directly. Typed getters parse on each read and
 * fall back to the caller's default, and toString rebuilds the comma list.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ParamMap {
    HashMap<String, String> map;

    public ParamMap() {
        this.map = new HashMap();
    }

    /**
     * Parsing must come first so that the aliases act on the parsed keys.
     */
    public ParamMap(final String params, String[][] keymap) {
        this.map = new HashMap();
        this.reset(params);
        this.applyAliases(keymap);
    }

    /**
     * Replaces each comma, newline and space with "|" so the value cannot break the comma list; "a
     * b,c" becomes "a|b|c". Empty or null input gives null.
     */
    public static String sanitize(final String value) {
        return TextUtils.isEmpty(value) ? null : value.replaceAll("[,\n ]", "|");
    }

    /**
     * A missing key or a value that parseInt rejects, such as "12x", returns defaultInt unchanged.
     */
    public int getInt(final String key, int defaultInt) {
        String value = this.map.get(key);
        if (value != null) {
            try {
                defaultInt = Integer.parseInt(value);
            } catch (Exception localException) {
            }
            return defaultInt;
        }

        return defaultInt;
    }

    public ParamMap copy() {
        ParamMap newMap = new ParamMap();
        // The clone is shallow, but the entries are immutable strings, so the two maps can change
        // independently.
        newMap.map = (HashMap) this.map.clone();
        return newMap;
    }

    public Boolean remove(final String key) {
        // True only when the key held a non-null value; the entry is removed either way.
        return (this.map.remove(key) != null);
    }

    public String get(final String key) {
        return this.map.get(key);
    }

    public String getOrDefault(final String key, final String defaultValue) {
        String value = this.map.get(key);
        return value != null ? value : defaultValue;
    }


    /**
     * Returns the live map, so changes made by the caller affect this object.
     */
    public HashMap<String, String> getMap() {
        return this.map;
    }

    public void clear() {
        this.map.clear();
    }

    public void copyKeyFrom(final ParamMap map, final String key) {
        if (map != null) {
            // A missing or empty value in the source is dropped by put, leaving any value here
            // unchanged.
            this.put(key, map.get(key));
        }

    }

    public void reset(final String params) {
        this.map.clear();
        this.parseParams(params);
    }

    public void put(final String key, final String value) {
        this.putValue(key, value, true);
    }

    /**
     * Empty or null keys and values are ignored; with overwrite false, any existing key keeps its
     * value.
     */
    public void putValue(final String key, final String value, final boolean overwrite) {
        if ((!TextUtils.isEmpty(key))
                && (!TextUtils.isEmpty(value))
                && (overwrite || (!this.map.containsKey(key)))) {
            this.map.put(key, value);
        }

    }

    // Moves the value of keys[0] to each of the following alias keys.
    public void applyAliases(String[][] keymap) {
        if (keymap != null) {
            for (int i = 0; i < keymap.length; ++i) {
                String[] keys = keymap[i];
                if (this.map.containsKey(keys[0])) {
                    String value = this.map.get(keys[0]);
                    // Removed before the aliases are written, so an alias equal to keys[0] puts it
                    // back. Example: {"a","b","c"} turns a=1 into b=1 and c=1; a row with no
                    // aliases only deletes keys[0]. Later rows see the renames made by earlier
                    // rows.
                    this.map.remove(keys[0]);

                    for (int j = 1; j < keys.length; ++j) {
                        this.map.put(keys[j], value);
                    }
                }
            }

        }
    }

    public boolean containsKey(final String key) {
        return this.map.containsKey(key);
    }

    public boolean getBoolean(final String key, boolean defaultValue) {
        String value = this.map.get(key);
        if (value != null) {
            // Case-sensitive: only "true"/"1" and "false"/"0" count, so "TRUE" or "yes" returns
            // defaultValue.
            if (value.equals("true") || value.equals("1")) {
                defaultValue = true;
            } else if (value.equals("false") || value.equals("0")) {
                defaultValue = false;
            }
        }

        return defaultValue;
    }

    public void normalizeValues() {
        Iterator iterator = this.map.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String value = (String) entry.getValue();
            // Set in place through the entry, so an empty value becomes null.
            String normalizedValue = sanitize(value);
            entry.setValue(normalizedValue);
        }
    }

    public void parseParams(final String params) {
        if (!TextUtils.isEmpty(params)) {
            // Values cannot contain commas, and pairs with no "=" or a leading "=" are skipped.
            // Only the first "=" splits, so "a=1,=2,b,c=x=y" gives a=1 and c=x=y. Unlike put, "a="
            // stores an empty string.
            String[] args = params.split(",");
            for (String pair : args) {
                int index = pair.indexOf("=");
                if (index > 0 && index < pair.length()) {
                    String key = pair.substring(0, index);
                    String value = pair.substring(index + 1);
                    this.map.put(key, value);
                }
            }
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();

        // Order follows HashMap iteration, not insertion or parse order.
        for (Map.Entry<String, String> entry : this.map.entrySet()) {
            buffer.append(entry.getKey());
            buffer.append("=");
            buffer.append(entry.getValue());
            buffer.append(",");
        }

        if (buffer.length() > 0) {
            // Drops the trailing comma; an empty map gives "".
            buffer.deleteCharAt(buffer.length() - 1);
        }

        String value = buffer.toString();
        // The result is also sent to the file log each time it is built.
        SpeechLog.fileInfo(value);
        return value;
    }
}
