/*
 * Handles Huawei push callbacks. A new push token is registered with the Tencent IM SDK as its
 * offline push token, raw push payloads and plugin report results are logged, and opening a
 * notification or tapping its button clears all notifications and relaunches the app aimed at its
 * conversation page.
 */
package cn.garretix.sightplus.domain.im.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.garretix.sightplus.general.utils.ArLog;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;

/**
 * 华为推送接收器
 */
public class HwPushMessageReceiver extends PushEventReceiver {

  private final String logTag = "HwPushMessageReceiver";
  /**
   * Sent together with each Huawei token in onToken to build the IM offline push token.
   */
  private long sdkAppId = 3325L;

  @Override
  public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
    try {
      // A decoding failure is caught and only printed, so the callback still returns false.
      String content = new String(msg, "UTF-8");
      ArLog.e(logTag, "收到一条Push消息： " + content);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  @Override
  public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
    if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event)
        || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
      NotificationManager pushNotifyManager = (NotificationManager) context
          .getSystemService(Context.NOTIFICATION_SERVICE);
      // Clears every notification this app has posted, not only the one that was tapped.
      pushNotifyManager.cancelAll();

      Intent start = context.getApplicationContext().getPackageManager()
          .getLaunchIntentForPackage(context.getPackageName());
      // NEW_TASK is required because the context is a receiver and not an Activity.
      start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
      Bundle bundle = new Bundle();
      bundle.putString("checkfragment", "conversation_page");// 选择要跳转的页面
      start.putExtra("offline_hw_message_click", bundle);

      context.startActivity(start);
      ArLog.e(logTag, "收到通知附加消息： " + extras.getString("pushMsg"));
    } else if (PushReceiver.Event.PLUGINRSP.equals(event)) {
      final int REPORT_DATA_TYPE_TAGS = 2;
      final int REPORT_DATA_TYPE_LBS = 1;
      // If the key is missing, the default of -1 matches neither report type, so only the boolean
      // is logged.
      int type = extras.getInt("reportType",
          -1);
      boolean ret = extras.getBoolean("isReportSuccess", false);
      String curMsg = "";
      if (REPORT_DATA_TYPE_LBS == type) {
        curMsg = "LBS report result :";
      } else if (REPORT_DATA_TYPE_TAGS == type) {
        curMsg = "TAG report result :";
      }

      ArLog.e(logTag, curMsg + ret);
    }
    // The parent handler runs for every event, after the branches above.
    super.onEvent(context, event, extras);
  }

  /**
   * 将获取到的华为推送token设置为IM的离线推送token
   */
  @Override
  public void onToken(Context context, String token, Bundle extras) {
    ArLog.e(logTag, "获取token和belongId成功，token = " + token + ",belongId = " + extras.getString(
        "belongId"));

    TIMOfflinePushToken hwToken = new TIMOfflinePushToken(sdkAppId, token);
    // The callback is null, so a failed registration goes unreported here.
    TIMManager.getInstance().setOfflinePushToken(hwToken, null);
  }

}
