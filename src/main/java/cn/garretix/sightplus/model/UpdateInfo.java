/*
 * Converts an update-check JSON object into an UpdateInfo through fromJson, and toString turns it
 * back into JSON text using the same key constants. Every key is optional: missing keys leave
 * strings empty and numbers zero. The private constructor leaves fromJson as the only way to
 * create an instance.
 */
package cn.garretix.sightplus.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo {
    private static final String KEY_UPDATE_ENABLED = "updateEnable";
    private static final String KEY_LATEST_VERSION = "latestVersion";
    private static final String KEY_LATEST_BUILD = "latestBuild";
    private static final String KEY_MIN_VERSION = "minVersion";
    private static final String KEY_MIN_BUILD = "minBuild";
    private static final String KEY_URL = "url";
    private static final String KEY_DESCRIPTION = "description";

    public boolean updateEnabled;
    public String latestVersion;
    /**
     * latestBuild and minBuild are 0 when their keys are absent, since optInt falls back to 0.
     */
    public int latestBuild;
    public String minVersion;
    public int minBuild;
    public String url;
    public String description;

    public static UpdateInfo fromJson(JSONObject json) throws JSONException {
        UpdateInfo updateInfo = new UpdateInfo();
        // The flag arrives as a number, so any non-zero value such as 1 or 2 enables updates,
        // while a missing or non-numeric value gives 0 and therefore false.
        updateInfo.updateEnabled = json.optInt(KEY_UPDATE_ENABLED) != 0;
        updateInfo.latestVersion = json.optString(KEY_LATEST_VERSION);
        updateInfo.latestBuild = json.optInt(KEY_LATEST_BUILD);
        updateInfo.minVersion = json.optString(KEY_MIN_VERSION);
        updateInfo.minBuild = json.optInt(KEY_MIN_BUILD);
        updateInfo.url = json.optString(KEY_URL);
        updateInfo.description = json.optString(KEY_DESCRIPTION);
        return updateInfo;
    }

    private UpdateInfo() {

    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_UPDATE_ENABLED, updateEnabled);
            json.put(KEY_LATEST_VERSION, latestVersion);
            json.put(KEY_LATEST_BUILD, latestBuild);
            json.put(KEY_MIN_VERSION, minVersion);
            json.put(KEY_MIN_BUILD, minBuild);
            json.put(KEY_URL, url);
            json.put(KEY_DESCRIPTION, description);
        } catch (JSONException e) {
            // this happens only when the key is null, so we will never get here
        }
        // Passing a null value to put removes the key, so any null string field is left out of the
        // text.
        return json.toString();
    }
}
