/*
 * Checks through AppOpsManager whether the app may post notifications. If it may not, shows a
 * dialog whose confirm button opens the app's system settings page. The notification op constant
 * and checkOpNoThrow are reached by reflection, and any caught reflective failure counts as
 * disabled, which leads to the dialog being shown.
 */
package cn.garretix.sightplus.general.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import cn.garretix.sightplus.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.ActionSheetDialog;
import unnamed.SafeAspectBinding;

/**
 * 检验是否允许通知栏信息
 */
@SafeAspectBinding.Aop
public class NotificationEnabledUtil {
    @SafeAspectBinding.Safe(args = {"activity"})
    public static void checkNotificationEnable(final Activity activity) {
        if (!isNotificationEnabled(activity)) {
            final ActionSheetDialog dialog = new ActionSheetDialog.ActionSheetDialogBuilder(activity)
                    .setContentViewId(R.layout.dialog_common)
                    .setText(R.id.dialog_des, activity.getString(R.string.notification))
                    .setText(R.id.cancell, activity.getString(R.string.cancel))
                    .setText(R.id.confirm, activity.getString(R.string.to_set))
                    .createAndShow();
            dialog.setClickListener(R.id.cancell, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Confirm opens the settings page and then closes the dialog, while cancel only closes
            // it. The check runs again only when checkNotificationEnable is next called.
            dialog.setClickListener(R.id.confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToSet(activity);
                    dialog.dismiss();
                }
            });
        }
    }

    @SafeAspectBinding.Safe(args = {"activity"})
    static void goToSet(Activity activity) {
        Intent intent = new Intent();
        // NEW_TASK lets the settings screen start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and later use the public application-details action with a package: URI. Any lower
        // level falls to the older explicit Settings component, with the package name as an extra,
        // since the second test covers every remaining value.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package",activity.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings","com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName",activity.getPackageName());
        }
        activity.startActivity(intent);
    }

    /**
     * 检验是否允许通知栏信息
     */
    @SafeAspectBinding.Safe(args = {"context"})
    private static boolean isNotificationEnabled(final Activity context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
            }
            // checkOpNoThrow(op, uid, package) is looked up by its int, int, String signature, and
            // it returns a mode instead of throwing.
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", new Class[]{int.class, int.class, String.class});
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // OP_POST_NOTIFICATION is a static field, so the object passed to get is ignored and
            // the integer op code is read directly.
            int value = (int)opPostNotificationValue.get(Integer.class);
            // The op counts as allowed only when the returned mode equals MODE_ALLOWED. Any other
            // mode, such as ignored or errored, gives false.
            return ((int)checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return false;
    }
}
