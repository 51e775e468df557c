/*
 * Collects named values by numeric slot into one JSON object for output as text.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Custom variables by slot: slot -> [name, value]; toString gives {"4":["name","value"],...}.
 */
public class VariableStore {

    private final JSONObject slots = new JSONObject();

    public void set(int index, String name, String value) {
        try {
            // Setting a slot again replaces its pair: set(4,"a","b") and then set(4,"c","d") give
            // {"4":["c","d"]}.
            slots.put(String.valueOf(index), new JSONArray().put(name).put(value));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return slots.toString();
    }
}
