package unnamed;

import cn.garretix.sightplus.general.utils.SPSharedPreferencesUtil;

/**
 * The preference store under the name the home and AR screens use.
 */
public class PreferenceUtils2 extends SPSharedPreferencesUtil {
}
