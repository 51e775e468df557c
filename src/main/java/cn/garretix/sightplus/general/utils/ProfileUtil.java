package cn.garretix.sightplus.general.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Iterator;

import cn.garretix.sightplus.SightPlusApplication;

/**
 * The logged-in user's profile, kept in the private "user" preferences that
 * SightPlusApplication reads its user from.
 */
public class ProfileUtil {

    private static SharedPreferences prefs(SightPlusApplication app) {
        return app.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static String getUserInfo(SightPlusApplication app, String key) {
        // A missing key gives "" rather than null.
        return prefs(app).getString(key, "");
    }

    /**
     * Stores every field of a profile or login result as text under its own name and reloads
     * the application's user from them.
     */
    public static void updateFromJSON(SightPlusApplication app, JSONObject json) {
        SharedPreferences.Editor editor = prefs(app).edit();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            // Null and JSON-null fields are skipped, so an older stored value stays. Numbers,
            // booleans and nested JSON are stored as their text.
            if (value != null && value != JSONObject.NULL) {
                editor.putString(key, String.valueOf(value));
            }
        }
        // commit is synchronous, so initUserInfo reads the new values.
        editor.commit();
        app.initUserInfo();
    }

    public static void updateCenterBackground(SightPlusApplication app, String backgroundPic) {
        // Updates the stored value and the in-memory user directly, without reloading the user.
        prefs(app).edit().putString("backgroundPic", backgroundPic).commit();
        app.user().setBackgroundPic(backgroundPic);
    }

    /**
     * Logs out locally: the stored profile is cleared and the user reads as logged out.
     */
    public static void deleteProfile(SightPlusApplication app) {
        // The clear must be committed before initUserInfo, or the old user would be read back.
        prefs(app).edit().clear().commit();
        app.initUserInfo();
    }
}
