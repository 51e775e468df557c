package cn.garretix.sightplus.general.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's one preference store. PreferenceUtils and PreferenceUtils2 are the same store under
 * the names other screens use, so a value written under one name is read under the others.
 */
public class SPSharedPreferencesUtil {

    private static SharedPreferences prefs(Context context) {
        // Always the default preferences of the application, so every caller and alias shares one
        // store.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static void insertString(Context context, String key, String value) {
        // apply writes to disk in the background, but the next read already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // An absent key gives null.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void insertInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // An absent key gives 0, which cannot be told apart from a stored 0.
        return prefs(context).getInt(key, 0);
    }

    public static void insertBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // Reading a key stored with another type throws ClassCastException.
        return prefs(context).getBoolean(key, defValue);
    }
}
