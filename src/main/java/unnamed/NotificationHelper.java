/*
 * Posts an IM notification through the system NotificationManager using a single fixed id. It
 * keeps the application context so the notification can be cancelled later. Opening the
 * notification relaunches the app's launcher activity with a checkfragment extra.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.tencent.imsdk.TIMOfflinePushNotification;

/**
 * Shows IM messages that arrive while the app is in the background as a notification; opening it
 * starts the app on the conversation list (the home screen's "conversation_page" route).
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "im_message";
    /**
     * One fixed id means each new message replaces the previous notification, and
     * cancelNotification removes exactly that one.
     */
    private static final int NOTIFICATION_ID = 520;
    private static final NotificationHelper instance = new NotificationHelper();
    /**
     * Set only by showOfflineNotification, so cancelNotification does nothing in a process that
     * has not shown a notification yet.
     */
    private Context context;

    public static NotificationHelper getInstance() {
        return instance;
    }

    public void showOfflineNotification(Context context, TIMOfflinePushNotification notification) {
        this.context = context.getApplicationContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26 on; creating the same channel again on every call leaves the
        // existing one unchanged.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "IM", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // If the launcher activity is already on top, it receives this intent instead of a new
        // copy being started.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("checkfragment", "conversation_page");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras; FLAG_IMMUTABLE is required for PendingIntents from API 31 on.
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getContent())
                .setContentIntent(pending)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    /** Takes the IM notification away (the conversation is on screen). */
    public void cancelNotification() {
        if (context != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        }
    }
}
