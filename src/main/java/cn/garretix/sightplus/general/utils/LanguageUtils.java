package cn.garretix.sightplus.general.utils;

import android.content.Context;

import java.util.Locale;

public class LanguageUtils {

    /**
     * The language code of the app's current locale, for example "en" or "zh".
     */
    public static String getLanguage(Context context) {
        return locale(context).getLanguage();
    }

    public static boolean isZh(Context context) {
        return "zh".equals(getLanguage(context));
    }

    /**
     * 0 for simplified Chinese, 1 for traditional Chinese (Taiwan, Hong Kong, Macau), 2 otherwise.
     */
    public static int language(Context context) {
        Locale locale = locale(context);
        if (!"zh".equals(locale.getLanguage())) {
            return 2;
        }
        String country = locale.getCountry();
        // A "zh" locale with neither one of these countries nor the Hant script counts as
        // simplified.
        if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)
                || "Hant".equals(locale.getScript())) {
            return 1;
        }
        return 0;
    }

    private static Locale locale(Context context) {
        // This follows the locale of the context's resources, so callers should pass a context
        // that has the app's configuration.
        return context.getResources().getConfiguration().locale;
    }
}
