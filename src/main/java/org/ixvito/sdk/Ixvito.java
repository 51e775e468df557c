/*
 * Keeps device and app metadata in static fields that are filled when the first instance is built
 * from a Context, and shares them through static getters. The private constructor runs in a fixed
 * order: it stores the application context, opens the preferences file, loads the opt-out flag and
 * the lifetime counter, loads or creates the device id, collects device info and starts a new
 * visit id. Until getInstance has run once, the static getters return their initial empty strings
 * or null. nextLifetimeSeq hands out counter values in memory, and saveLifetimeSeq writes the
 * current counter back to preferences.
 */
package org.ixvito.sdk;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpClient;
import unnamed.HttpClientImpl;
import unnamed.IdentityStore;
import unnamed.NetworkUtils;
import unnamed.RequestCallback;

public class Ixvito {
    private static Ixvito instance;
    private static String appKey = null;
    /**
     * Holds the application context, not the caller's context, so the singleton keeps no reference
     * to an Activity.
     */
    private static Context context;

    private boolean optedOut = false;
    private boolean initialized = false;

    private static String model = "";
    private static String sdkLevel = "";
    private static String osVersion = "";
    private static String appVersion = "";
    private static String appPackageName = "";
    private static String manufacturer = "";
    private static String imei = "";
    private static String deviceId = "";
    /**
     * Name-based UUID derived from deviceId, so the same stored id yields the same UUID on every
     * launch.
     */
    protected static UUID deviceUuid = null;
    private HttpClient httpClient = new HttpClientImpl();
    private final SharedPreferences preferences;
    private static String appChannel = null;

    /**
     * 下载渠道
     */
    private static String downloadChannel = null;

    /**
     * enable or disable tracking of Ixvito
     */
    public static boolean trackingEnabled = true;

    private static String sdkVersion = "2.1.1.180314";

    //Datatist集成版本
    public static enum VERSION_BRANCH {
        V1, V2
    }

    /**
     * v1Mode is computed from this value once, when the class loads, so assigning versionBranch
     * later does not change v1Mode.
     */
    public static VERSION_BRANCH versionBranch = VERSION_BRANCH.V2;

    /** v1 mode: the trackers also fill the v1 (event1.0) parameters. */
    public static boolean v1Mode = versionBranch == VERSION_BRANCH.V1;

    public static String getModel() {
        return model;
    }

    public static String getOsVersion() {
        return osVersion;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getPackageNameValue() {
        return appPackageName;
    }

    public static String getManufacturer() {
        return manufacturer;
    }

    public static String getImei() {
        return imei;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static String getAppChannel() {
        return appChannel;
    }

    public static UUID getDeviceUuid() {
        return deviceUuid;
    }

    public static String getDeviceId2(){
        return deviceId;
    }

    /**
     * Only the Context of the first call is used; later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized Ixvito getInstance(Context context) {
        if (instance == null) {
            instance = new Ixvito(context);
        }
        return instance;
    }

    @SuppressLint("CommitPrefEdits")
    private void initDeviceId(Context context) {
        // A stored id is reused as is; only when none is stored is a new one created and
        // persisted.
        deviceId = getPreferences().getString("device_id", null);
        if(deviceId != null) {
            try {
                deviceUuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (deviceId == null) {
                    UUID uuid = UUID.randomUUID();
                    // 取去掉连字符后的uuid末16位
                    deviceId = uuid.toString().replace("-", "");
                    // A UUID without hyphens has 32 hex characters, so this keeps the last 16, for
                    // example "1a2b3c4d5e6f7a8b".
                    deviceId = deviceId.substring(deviceId.length() - 16);
                }
                 deviceUuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // commit() writes synchronously, so the new id is on disk before the constructor goes
            // on.
            getPreferences().edit().putString("device_id", deviceId).commit();
        }
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 构造appinfo附加信息
     *
     * @return appinfo字符串
     */
    public static String buildInfoJson() {
        JSONObject appInfo = new JSONObject();
        try {
            // downloadChannelName is added only when a download channel has been set, while
            // appVersion and sdkVersion are always added, giving for example
            // {"appVersion":"1.0","sdkVersion":"2.1.1.180314"}.
            if (downloadChannel != null && downloadChannel != "") {
                appInfo.put("downloadChannelName", downloadChannel);
            }
            appInfo.put("appVersion", appVersion);
            appInfo.put("sdkVersion", sdkVersion);
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers get an empty string instead of partial JSON when building fails.
            return "";
        }

        return appInfo != null ? appInfo.toString() : "";
    }

    //收集设备信息
    private String collectDeviceInfo() {
        // Fills the shared static fields; the constructor ignores the returned text, and
        // deviceUuid must already be set by initDeviceId.
        model = android.os.Build.MODEL;
        sdkLevel = android.os.Build.VERSION.SDK;
        osVersion = android.os.Build.VERSION.RELEASE;
        appVersion = getVersionName(context);
        appPackageName = getAppPackage(context);
        manufacturer = android.os.Build.MANUFACTURER;
        imei = readImei(context);

        return "手机型号" + model
                + "SDK版本" + sdkLevel
                + "系统版本" + osVersion
                + "软件版本" + appVersion
                + "厂家" + getManufacturer()
                + "应用名" + appPackageName
                + "imei" + imei
                + "uuid" + deviceUuid.toString()
                + "Datatist接口版本" + getSdkVersion();
    }

    public static String readImei(Context context) {
        String imei;
        // Below API 23 (Marshmallow) the id is read from TelephonyManager; on newer releases the
        // result is always an empty string.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            imei = "";
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } else {
            imei = "";
        }
        return imei;
    }

    /***
     * 获取当前应用的版本名
     *
     * @return 版本名
     */
    public static String getVersionName(Context context) {
        return getPackageInfo2(context).versionName;
    }

    public static String getNetworkType(Context context) {
        String mNetworkType = "";
        int networkType = NetworkUtils.getNetworkCode(context);
        // Only codes 1 to 5 map to a named type; 0 and any other code give "unknown".
        switch (networkType) {
            case 0:
                mNetworkType = "unknown";
                break;
            case 1:
                mNetworkType = "wifi";
                break;
            case 2:
                mNetworkType = "2G";
                break;
            case 3:
                mNetworkType = "3G";
                break;
            case 4:
                mNetworkType = "4G";
                break;
            case 5:
                mNetworkType = "mobile";
                break;

            default:
                mNetworkType = "unknown";
                break;
        }
        return mNetworkType;
    }

    /**
     * 获取当前应用的包名
     *
     * @return 包名
     */
    public static String getAppPackage(Context context) {
        return context.getPackageName();
    }

    /**
     * 获取程序版本信息配置
     */
    private static PackageInfo getPackageInfo2(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);

            // If the lookup throws, the exception is printed and null is returned.
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * Loaded from preferences in the constructor, so it resumes from the last value saved with
     * saveLifetimeSeq.
     */
    private static long lifetimeSeq = 0;

    public void saveLifetimeSeq() {
        // apply() writes asynchronously; values handed out after the last save are not kept across
        // restarts.
        getPreferences().edit().putLong("ixvito.liftimeseq", lifetimeSeq).apply();
    }

    public static long nextLifetimeSeq() {
        // Returns the current value and then advances it; at Long.MAX_VALUE that value is returned
        // and the counter wraps to 0.
        long ret = lifetimeSeq;
        if (lifetimeSeq < Long.MAX_VALUE) {
            lifetimeSeq++;
        } else {
            lifetimeSeq = 0;
        }
        return ret;
    }

    public String generateVisitId() {
        // Takes the first 16 hex characters of a random UUID; each call stores a new id, replacing
        // the previous visit.
        String visitId = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 16);
        getPreferences().edit().putString("Tracker.visitid", visitId).apply();
        return visitId;
    }

    //判断应用是否在后台
    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        @SuppressWarnings("deprecation")
        List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();

        if (tasks != null) {
            for (ActivityManager.RunningAppProcessInfo task : tasks) {
                // Only the first process whose name equals the package name decides the result; a
                // null list or no match gives false.
                if (task.processName.equals(context.getPackageName())) {
                    // Any importance other than IMPORTANCE_FOREGROUND, including visible or
                    // service, counts as background.
                    if (task.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        Log.i("后台", "" + task.processName);
                        return true;
                    } else {
                        Log.i("前台", "" + task.processName);
                        return false;
                    }
                }
            }
        }
        return false;
    }

    private Ixvito(Context context) {
        // The static context is set first because getContext() is used on the next line to open
        // the preferences.
        this.context = context.getApplicationContext();

        preferences = getContext().getSharedPreferences("org.ixvito.sdk", Context.MODE_PRIVATE);
        optedOut = getPreferences().getBoolean("ixvito.optout", false);
        lifetimeSeq = getPreferences().getLong("ixvito.liftimeseq", 0L);
        // Must run before collectDeviceInfo, which reads deviceUuid.
        initDeviceId(context);
        collectDeviceInfo();
        generateVisitId();
    }

    public synchronized RequestCallback createRequest(String requestData, String tag) throws MalformedURLException {
        // Synchronized on the singleton; the request is given this instance so it can reach the
        // HTTP client and preferences.
        return new RequestCallback(requestData, tag, null, this);
    }

    public synchronized IdentityStore createUploadRequest(String url, String requestdata) throws MalformedURLException {
        return new IdentityStore(url, requestdata, null, this);
    }

    public boolean isOptedOut() {
        return optedOut;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public String getPackageName2() {
        return getContext().getPackageName();
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }
}
