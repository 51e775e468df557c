/*
 * Static entry points that turn incoming calls into events posted on EventBusHolder.mainBus,
 * answer queries about the device, package, channel and localized text, and pass file download
 * bookkeeping to the ARDownloadManager singleton. The arTarget*Meta methods share the static
 * fields state, stateData and ied to send ARBrowse transition events and ARBrowseSeconds duration
 * events, so what they report depends on the order in which found, lost and untracking calls
 * arrive. A Timer task and a Handler share count, isSend and isCheck to turn how often
 * updateNetworkStateJudgment is called into a TitleHolder event. Every member is static, so this
 * state is global to the process.
 */
package cn.garretix.sightplus.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.gallery.GalleryActivity;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.CPUInfo;
import cn.garretix.sightplus.general.utils.CampaignChannel;
import cn.garretix.sightplus.util.ARDownloadManager;

import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AddressInfo;
import unnamed.ArTargetFoundEvent;
import unnamed.ArTargetLostEvent;
import unnamed.ArUntrackingModeEvent;
import unnamed.BackKeyEvent;
import unnamed.BackspaceKeyEvent;
import unnamed.BarCodeScanModeEvent;
import unnamed.BundleShareEvent;
import unnamed.CodeHolder;
import unnamed.ContentHolder;
import unnamed.CountHolder;
import unnamed.EventBusHolder;
import unnamed.HideNativeUIEvent;
import unnamed.LabelPair;
import unnamed.LoginParams;
import unnamed.MessageHolder;
import unnamed.NameHolder;
import unnamed.NamePair;
import unnamed.RegisterParams;
import unnamed.ResetPasswordParams;
import unnamed.SaveInviteNumberEvent;
import unnamed.SavePhotoInformationEvent;
import unnamed.ShowNativeUIEvent;
import unnamed.StatisticsApi;
import unnamed.TitleHolder;
import unnamed.UnityBuildCompletedEvent;
import unnamed.UnityDownloadCompletedEvent;
import unnamed.UnityDownloadProgressEvent;
import unnamed.UnityPlayerLoadedEvent;
import unnamed.UrlHolder;


/***
 * UnityPlugin
 */
public class UIPlugin {
    private static final String TAG = "UIPlugin";

    /**
     * Set to 1 by arTargetFoundMeta, 2 by arTargetLostEnableUntrackingModeMeta and 0 by
     * arTargetLostMeta; it only decides whether an ARBrowse transition event is sent and which
     * lastState it carries.
     */
    private static int state = 0;//识别状态 0未扫到，1找到，2丢失
    /**
     * Names the phase the running duration timer belongs to; the next found or untrack call closes
     * that phase with an ARBrowseSeconds event before the timer is restarted.
     */
    private static int stateData = 0;//上报到后台时的状态 0未扫到，1找到，2丢失
    /**
     * Holds the IED of the previous found or untrack call; arTargetLostMeta does not clear it, so
     * it still names the last target after a loss.
     */
    private static String ied = null;//换图时记录之前扫到的图

    public static void unityPlayerLoaded() {
        ArLog.v(TAG, "unityPlayerLoaded");
        // Uses postSticky rather than post, unlike the other event methods in this class.
        EventBusHolder.mainBus.postSticky(new UnityPlayerLoadedEvent());
    }

    /**
     * Clears the target-lost flag before posting, so subscribers that read SightPlusApplication
     * see the new state; unlike arTargetFoundMeta it records no statistics.
     */
    public static void arTargetFound() {
        ArLog.v(TAG, "arTargetFound");
        SightPlusApplication.setIsARTargetLost(false);
        EventBusHolder.mainBus.post(new ArTargetFoundEvent());
    }

    /**
     * Does the plain found handling, then reports the tracking transition. Example: a first call
     * with state 0 logs ARBrowse with lastState initial and currentState found; stateData is 0 so
     * no duration event is sent; then stateData and state become 1, the timer restarts and ied
     * remembers IED.
     */
    public static void arTargetFoundMeta(String IED) {
        ArLog.v(TAG, "arTargetFound");
        SightPlusApplication.setIsARTargetLost(false);
        EventBusHolder.mainBus.post(new ArTargetFoundEvent());
        //判断状态并记录
        Map map = new HashMap<>();
        map.put("action", "scanVC");
        map.put("label", IED);

        // A repeated found call while already found sends no ARBrowse event; coming from untrack,
        // a different previous target is reported as initial instead of untrack, and a null ied
        // counts as the same target.
        if (state != 1) {
            if (state == 0) {
                map.put("lastState", "initial");
            } else if (state == 2) {
                if (ied != null && !ied.equals(IED)) {
                    map.put("lastState", "initial");
                } else {
                    map.put("lastState", "untrack");
                }
            }
            map.put("currentState", "found");
            StatisticsApi.logEventWithMap(SightPlusApplication.getContext(), "ARBrowse", "click", map);
            MobclickAgent.onEvent(SightPlusApplication.getContext(), "ARBrowse", map);
        }

        // When the target changed, the old target's phase is closed with currentState initial; in
        // the untrack branch the label is switched back to the old ied.
        if (ied != null && !ied.equals(IED)) {
            if (stateData == 2) {
                map.put("label", ied);
                map.put("lastState", "untrack");
                map.put("currentState", "initial");
                // Elapsed time since the last StatisticsApi.startDuration call, in the unit of
                // System.currentTimeMillis, cast to int; a start 2500 ms earlier gives 2500.
                map.put("duration", (int) (System.currentTimeMillis() - StatisticsApi.getStartTime()));
                StatisticsApi.recordEvent(SightPlusApplication.getContext(), "ARBrowseSeconds", "duration", map);
                MobclickAgent.onEventValue(SightPlusApplication.getContext(), "ARBrowseSeconds", map, (int) (System.currentTimeMillis() - StatisticsApi.getStartTime()));
                stateData = 0;
            } else if (stateData == 1) {
                map.put("lastState", "found");
                map.put("currentState", "initial");
                map.put("duration", (int) (System.currentTimeMillis() - StatisticsApi.getStartTime()));
                StatisticsApi.recordEvent(SightPlusApplication.getContext(), "ARBrowseSeconds", "duration", map);
                MobclickAgent.onEventValue(SightPlusApplication.getContext(), "ARBrowseSeconds", map, (int) (System.currentTimeMillis() - StatisticsApi.getStartTime()));
                stateData = 0;
            }
        } else {
            // Same target: only an untrack-to-found phase is closed here; found-to-found sends
            // nothing and the running phase is simply restarted below.
            if (stateData == 2) {
                map.put("lastState", "untrack");
                map.put("currentState", "found");
                map.put("duration", (int) (System.currentTimeMillis() - StatisticsApi.getStartTime()));
                StatisticsApi.recordEvent(SightPlusApplication.getContext(), "ARBrowseSeconds", "duration", map);
                MobclickAgent.onEventValue(SightPlusApplication.getContext(), "ARBrowseSeconds", map, (int) (System.currentTimeMillis() - StatisticsApi.getStartTime()));
            }
        }
        // Whatever branch ran, a new found phase starts now; startDuration has to come after the
        // duration events above, because they read getStartTime.
        stateData = 1;
        StatisticsApi.startDuration();

        // state and ied are updated last because the branches above compare against their previous
        // values.
        state = 1;
        ied = IED;
    }

    public static void arTargetLost() {
        ArLog.v(TAG, "arTargetLost");
        SightPlusApplication.setIsARTargetLost(true);
        EventBusHolder.mainBus.post(new ArTargetLostEvent());
    }

    /**
     * Closes the current phase without checking state, so a call with no earlier found or untrack
     * still sends a duration event, with lastState found when stateData is 0.
     */
    public static void arTargetLostMeta(String IED) {
        ArLog.v(TAG, "arTargetLost");
        SightPlusApplication.setIsARTargetLost(true);
        EventBusHolder.mainBus.post(new ArTargetLostEvent());
        //判断状态并记录
        Map map = new HashMap<>();
        map.put("action", "scanVC");
        map.put("label", IED);
        if (stateData == 2) {
            map.put("lastState", "untrack");
        } else {
            map.put("lastState", "found");
        }
        map.put("currentState", "initial");
        StatisticsApi.recordEvent(SightPlusApplication.getContext(), "ARBrowseSeconds", "duration", map);
        map.put("duration", (int) (System.currentTimeMillis() - StatisticsApi.getStartTime()));
        MobclickAgent.onEventValue(SightPlusApplication.getContext(), "ARBrowseSeconds", map, (int) (System.currentTimeMillis() - StatisticsApi.getStartTime()));
        // Both fields return to 0 and the timer is not restarted, while ied keeps the last target
        // for the next comparison.
        state = 0;
        stateData = 0;
    }

    /**
     * Sets the lost flag as arTargetLost does, but posts ArUntrackingModeEvent instead.
     */
    public static void arTargetLostEnableUntrackingMode() {
        ArLog.v(TAG, "arTargetLostEnableUntrackingMode");
        SightPlusApplication.setIsARTargetLost(true);
        EventBusHolder.mainBus.post(new ArUntrackingModeEvent());
    }

    /**
     * Mirrors arTargetFoundMeta for the untrack phase: ARBrowse is sent only when state is not
     * already 2, and a target change closes the old phase with currentState initial.
     */
    public static void arTargetLostEnableUntrackingModeMeta(String IED) {
        ArLog.v(TAG, "arTargetLostEnableUntrackingMode");
        SightPlusApplication.setIsARTargetLost(true);
        EventBusHolder.mainBus.post(new ArUntrackingModeEvent());
        //判断状态并记录
        Map map = new HashMap<>();
        map.put("action", "scanVC");
        map.put("label", IED);
        if (state != 2) {
            if (state == 0) {
                map.put("lastState", "initial");
            } else if (state == 1) {
                if (ied != null && !ied.equals(IED)) {
                    map.put("lastState", "initial");
                } else {
                    map.put("lastState", "found");
                }
            }
            map.put("currentState", "untrack");
            StatisticsApi.logEventWithMap(SightPlusApplication.getContext(), "ARBrowse", "click", map);
            MobclickAgent.onEvent(SightPlusApplication.getContext(), "ARBrowse", map);
        }

        // On a target change stateData ends at 0 rather than 2, because the assignment of 2 sits
        // only in the same-target branch; a later call therefore sees no running untrack phase.
        if (ied != null && !ied.equals(IED)) {
            if (stateData == 1) {
                map.put("lastState", "found");
                map.put("currentState", "initial");
                StatisticsApi.recordEvent(SightPlusApplication.getContext(), "ARBrowseSeconds", "duration", map);
                map.put("duration", (int) (System.currentTimeMillis() - StatisticsApi.getStartTime()));
                MobclickAgent.onEventValue(SightPlusApplication.getContext(), "ARBrowseSeconds", map, (int) (System.currentTimeMillis() - StatisticsApi.getStartTime()));
                stateData = 0;
            } else if (stateData == 2) {
                map.put("lastState", "untrack");
                map.put("currentState", "initial");
                StatisticsApi.recordEvent(SightPlusApplication.getContext(), "ARBrowseSeconds", "duration", map);
                map.put("duration", (int) (System.currentTimeMillis() - StatisticsApi.getStartTime()));
                MobclickAgent.onEventValue(SightPlusApplication.getContext(), "ARBrowseSeconds", map, (int) (System.currentTimeMillis() - StatisticsApi.getStartTime()));
                stateData = 0;
            }
        } else {
            // Same target: a found-to-untrack phase is closed; untrack-to-untrack sends nothing.
            if (stateData == 1) {
                map.put("lastState", "found");
                map.put("currentState", "untrack");
                StatisticsApi.recordEvent(SightPlusApplication.getContext(), "ARBrowseSeconds", "duration", map);
                map.put("duration", (int) (System.currentTimeMillis() - StatisticsApi.getStartTime()));
                MobclickAgent.onEventValue(SightPlusApplication.getContext(), "ARBrowseSeconds", map, (int) (System.currentTimeMillis() - StatisticsApi.getStartTime()));
            }
            stateData = 2;
        }
        // The duration timer restarts on every call, whichever branch ran.
        StatisticsApi.startDuration();

        ied = IED;
        state = 2;
    }

    /**
     * Only photoID, second, third and fourth reach the AddressInfo event; name and first are
     * ignored.
     */
    public static void startRecording(final String photoID, String name, String first, String second, String third, String fourth) {
        ArLog.d(TAG, "startRecording for android ");
        //AddressInfo是一个定义的对象，里面的属性表示是视频信息。以用自定义类替换用来接收事件
        EventBusHolder.mainBus.post(new AddressInfo(photoID, second, third, fourth));
    }

    /**
     * Stop, pause and resume each post a different class built with null arguments, so subscribers
     * tell the three commands apart by event type alone.
     */
    public static void stopRecording() {
        ArLog.d(TAG, "stopRecording for android ");
        //此对象也是用来传递信息的一个自定义对象
        EventBusHolder.mainBus.post(new ResetPasswordParams(null, null));
    }

    public static void pauseRecording() {
        ArLog.d(TAG, "pauseRecording for android ");
        EventBusHolder.mainBus.post(new LoginParams(null, null));
    }

    public static void resumeRecording() {
        ArLog.d(TAG, "resumeRecording for android ");
        EventBusHolder.mainBus.post(new RegisterParams(null, null));
    }

    public static void captureFailed(String de) {
        ArLog.d(TAG, "captureFailed for android " + de);
        EventBusHolder.mainBus.post(new MessageHolder(de));
        //传递de信息的自定义对象，此对象也是定义的一个简单的数据引用；
        // 今后接收事件的时候，用此对象接收事件传递过来的参数
    }

    //native端生成录制视屏的路径
    public static String getScreenRecordPath(String fname) {
        // Builds a path in the Pictures/SightPlus folder under the external storage root; fname is
        // not used, and the file name is VID_ followed by the current epoch milliseconds and .mp4.
        StringBuilder sbPath = new StringBuilder(Environment.getExternalStorageDirectory().getPath());
        sbPath.append("/Pictures/SightPlus/");
        try {
            File file = new File(sbPath.toString());
            // mkdirs failure is not checked and exceptions are only printed, so the path is
            // returned even if the folder could not be created.
            if (!file.exists()) file.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sbPath.append("VID_" + new Date().getTime());
        sbPath.append(".mp4");
        ArLog.e("getScreenRecordPath", sbPath.toString());
        return sbPath.toString();
    }

    public static void backKeyPressed() {
        ArLog.v(TAG, "backKeyPressed");
        EventBusHolder.mainBus.post(new BackKeyEvent());
    }

    public static void backspaceKeyPressed() {
        ArLog.v(TAG, "backspaceKeyPressed");
        EventBusHolder.mainBus.post(new BackspaceKeyEvent());
    }

    public static void numberKeyPressed(String num) {
        ArLog.v(TAG, "numberKeyPressed " + num);
        // Integer.valueOf throws NumberFormatException for a non-numeric num, and then no event is
        // posted.
        EventBusHolder.mainBus.post(new CountHolder(Integer.valueOf(num)));
    }

    public static void showMessage(String text) {
        ArLog.v(TAG, "showMessage " + text);
        EventBusHolder.mainBus.post(new UrlHolder(text));
    }

    /**
     * Only text is forwarded; bundleID and title appear in neither the log nor the event.
     */
    public static void showBundlePrompt(String bundleID, String title, String text) {
        ArLog.v(TAG, "showBundlePrompt " + text);
        EventBusHolder.mainBus.post(new CodeHolder(text));
    }

    public static void openInAppBrowser(String url) {
        ArLog.v(TAG, "openInAppBrowser " + url);
        EventBusHolder.mainBus.post(new ContentHolder(url));
    }

    public static void openOtherApp(String appName, String appSign) {
        ArLog.v(TAG, "OpenOtherAppEvent " + appName);
        EventBusHolder.mainBus.post(new LabelPair(appName, appSign));
    }

    public static void savePhotoInformation(String screenId, String name, String phone, String province, String city, String address) {
        SavePhotoInformationEvent event = new SavePhotoInformationEvent(screenId, name, phone, province, city, address);
        ArLog.v(TAG, "savePhotoInformation " + event);
        EventBusHolder.mainBus.post(event);
    }

    public static void saveInviteNumber(String number, String name) {
        SaveInviteNumberEvent event = new SaveInviteNumberEvent(number, name);
        ArLog.v(TAG, "saveInviteNumber " + event);
        EventBusHolder.mainBus.post(event);
    }

    /**
     * Marks the target as lost like the tracking-loss methods before switching mode.
     */
    public static void enterBarCodeScanMode() {
        ArLog.d(TAG, "enterBarCodeScanMode");
        SightPlusApplication.setIsARTargetLost(true);
        BarCodeScanModeEvent barCodeScanModeEvent = new BarCodeScanModeEvent();
        EventBusHolder.mainBus.post(barCodeScanModeEvent);
    }

    /**
     * The parameter state hides the static state field here; the tracking state is not touched.
     */
    public static void productVerifyStateChanged(String state, String screenId) {
        ArLog.d(TAG, "productVerifyStateChanged");
        NamePair pair = new NamePair(state, screenId);
        EventBusHolder.mainBus.post(pair);
    }

    public static void hideNativeUI() {
        ArLog.v(TAG, "hideNativeUI");
        EventBusHolder.mainBus.post(new HideNativeUIEvent());
    }

    public static void showNativeUI() {
        ArLog.v(TAG, "showNativeUI");
        EventBusHolder.mainBus.post(new ShowNativeUIEvent());
    }

    public static int getCPUCores() {
        return CPUInfo.getCPUCores();
    }

    public static int getCPUMaxFreq() {
        return CPUInfo.getCPUMaxFreq();
    }

    public static String getPhoneModel() {
        // Manufacturer and model are joined with a single space.
        return String.format("%s %s", android.os.Build.MANUFACTURER, android.os.Build.MODEL);
    }

    /**
     * Reads from the application context of UnityPlayer.currentActivity, so a null activity throws
     * NullPointerException; an unknown package yields null, which both version getters turn into
     * an empty string.
     */
    private static PackageInfo getPackageInfo() {
        final Activity activity = UnityPlayer.currentActivity;
        final Context context = activity.getApplicationContext();

        PackageInfo packageInfo = null;
        final PackageManager manager = context.getPackageManager();
        try {
            packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return packageInfo;
    }

    public static String getVersionName() {
        final PackageInfo packageInfo = getPackageInfo();
        return (packageInfo != null) ? packageInfo.versionName : "";
    }

    public static String getVersionCode() {
        final PackageInfo packageInfo = getPackageInfo();
        // The int versionCode is turned into a string by concatenation, so 42 becomes "42".
        return (packageInfo != null) ? "" + packageInfo.versionCode : "";
    }

    /**
     * Needs UnityPlayer.currentActivity to be set, as getPackageInfo does; a null channel name
     * becomes an empty string.
     */
    public static String getChannelName() {
        final Activity activity = UnityPlayer.currentActivity;
        String name = CampaignChannel.getChannelName(activity.getApplicationContext());
        return (name != null) ? name : "";
    }


    public static void dialPhoneNumber(String number) {
        ArLog.d(TAG, "dialPhoneNumber");
        NameHolder nameHolder = new NameHolder(number);
        EventBusHolder.mainBus.post(nameHolder);
    }

    /**
     * Only the exact string "NotBack" sets the flag to false. Any other value sets it to true, and
     * a null type throws.
     */
    public static void curCameraDeviceType(String type) {

        if (type.equals("NotBack")) {
            SightPlusApplication.setIsBackCamera(false);
        } else {
            SightPlusApplication.setIsBackCamera(true);
        }
    }

    public static void cameraDeviceStartStatus(boolean start) {
        SightPlusApplication.setIsCameraSuccess(start);
    }

    public static void showCacheSize(String cacheSize) {
        ArLog.v(TAG, "cacheSize");
        SightPlusApplication.setCacheSize(cacheSize);
    }

    public static String getDeviceId() {
        // Returns the ANDROID_ID secure setting as given, with no fallback.
        String android_id = Settings.Secure.getString(SightPlusApplication.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return android_id;
    }

    /**
     * attributes is a list of key'value entries joined by ^; a'1^b gives {a=1, b=null}, a'1'2
     * drops the 2, a repeated key keeps its last value, and StringTokenizer skips empty entries,
     * so a^^b gives two keys.
     */
    public static void eventClick(String tag, String action, String attributes, String label, String value) {
        Map attr = new HashMap<>();
        StringTokenizer firstToken = new StringTokenizer(attributes, "^");
        while (firstToken.hasMoreTokens()) {
            StringTokenizer secToken = new StringTokenizer(firstToken.nextToken(), "'");
            // An entry made only of quotes has no token, so nextToken throws
            // NoSuchElementException; a null attributes string fails earlier, in the
            // StringTokenizer constructor.
            String key = secToken.nextToken();
            String mValue = secToken.hasMoreTokens() ? secToken.nextToken() : null;
            attr.put(key, mValue);
        }
        StatisticsApi.logClickEvent(SightPlusApplication.getContext(), tag, action, attr, label, value);
    }

    /**
     * Parses attributes the same way as eventClick; duration is passed through as a string.
     */
    public static void eventDuration(String tag, String action, String attributes, String label, String value, String duration) {
        Map attr = new HashMap<>();
        StringTokenizer firstToken = new StringTokenizer(attributes, "^");
        while (firstToken.hasMoreTokens()) {
            StringTokenizer secToken = new StringTokenizer(firstToken.nextToken(), "'");
            String key = secToken.nextToken();
            String mValue = secToken.hasMoreTokens() ? secToken.nextToken() : null;
            attr.put(key, mValue);
        }
        StatisticsApi.logDurationEvent(SightPlusApplication.getContext(), tag, action, attr, label, value, duration);
    }

    public static void presentAlbum() {
        Intent intent = new Intent(SightPlusApplication.getContext(), GalleryActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SightPlusApplication.getContext().startActivity(intent);
    }

    /**
     * Only comingUp and loading are mapped; a null or unknown key returns an empty string.
     */
    public static String getLocalText(String key) {
        String text = "";
        if (key != null) {
            if (key.equals("comingUp")) {
                text = SightPlusApplication.getContext().getString(R.string.coming_up);
            } else if (key.equals("loading")) {
                text = SightPlusApplication.getContext().getString(R.string.loading);
            }
        }
        return text;
    }

    /**
     * Replaced on every stayTime call; stopNetworkStateJudgment cancels it but leaves the
     * reference set.
     */
    private static Timer timer;
    private static MyTask myTask;
    /**
     * Makes the "9" title post once for a run of high counts; any check that sees four calls or
     * fewer resets it.
     */
    private static boolean isCheck = false;
    /**
     * Flipped on each timer tick, so only every other tick sends a check message.
     */
    private static boolean isSend = false;
    /**
     * Number of updateNetworkStateJudgment calls since it was last zeroed by the timer task or the
     * handler.
     */
    private static int count = 0;

    public static void startNetworkStateJudgment() {
        ArLog.d(TAG, "startNetworkStateJudgment");
        // Sampling starts only when SightPlusApplication.isNetState() is true; otherwise nothing
        // is scheduled and count is never read.
        if (SightPlusApplication.isNetState()) {
            stayTime();
        }
    }

    public static void updateNetworkStateJudgment() {
        count++;
    }

    public static void stopNetworkStateJudgment() {
        ArLog.d(TAG, "stopNetworkStateJudgment");
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Cancels any earlier timer first, so repeated starts do not stack tasks; the first tick comes
     * after 6000 ms, then one every 3000 ms.
     */
    private static void stayTime() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        myTask = new MyTask();
        timer.schedule(myTask, 6000, 3000);
    }

    /**
     * Timeline: at 6 s isSend turns true and a check is sent; at 9 s it turns false and count is
     * zeroed; at 12 s another check reads the calls made since 9 s, so each check covers about one
     * 3 s window.
     */
    static class MyTask extends TimerTask {
        @Override
        public void run() {
            isSend = !isSend;
            if (isSend) {
                Message message = new Message();
                message.what = 100;
                handler.sendMessage(message);
            } else {
                count = 0;
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * initializes this class, and handleMessage runs there rather than on the timer thread.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            TitleHolder titleHolder = null;
            switch (msg.what) {
                // Example: count 0 posts "0", count 3 posts "5", and count 7 posts "9" only if the
                // previous check was not already above 4, so consecutive high checks post nothing
                // more.
                case 100:
                    if (count == 0) {
                        titleHolder = new TitleHolder("0");
                        isCheck = false;
                    } else if (count > 0 && count <= 4) {
                        titleHolder = new TitleHolder("5");
                        isCheck = false;
                    } else if (count > 4) {
                        if (!isCheck) {
                            titleHolder = new TitleHolder("9");
                        }
                        isCheck = true;
                    }
                    break;
                default:
                    break;
            }
            if (titleHolder != null)
                EventBusHolder.mainBus.post(titleHolder);
            // count is zeroed after every check, whether or not a title was posted.
            count = 0;
            super.handleMessage(msg);
        }

    };

    public static String searchFileState(String fileID){
        String fileState = ARDownloadManager.getInstance(SightPlusApplication.getContext()).getFileState(fileID);
        ArLog.d(TAG, "searchFileState fileID:"+fileID+",state="+fileState);
        return fileState;
    }
    /**
     * fileInfo must be a JSON object; optString gives empty strings for a missing url, type, id or
     * fileName, so a task is still added, while invalid JSON is only printed and adds no task.
     */
    public static void startDownloadFile(String fileInfo){
        ArLog.d(TAG, "startDownloadFile json:"+fileInfo);
        try {
            JSONObject json = new JSONObject(fileInfo);
            ARDownloadManager.getInstance(SightPlusApplication.getContext())
                    .addTask(json.optString("url"),json.optString("type"),json.optString("id"),json.optString("fileName"));
        }  catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static String getFileDownloadProgress(String fileID){
        String fileProgress = ARDownloadManager.getInstance(SightPlusApplication.getContext()).getFileDownloadProgress(fileID);
        ArLog.d(TAG, "getFileDownloadProgress fileID:"+fileID+",prg="+fileProgress);
        return fileProgress;
    }
    public static String getFilePath(String fileID){
        String path = ARDownloadManager.getInstance(SightPlusApplication.getContext()).getFilePath(fileID);
        ArLog.d(TAG, "getFilePath fileID:"+fileID+",path="+path);
        return path;
    }
    public static void unityUsingFileAdd(String fileID){
        ArLog.d(TAG, "unityUsingFileAdd fileID:"+fileID);
        ARDownloadManager.getInstance(SightPlusApplication.getContext()).addUnityUsingFile(fileID);
    }
    public static void unityUsingFileDel(String fileID){
        ArLog.d(TAG, "unityUsingFileDel fileID:"+fileID);
        ARDownloadManager.getInstance(SightPlusApplication.getContext()).delUnityUsingFile(fileID);
    }
    public static String nativeGetIeIdFilesArrayWithIeId(String ieid){
        ArLog.d(TAG, "nativeGetIeIdFilesArrayWithIeId ieid:"+ieid);
        return "";
    }
    public static void nativeUpdataIeIdFiles(String ieid,String jsonArray){
        ArLog.d(TAG, "nativeUpdataIeIdFiles ieid:"+ieid+",fileJson:"+jsonArray);
    }
    /**
     * progress stays a string as received; it is not parsed before posting.
     */
    public static void unityDownLoadProgressCallBack(String ieid,String progress){
        ArLog.d(TAG, "unityDownLoadProgressCallBack,ieID="+ieid+",progress="+progress);
        UnityDownloadProgressEvent event = new UnityDownloadProgressEvent(ieid,progress);
        EventBusHolder.mainBus.post(event);
    }
    public static void unityDownLoadCompletedCallBack(String ieid,String isSuccess){
        ArLog.d(TAG, "unityDownLoadCompletedCallBack,ieID="+ieid+",success="+isSuccess);
        UnityDownloadCompletedEvent event = new UnityDownloadCompletedEvent(ieid,isSuccess);
        EventBusHolder.mainBus.post(event);
    }
    public static void unityBuildCompletedCallBack(String ieid,String alertMessage){
        ArLog.d(TAG, "unityBuildCompletedCallBack,ieID="+ieid);
        UnityBuildCompletedEvent event = new UnityBuildCompletedEvent(ieid,alertMessage);
        EventBusHolder.mainBus.post(event);
    }

    public static void bundleShare(String tag, String title, String content, String thumbUrl, String url){
        ArLog.d(TAG, "bundleShare,tag="+tag+",title="+title+",content="+content+",url="+url+"，thumb_url="+thumbUrl);
        // The event constructor takes url before thumbUrl, the reverse of this method's parameter
        // order.
        BundleShareEvent event = new BundleShareEvent(tag, title, content, url, thumbUrl);
        EventBusHolder.mainBus.post(event);
    }
}
