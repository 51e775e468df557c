/*
 * Asks the Android package manager whether an app, or any of a list of apps, is installed.
 * Depending on the method, it tells the user with a short toast when none is found.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.mob.MobSDK;

public class PackageChecker {
    /**
     * 检查是否安装了相应的客户端，未安装时给出提示
     * @param packageName 应用的包名
     * @return 已安装返回true
     */
    public static boolean isAppInstalled(String packageName) {
        try {
            // Any Throwable from the lookup, such as the not-found exception, counts as not
            // installed.
            MobSDK.getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return true;
        } catch (Throwable e) {
        }
        // Reached only when the lookup failed; it needs a thread that can show a Toast.
        Toast.makeText(MobSDK.getContext(), "client is not install or version low", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * 检查是否安装了相应的客户端，不给出提示
     * @param packageName 应用的包名
     * @return 已安装返回true
     */
    public static boolean isAppInstalledQuietly(String packageName) {
        try {
            MobSDK.getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 遍历查看是否为同一系列客户端的不同渠道版本
     * 一般情况下，QQ、TIM、QQI等应用属于同一系列
     * @param packageNames 各个应用的包名
     */
    public static void warnIfNoneInstalled(String[] packageNames) {
        PackageInfo packageInfo = null;
        // Stops at the first package that resolves. An empty array leaves packageInfo null, so the
        // toast is shown.
        for (String packageName : packageNames) {
            try {
                packageInfo = MobSDK.getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                if (packageInfo!=null) {
                    break;
                }
            } catch (Throwable e) {
            }
        }
        if (packageInfo==null) {
            Toast.makeText(MobSDK.getContext(), "client is not install or version low", Toast.LENGTH_SHORT).show();
        }
    }
}
