/*
 * Collects device logs into one file on external storage and uploads it through the Qiniu upload
 * manager. startLogcat must run first: it clears any old file, turns on ArLog debugging, starts a
 * logcat process writing to that path and sets SightPlusApplication.showLogupload.
 * uploadLogcatFile then appends a device and user header with masked identifiers and uploads the
 * file under a unique key. The completion callback clears the flag and, only on success, deletes
 * the file and hides the settings upload entry.
 */
package cn.garretix.sightplus.general.utils;

import android.os.Build;
import android.view.View;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;
import com.calletix.weldevo.commonframe.base.BaseActivity;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

import unnamed.AppInfoUtil;
import unnamed.FileHasher;
import unnamed.StringUtil;
import unnamed.UploadTokenUtil;

public class LogcatUtils {
    public static final String file_path = "/mnt/sdcard/logcat.log";

    /**
     * A zero-length file counts as absent, so a capture that has logged nothing yet is reported as
     * not available.
     */
    public static boolean isLogcatFileExist(){
        File logcat_log = new File(file_path);
        return logcat_log.exists() && logcat_log.length() > 0;
    }

    /*写入机器信息及其它基础数据*/
    private static void writeInfo(String uid, String phone, String token, String imei, String ver_code){
        StringBuffer info = new StringBuffer();
        info.append("\r\n\r\n\r\n*******************************************");
        info.append("\r\n" + "BRAND:" + Build.BRAND);
        info.append("\r\n" + "MODEL:" + Build.MODEL);
        info.append("\r\n" + "PRODUCT:" + Build.PRODUCT);
        info.append("\r\n" + "SDK_INT:" + Build.VERSION.SDK_INT);
        info.append("\r\n" + "OS_NAME:" + System.getProperty("os.name"));
        info.append("\r\n" + "OS_VER:" + System.getProperty("os.version"));
        info.append("\r\n" + "OS_ARCH:" + System.getProperty("os.arch"));
        info.append("\r\n" + "APP_VER:" + ver_code);
        info.append("\r\n" + "IMEI:" + mask(imei));
        info.append("\r\n" + "UID:" + uid);
        info.append("\r\n" + "PHONE:" + mask(phone));
        // Only records whether a token exists; its value never reaches the file.
        info.append("\r\n" + "TOKEN:" + (StringUtil.isEmpty(token) ? "" : "******"));
        info.append("\r\n\r\n\r\n*******************************************");
        FileHasher.appendToFile(file_path, info.toString());
    }

    private static String mask(String value) {
        if (StringUtil.isEmpty(value)) {
            return "";
        }
        // Values of four characters or fewer are fully starred; longer ones keep their last four,
        // e.g. an 11-character phone number becomes seven stars plus its final four digits.
        int keep = value.length() > 4 ? 4 : 0;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length() - keep; i++) {
            sb.append('*');
        }
        return sb.append(value.substring(value.length() - keep)).toString();
    }

    public static void uploadLogcatFile(final BaseActivity activity){
        activity.baseHelper().showLoading();

        String uid = ((SightPlusApplication)activity.getApplication()).user().getUid();
        // The fallback name is used both in the header and in the upload key.
        uid = StringUtil.isEmpty(uid) ? "guest" : uid;

        // Appended to the end of the same file logcat is writing, so the header is part of what
        // gets uploaded.
        writeInfo(uid, ((SightPlusApplication)activity.getApplication()).user().getPhone(), ((SightPlusApplication)activity.getApplication()).user().getToken(), AppInfoUtil.getImei(activity), SightPlusApplication.version);

        // The millisecond timestamp keeps repeated uploads from one user on distinct keys, e.g.
        // "sp_android_guest_<millis>.log".
        String logFileKey = "sp_android_" + uid + "_" + System.currentTimeMillis() + ".log";

        UploadOptions opts = new UploadOptions(null, null, false,
                null,  null);

        QiniuManager.getInstance().getUploadManager().put(file_path, logFileKey, UploadTokenUtil.getUploadToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // Loading is hidden and the flag cleared whether or not the upload succeeded.
                activity.baseHelper().hideLoading();
                SightPlusApplication.showLogupload = false;
                if (info.isOK()) {
                    uploadSuccessful(activity);
                } else {
                    activity.baseHelper().showToast("跟踪日志上传失败~");
                }
            }
        }, opts);
    }

    private static void deleteLogFile(){
        File logcat_log = new File(file_path);
        if (logcat_log.exists()){
            logcat_log.delete();
        }
    }

    private static void uploadSuccessful(BaseActivity activity){
        activity.baseHelper().showToast("跟踪日志上传成功~");
        // The file is removed only after a successful upload, so a failed one leaves it in place
        // for another try.
        deleteLogFile();
        // Not every calling activity contains this view, so it is hidden only when found.
        if (activity.findViewById(R.id.settings_upload_log) != null) {
            activity.findViewById(R.id.settings_upload_log).setVisibility(View.GONE);
        }
    }

    public static void startLogcat(){
        ArLog.sDebug = true;
        // Clears the previous capture so logcat starts a fresh file.
        deleteLogFile();
        try {
            Runtime.getRuntime().exec("logcat -f " + file_path);
            // The flag is set only when starting the process did not throw.
            SightPlusApplication.showLogupload = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
