// Stand-in for Huawei push (com.huawei.android.pushagent.PushReceiver): the kinds of push events.
package com.huawei.android.pushagent;

public class PushReceiver {
    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN, PLUGINRSP
    }
}
