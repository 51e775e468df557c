/*
 * Sends the app's analytics events through MobclickAgent in three shapes: a plain event with one
 * action string, an event with an attribute map, and a counted event whose number is a duration.
 * The many methods with the same parameters forward to logEvent, logEventWithMap or recordEvent.
 * Every map is copied first, so the caller's map is left as it was. One static start time, set
 * when the class loads and again by startDuration or markPageStart, is shared by every duration
 * report.
 */
package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's events to Umeng analytics. An action, label or value goes into the event's map under
 * its own name; a duration event reports the time since startDuration() (or that given).
 */
public class StatisticsApi {

    /**
     * Page timing and duration timing share this value: markPageStart and startDuration overwrite
     * it, so each one restarts the other's clock.
     */
    private static long startTime = System.currentTimeMillis();

    public static void startDuration() {
        startTime = System.currentTimeMillis();
    }

    public static void markPageStart() {
        startDuration();
    }

    public static long getStartTime() {
        return startTime;
    }

    public static long getPageStartTime() {
        return startTime;
    }

    public static void logEvent(Context context, String name, String action) {
        MobclickAgent.onEvent(context, name, action);
    }

    public static void onEvent(Context context, String name, String action) {
        logEvent(context, name, action);
    }

    public static void trackEvent(Context context, String name, String action) {
        logEvent(context, name, action);
    }

    public static void logEventWithMap(Context context, String name, String action, Map<String, String> map) {
        // The "action" entry is put after the copy, so it replaces any "action" the caller's map
        // held.
        Map<String, String> values = copy(map);
        values.put("action", action);
        MobclickAgent.onEvent(context, name, values);
    }

    public static void onEvent(Context context, String name, String action, Map<String, String> map) {
        logEventWithMap(context, name, action, map);
    }

    public static void trackEvent(Context context, String name, String action, Map<String, String> map) {
        logEventWithMap(context, name, action, map);
    }

    public static void trackEventWithParams(Context context, String name, String action, Map<String, String> map) {
        logEventWithMap(context, name, action, map);
    }

    public static void logEventWithAttributes(Context context, String name, Map<String, String> map) {
        MobclickAgent.onEvent(context, name, copy(map));
    }

    /** Reports the milliseconds since startDuration() under durationKey and as the event value. */
    public static void recordEvent(Context context, String name, String durationKey, Map<String, String> map) {
        // Example: startDuration at 1000 ms and this call at 3500 ms give 2500, stored under
        // durationKey as the string "2500" and also passed as the event value.
        int duration = (int) (System.currentTimeMillis() - startTime);
        Map<String, String> values = copy(map);
        values.put(durationKey, String.valueOf(duration));
        MobclickAgent.onEventValue(context, name, values, duration);
    }

    public static void onEventDuration(Context context, String name, String durationKey, Map<String, String> map) {
        recordEvent(context, name, durationKey, map);
    }

    public static void logClickEvent(Context context, String tag, String action, Map<String, String> attributes,
                                     String label, String value) {
        Map<String, String> values = copy(attributes);
        values.put("action", action);
        values.put("label", label);
        values.put("value", value);
        MobclickAgent.onEvent(context, tag, values);
    }

    public static void logDurationEvent(Context context, String tag, String action, Map<String, String> attributes,
                                        String label, String value, String duration) {
        // action, label, value and duration overwrite attributes with the same names; the duration
        // stays a string in the map.
        Map<String, String> values = copy(attributes);
        values.put("action", action);
        values.put("label", label);
        values.put("value", value);
        values.put("duration", duration);
        // The numeric value drops the fraction, so "1234.9" gives 1234; a string that is not a
        // number throws before anything is sent.
        MobclickAgent.onEventValue(context, tag, values, (int) Double.parseDouble(duration));
    }

    private static Map<String, String> copy(Map<String, String> map) {
        // A null map becomes an empty one; otherwise a new HashMap copy takes the added keys.
        return map == null ? new HashMap<String, String>() : new HashMap<>(map);
    }
}
