/*
 * Records keyed info entries in a static insertion-ordered map, each value stamped with the
 * current time, but only while the enabled flag is set.
 */
package unnamed;

import android.text.TextUtils;

import java.util.LinkedHashMap;

public class InfoCollector {
    public static LinkedHashMap<String, String> infos = new LinkedHashMap();
    private static String kvSeparator = "=";
    private static String valueSeparator = ":";
    private static String pairSeparator = ";";
    private static String separatorLine = "=========================================================\r\n";
    private static boolean enabled = false;

    /**
     * Synchronized on the class so concurrent appends to the shared map are serialized.
     */
    public static synchronized void appendInfo(final String key, final String value) {
        if (InfoCollector.enabled) {
            SpeechLog.fileInfo("appendInfo:" + key + "," + value);
            // Example: value "ok" at time 1700 stores "ok:1700", while an empty or null value
            // stores just "1700". A repeated key replaces the value but keeps its first position.
            InfoCollector.infos.put(key,
                    (TextUtils.isEmpty(value) ? "" : (value + InfoCollector.valueSeparator))
                            + System.currentTimeMillis());
        }

    }
}
