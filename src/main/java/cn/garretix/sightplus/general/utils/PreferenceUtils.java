package cn.garretix.sightplus.general.utils;

/**
 * The preference store under the name the login screens use.
 */
public class PreferenceUtils extends SPSharedPreferencesUtil {
}
