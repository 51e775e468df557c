// Stand-in for Bugtags crash/bug reporting (com.bugtags.library.Bugtags): records the calls, in
// order, as "method Activity".
package com.bugtags.library;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Bugtags {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Only records the key; the application and invocationEvent are ignored, while Bugtags' start
     * sets up its bug reporting.
     */
    public static void start(String appKey, Application application, int invocationEvent) {
        calls.add("start " + appKey);
    }

    public static void onResume(Activity activity) {
        calls.add("onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        calls.add("onPause " + activity.getClass().getSimpleName());
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
        calls.add("onDispatchTouchEvent " + activity.getClass().getSimpleName());
    }
}
