package unnamed;

import android.content.Context;

/**
 * Installs the APK's secondary dex files before any class in them loads. The hosts this app runs
 * on (API 21 and up, ART) load every classes*.dex of the APK themselves, so nothing is left to do.
 */
public class MultiDexHelper {
    /**
     * Does nothing, so calling it early or more than once has no effect.
     */
    public static void install(Context context) {
    }
}
