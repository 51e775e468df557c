package cn.garretix.sightplus.UI.Me;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.ResponseModel.AppVersionResponse;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.play.ShareComplete;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.FileUtils;
import cn.garretix.sightplus.general.utils.LogcatUtils;
import cn.garretix.sightplus.general.utils.StatusBarUtil;
import cn.garretix.sightplus.general.utils.Toaster;
import cn.garretix.sightplus.general.utils.UpdateChecker;
import cn.garretix.sightplus.general.widget.ItemSettingGroup;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.shuyu.gsyvideoplayer.utils.StorageUtils;
import com.calletix.weldevo.commonframe.base.BaseModel;
import com.calletix.weldevo.commonframe.general.widget.swipebacklayout.SwipeBackActivity;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.Callable;

import unnamed.ActionSheetDialog;
import unnamed.AppVersionPresenter;
import unnamed.EventBusHolder;
import com.bumptech.glide.Glide;
import org.aspectj.lang.JoinPoint;
import unnamed.JoinPointFactory;
import android.support.v7.app.AlertDialog;
import unnamed.NetworkTypeUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.SafeAspectBinding;
import unnamed.SimpleCallbacks;

/**
 * Hosts the settings list. Every item shares one click listener, and the activity is also the
 * version-check callback target.
 */
public class SettingsActivity extends SwipeBackActivity implements SimpleCallbacks.SimpleListener {

    /**
     * Built at field initialisation, so it holds this activity before onCreate runs.
     */
    private View.OnClickListener clickListener = new SettingsItemClickListener(this);
    SightPlusApplication.UserInfo userInfo;
    private IUnreadCountCallback unreadCountCallback;
    private Thread workerThread;
    private TextView versionText;
    private ItemSettingGroup accountGroup, cacheGroup, extrasGroup;
    ItemSettingGroup feedbackGroup;
    private ItemSettingGroup recommendGroup, aboutGroup, noticeGroup, checkUpdateGroup;
    UpdateChecker updateChecker;

    /**
     * Reports back through onSuccess2 or onFailure. The update row is only enabled once onSuccess2
     * has set updateChecker.
     */
    private AppVersionPresenter presenter = new AppVersionPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.half_trans);
        StatusBarUtil.StatusBarLightMode(this);
        this.setContentView(R.layout.activity_settings);
        EventBusHolder.mainBus.register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        baseHelper().setTitle(getString(R.string.setting));

        accountGroup = (ItemSettingGroup) findViewById(R.id.rl_account);
        cacheGroup = (ItemSettingGroup) findViewById(R.id.settings_cache);
        extrasGroup = (ItemSettingGroup) findViewById(R.id.settings_extras);
        feedbackGroup = (ItemSettingGroup) findViewById(R.id.settings_feedback);
        recommendGroup = (ItemSettingGroup) findViewById(R.id.settings_recommend);
        aboutGroup = (ItemSettingGroup) findViewById(R.id.settings_about);
        noticeGroup = (ItemSettingGroup) findViewById(R.id.settings_notice);
        checkUpdateGroup = (ItemSettingGroup) findViewById(R.id.settings_check_update);

        // Long-press on the feedback row offers log tracking. Returning false lets the normal
        // click still fire.
        feedbackGroup.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showLogTrackingDialog();
                return false;
            }
        });
        // Long-press on the extras row offers the old capture mode. Returning false lets the
        // normal click still fire.
        extrasGroup.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showCaptureOld();
                return false;
            }
        });
        versionText = (TextView) findViewById(R.id.setting_version);

        // userInfo must be set before the account row's click handler reads its token.
        userInfo = ((SightPlusApplication) getApplication()).user();
        refreshCacheSize();

        PackageManager manager = getPackageManager();
        String versionName = "";
        // If the package lookup fails, the version stays "" and the label shows only the prefix.
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException exception) {
        }
        versionText.setText(getString(R.string.current_version) + versionName);
        // The user info also records this version, including an empty one.
        userInfo.setVersion(versionName);

        accountGroup.setOnClickListener(clickListener);
        cacheGroup.setOnClickListener(clickListener);
        extrasGroup.setOnClickListener(clickListener);
        feedbackGroup.setOnClickListener(clickListener);
        aboutGroup.setOnClickListener(clickListener);
        recommendGroup.setOnClickListener(clickListener);
        noticeGroup.setOnClickListener(clickListener);
        checkUpdateGroup.setOnClickListener(clickListener);

        // With no token the row says "not logged in". Otherwise the description is cleared.
        if (TextUtils.isEmpty(userInfo.getToken())) {
            accountGroup.setRight_des(getString(R.string.not_login));
        } else {
            accountGroup.setRight_des("");

        }
        // The upload-log row stays hidden unless the application flag enables it.
        if (SightPlusApplication.showLogupload) {
            findViewById(R.id.settings_upload_log).setOnClickListener(clickListener);
            findViewById(R.id.settings_upload_log).setVisibility(View.VISIBLE);
        }
        initUnreadCount();

        // The arrow is hidden until a newer version is reported, and onSuccess2 turns it back on.
        checkUpdateGroup.setRightArrowVisible(false);
        checkUpdateGroup.setRightArrowResourceId(R.drawable.check_update);
        presenter.checkVersion();
    }

    /**
     * Asks the feedback service how many replies are unread and lights the red dot when the count
     * is above zero.
     */
    private void initUnreadCount() {
        // The callback is kept in a field so onDestroy can drop the reference.
        unreadCountCallback = new IUnreadCountCallback() {
            @Override
            public void onSuccess(final int count) {
                ArLog.d("FeedbackAPI", "FeedbackAPI:onSuccess->" + count);
                // A count of zero or less leaves the dot as it is; it is never cleared here.
                if (count > 0) {
                    // The callback thread is not guaranteed to be the UI thread, so the view
                    // change is posted.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            feedbackGroup.setNoticeRedVisible(true);
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String message) {
                ArLog.d("FeedbackAPI", "FeedbackAPI:onError->" + code);
            }
        };
        FeedbackAPI.getFeedbackUnreadCount(unreadCountCallback);
    }

    final void uploadLog() {
        LogcatUtils.uploadLogcatFile(this);
    }

    /**
     * Explains log tracking to the user. Confirming starts logcat capture, and the upload row
     * later sends the captured file.
     */
    private void showLogTrackingDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage("开启日志跟踪功能可以更为有效的帮助开发人员定位和解决您遇到的问题，点击\"确定\"按钮开始日志跟踪，然后您可以重复您出问题的步骤，操作完后回到这里点击\"上传日志\"完成全部操作");
        dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
        dialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogcatUtils.startLogcat();
                dialog.dismiss();
                dialog.cancel();
            }
        });
        dialogBuilder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key opens the same dialog as a long-press on feedback. The key is
        // still passed on to the superclass.
        switch (keyCode){
            case KeyEvent.KEYCODE_MENU:
                showLogTrackingDialog();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private static JoinPoint.StaticPart showCaptureOldJoinPoint;

    static {
        initJoinPoints();
    }

    private void showCaptureOld() {
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(showCaptureOldJoinPoint, this, this);
        showCaptureOldAround(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint)joinPoint);
    }

    /**
     * Any throwable from the dialog is logged with the aspect's tag and swallowed, so the
     * long-press never crashes the screen.
     */
    private static final Object showCaptureOldAround(SettingsActivity activity, JoinPoint joinPoint, SafeAspectBinding safeAspectBinding, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            showCaptureOldDialog(activity, proceedingJoinPoint);
        } catch (Throwable throwable) {
            ArLog.w(safeAspectBinding.logTag, safeAspectBinding.getStackTrace(throwable));
        }
        return null;
    }

    /**
     * Closing stores is_open_capture_old=false. Opening stores true and also clears section_open.
     */
    private static final void showCaptureOldDialog(SettingsActivity activity, JoinPoint joinPoint) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setMessage("是否启用旧版本拍摄功能（注意：开启该功能后将不能继续使用拍摄新特性）");
        dialogBuilder.setNegativeButton(activity.getString(R.string.close), new CaptureOldCloseListener(activity));
        dialogBuilder.setPositiveButton(activity.getString(R.string.open), new CaptureOldOpenListener(activity));
        dialogBuilder.create().show();
    }

    /**
     * Asks for confirmation before wiping the caches. Cancel only dismisses the sheet.
     */
    final void showClearCacheDialog() {
        final ActionSheetDialog dialog = new ActionSheetDialog.ActionSheetDialogBuilder(this)
                .setContentViewId(R.layout.dialog_clean_cache)
                .createAndShow();
        dialog.setClickListener(R.id.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCache();
                dialog.dismiss();
            }
        });
        dialog.setClickListener(R.id.cancell, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * File deletion runs on the IO scheduler with no observer. The UI is reset to zero right away,
     * without waiting for the deletion to finish or succeed.
     */
    private void clearCache() {
        try {
            Flowable.fromCallable(new Callable() {
                @Override
                public Object call() throws Exception {
                    return clearCacheFiles();
                }

                public Boolean clearCacheFiles() throws Exception {
                    // Clears the image loader's disk cache first, then the app's picture folders
                    // and the video player's cache directory.
                    Glide.get(SettingsActivity.this).clearDiskCache();
                    File file;
                    // External storage is used when mounted; otherwise the app cache directory is
                    // the base for the same relative paths.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        file = Environment.getExternalStorageDirectory();
                    } else {
                        file = getCacheDir();
                    }
                    FileUtils.deleteDirectory(new File(file.getAbsolutePath() + "/Pictures/SightPlus/edit_video/"));
                    FileUtils.deleteDirectory(new File(file.getAbsolutePath() + "/Pictures/SightPlus/avatar/"));
                    FileUtils.deleteDirectory(StorageUtils.getIndividualCacheDirectory(SettingsActivity.this));
                    return true;
                }
            }).subscribeOn(Schedulers.io()).subscribe();
            // This flag tells other screens that cached content is gone.
            SightPlusApplication.getApplication().needUpdateByClearCache = true;
            SightPlusApplication.setCacheSize("0");
            // The label is set without recounting, so it shows "0.00M" even if some deletes
            // failed.
            cacheGroup.setRight_des("0.00M");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Sums the image cache, the video player's cache, and the edit-video and avatar folders (what
     * clearCache deletes), all in bytes. Any exception leaves the previous label in place.
     */
    private void refreshCacheSize() {

        try {

            long imageManagerDisk = FileUtils.getFolderSize(new File(getCacheDir()
                    + "/image_manager_disk_cache"));
            // These paths always use external storage, even when clearCache fell back to the cache
            // directory.
            String editVideoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/SightPlus/edit_video";
            String avatarPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/SightPlus/avatar";
            long edtiVideoCache = FileUtils.getFolderSize(new File(editVideoPath));
            long avatarCache = FileUtils.getFolderSize(new File(avatarPath));

            String size = formatSize(imageManagerDisk + FileUtils.getFolderSize(StorageUtils.getIndividualCacheDirectory(getApplicationContext())) + edtiVideoCache + avatarCache);
            cacheGroup.setRight_des(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a byte count into a string with the "M" suffix. Values up to 1024 bytes show "0.00M",
     * and 2048 bytes gives 0.0019… which shows "0.00M".
     */
    private String formatSize(long size) {
        String unit = "M";
        int count = 0;
        double unitEntity = size;
        // Each division moves up one 1024 step. For example, 3145728 bytes leaves 3.0 with count
        // 2.
        while (unitEntity > 1024 && unitEntity != 0) {//大于1K就以上一级单位来表示
            unitEntity = unitEntity / 1024;
            count++;
        }
        // Count 2 is left as is and gives "3.0M". Count 3 is scaled back to megabytes, so 1.5 ×
        // 1024³ bytes gives "1536.0M".
        switch (count) {
            case 0:
                unitEntity = 0;
                return "0.00" + unit;
            case 1:
                unitEntity = unitEntity / 1024;

                break;
            case 3:
                unitEntity = unitEntity * 1024;

                break;
            case 4:
                unitEntity = unitEntity * 1024 * 1024;
                break;
        }
        // The result is cut, not rounded, to at most two decimals: 3.14159 becomes "3.14" and 3.0
        // stays "3.0".
        String sizeValue = Double.toString(unitEntity);
        int pointIndex = sizeValue.indexOf('.');
        if (pointIndex != -1) {
            if (pointIndex + 3 < sizeValue.length()) {
                sizeValue = sizeValue.substring(0, sizeValue.indexOf('.') + 3);//截取后两位
            }
        }
        return sizeValue + unit;
    }

    /**
     * Rechecked on every resume because the account screen can change password or phone status.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshNoticeRedDot();
    }

    private void refreshNoticeRedDot() {
        SightPlusApplication.UserInfo userInfo = ((SightPlusApplication) getApplication()).user();
        String user_token = userInfo.getToken();
        String pwdState = userInfo.getPwdStatus();
        String hasPhone = userInfo.getMobileStatus();
        // The dot is shown only for a logged-in user whose password status is not "0" or whose
        // mobile status is not "1".
        if (!TextUtils.isEmpty(user_token) && (!"0".equals(pwdState) || !"1".equals(hasPhone))) {
            accountGroup.setNoticeRedVisible(true);
        } else {
            accountGroup.setNoticeRedVisible(false);
        }

    }


    private static JoinPoint.StaticPart checkUpdateJoinPoint;

    final void checkUpdate() {
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(checkUpdateJoinPoint, this, this);
        checkUpdateAround(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint)joinPoint);
    }

    /**
     * Any failure while checking for updates is logged and swallowed.
     */
    private static final Object checkUpdateAround(SettingsActivity activity, JoinPoint joinPoint, SafeAspectBinding safeAspectBinding, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            runCheckUpdate(activity, proceedingJoinPoint);
        } catch (Throwable throwable) {
            ArLog.w(safeAspectBinding.logTag, safeAspectBinding.getStackTrace(throwable));
        }
        return null;
    }

    private static final void runCheckUpdate(SettingsActivity activity, JoinPoint joinPoint) {
        // The description stays shown while no update is available
        if (activity.checkUpdateGroup.isRightDesVisible() == 0) {
            return;
        }
        // On Wi-Fi the download link opens directly. Otherwise the user must first confirm the
        // mobile-data warning.
        if (NetworkTypeUtils.isWifiConnected(activity)) {
            // updateChecker is null until the version request succeeds, and then the tap does
            // nothing.
            if (activity.updateChecker != null) {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(activity.updateChecker.getUpdateInfo().getUrl())));
            }
        } else {
            ActionSheetDialog dialog = new ActionSheetDialog.ActionSheetDialogBuilder(activity)
                    .setContentViewId(R.layout.dialog_common)
                    .setText(R.id.dialog_des, activity.getString(R.string.net_check_warnning))
                    .setText(R.id.cancell, activity.getString(R.string.cancel))
                    .setText(R.id.confirm, activity.getString(R.string.download_otherwise))
                    .createAndShow();
            dialog.setClickListener(R.id.cancell, new UpdateCancelListener(activity, dialog));
            dialog.setClickListener(R.id.confirm, new UpdateConfirmListener(activity, dialog));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 111 is the login screen, which may return RESULT_OK or 1. After a successful
        // login the user goes straight to the account screen.
        if (requestCode == 111 && (resultCode == RESULT_OK || resultCode == 1)) {
            userInfo = ((SightPlusApplication) getApplication()).user();
            // An empty token means the login was abandoned, and the row is left unchanged.
            if (userInfo != null && userInfo.getToken().length() > 0) {
                accountGroup.setRight_des("");
                startActivityForResult(new Intent(this, SettingsAccountActivity.class), 222);
            }

        } else if (requestCode == 222 && resultCode == RESULT_OK) {
            this.finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHolder.mainBus.unregister(this);
        if (workerThread != null) {
            workerThread = null;
        }
        if (unreadCountCallback != null) {
            unreadCountCallback = null;
        }
    }

    /**
     * Stores the version info on the application and reveals the update arrow only when a newer
     * version is needed.
     */
    @Override
    public void onSuccess2(BaseModel model) {
        if (model != null) {
            try {
                // A model of another type throws ClassCastException here, which is caught and
                // leaves the row unchanged.
                AppVersionResponse response = (AppVersionResponse) model;
                AppVersionResponse.AppVersionInfo appVersionInfo = response.result;
                ((SightPlusApplication) getApplication()).setAppVersion(appVersionInfo);
                UpdateChecker checker = new UpdateChecker(this,appVersionInfo);
                if (checker.settingNeedUpdate()) {
                    checkUpdateGroup.setRightArrowVisible(true);
                    checkUpdateGroup.setRightDesVisible(false);
                }
                // Assigned even when no update is needed. The visible description then blocks
                // runCheckUpdate.
                updateChecker = checker;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * On failure the row shows its description without an arrow, which keeps taps on it inert.
     */
    @Override
    public void onFailure(BaseModel model) {
        checkUpdateGroup.setRightArrowVisible(false);
        checkUpdateGroup.setRightDesVisible(true);
    }

    private static JoinPoint.StaticPart shareCompleteJoinPoint;

    /**
     * The signatures and numbers given here are kept as they stand. Changing the advised methods
     * means updating them too.
     */
    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("SettingsActivity.java", SettingsActivity.class);
        showCaptureOldJoinPoint = factory.makeStaticPart("method-execution", factory.makeMethodSig("2", "showCaptureOld", "cn.garretix.sightplus.UI.Me.SettingsActivity", "", "", "", "void"), 210);
        checkUpdateJoinPoint = factory.makeStaticPart("method-execution", factory.makeMethodSig("2", "checkUpdate", "cn.garretix.sightplus.UI.Me.SettingsActivity", "", "", "", "void"), 376);
        shareCompleteJoinPoint = factory.makeStaticPart("method-execution", factory.makeMethodSig("1", "onEventMainThread", "cn.garretix.sightplus.UI.Me.SettingsActivity", "cn.garretix.sightplus.domain.play.ShareComplete", "event", "", "void"), 499);
    }

    /**
     * Share results from the recommend dialog arrive here and are shown as a toast.
     */
    public void onEventMainThread(final ShareComplete event) {
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(shareCompleteJoinPoint, this, this, event);
        shareCompleteAround(this, event, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint)joinPoint);
    }

    private static final Object shareCompleteAround(SettingsActivity activity, ShareComplete complete, JoinPoint joinPoint, SafeAspectBinding safeAspectBinding, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            // The event is read back from the join point's first argument rather than from the
            // parameter.
            showShareResultToast(activity, (ShareComplete)proceedingJoinPoint.getArgs()[0], proceedingJoinPoint);
        } catch (Throwable throwable) {
            ArLog.w(safeAspectBinding.logTag, safeAspectBinding.getStackTrace(throwable));
        }
        return null;
    }

    private static final void showShareResultToast(SettingsActivity activity, ShareComplete event, JoinPoint joinPoint) {
        // A null event shows nothing.
        if (null != event) {
            if (event.success) {
                Toaster.showCustomToast(activity, activity.getString(R.string.msg_share_success));
            } else {
                Toaster.showCustomToast(activity, activity.getString(R.string.msg_share_failed));
            }
        }
    }

}
