// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): records the events logged, in
// order, as "id" or "id value".
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Empty here; in the Umeng SDK this switches its debug logging on or off.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        events.add(eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        events.add(eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        events.add(eventId + " " + map + " " + value);
    }
}
