/*
 * Drives the bottom bar of a video-recording screen: a record button, a gallery button, a
 * scene-entry button and a ring that shows progress. Clicks reach dispatchClick through a click
 * aspect. The record path checks storage and audio permissions, starts recording through
 * ARRecordHelper, selects the button and builds a 15-second TimerCountDown, which onCaptureStart
 * later starts and whose ticks fill the ring. onCaptureStop then discards short clips, or keeps
 * them, adds the path to recordedVideos and opens the preview gallery. setPausePercent,
 * setSceneEntrySrc and the tracking methods each build a join point and run their body inside an
 * advice that logs any Throwable instead of throwing it.
 */
package unnamed;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;

import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.general.utils.ARRecordHelper;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.DataTrackConstants;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.PermissionActivity;
import cn.garretix.sightplus.general.utils.Toaster;
import cn.garretix.sightplus.general.widget.RingProgressView;
import cn.garretix.sightplus.util.SPMP4MetaDataUtils;

import com.miya.app.R;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;

/**
 * The fragment is its own click listener. bindViews registers it on all three buttons, and every
 * click goes through onClick.
 */
public class SceneRecordFragment extends BaseFragment implements View.OnClickListener {
    // Static join point parts for the advised methods, filled by initJoinPoints()
    private static JoinPoint.StaticPart setSceneEntrySrcPart;
    private static JoinPoint.StaticPart onClickPart;
    private static JoinPoint.StaticPart setPausePercentPart;
    private static JoinPoint.StaticPart trackAlbumButtonClickPart;
    private static JoinPoint.StaticPart trackRecordFailedPart;
    private static JoinPoint.StaticPart trackRecordSuccessPart;

    /**
     * Set from outside. The record paths check it for null before use.
     */
    public ShowFragment recordController;
    private String logTag = SceneRecordFragment.class.getSimpleName();
    private ImageButton sceneEntryButton;
    /**
     * Static, so it is shared by every instance. onResume refreshes the gallery thumbnail once
     * when it is true and then clears it.
     */
    public static boolean reloadGallery = false;
    /**
     * Read right after checkWriteStoragePermission. A request that is still pending leaves the old
     * value, so the first tap without the permission shows the settings dialog.
     */
    private boolean hasStoragePermission;
    /**
     * Built by startRecordTimer and started by onCaptureStart. The capture callbacks expect it to
     * exist once a recording has begun.
     */
    private TimerCountDown recordTimer;
    private CircleImageView galleryIcon;
    /**
     * The latest timer progress, written on every tick and pushed to the ring by setPausePercent.
     */
    public float pausePercent;
    /**
     * A value of 1 shows sceneEntryButton and any other value hides it. The rule is re-applied in
     * bindViews, onHiddenChanged, resetRecordUi, when the timer finishes and when a capture stops.
     */
    public int sceneEntryMode;
    private RingProgressView ringProgress;
    private ImageButton recordButton;
    private View galleryButton;
    /**
     * Chooses the painter or the content drawable for sceneEntryButton. It can be set before the
     * views exist, and bindViews applies it later.
     */
    private boolean painterMode;
    /**
     * Cleared when a recording is started from the button and set when the selected button stops
     * it. onCaptureStop reads it to decide whether a clip under 3000 ms is deleted.
     */
    private boolean stoppedByUser = false;

    /**
     * Static and shared by every instance. Each saved clip is appended and the whole list is then
     * reversed: starting from [a], adding b gives [b, a], and adding c gives [c, a, b].
     */
    public static ArrayList<String> recordedVideos = new ArrayList<>();

    static {
        // Runs once at class load, so every static part exists before any advised method builds a
        // join point from it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("SceneRecordFragment.java", SceneRecordFragment.class);
        // Each part describes one method execution: modifier string, method name, declaring type,
        // parameter types, parameter names, exception types and return type.
        setSceneEntrySrcPart = factory.makeStaticPart("method-execution",
                factory.makeMethodSignature("1", "setSceneEntrySrc", "cn.garretix.sightplus.fragment.SceneRecordFragment",
                "boolean", "flag", "", "void"), 132);
        onClickPart = factory.makeStaticPart("method-execution",
                factory.makeMethodSignature("1", "onClick", "cn.garretix.sightplus.fragment.SceneRecordFragment",
                "android.view.View", "v", "", "void"), 218);
        setPausePercentPart = factory.makeStaticPart("method-execution",
                factory.makeMethodSignature("1", "setPausePercent", "cn.garretix.sightplus.fragment.SceneRecordFragment",
                "", "", "", "void"), 267);
        trackAlbumButtonClickPart = factory.makeStaticPart("method-execution",
                factory.makeMethodSignature("2", "trackAlbumButtonClick",
                "cn.garretix.sightplus.fragment.SceneRecordFragment", "", "", "", "void"), 275);
        trackRecordFailedPart = factory.makeStaticPart("method-execution",
                factory.makeMethodSignature("2", "trackRecordFailed", "cn.garretix.sightplus.fragment.SceneRecordFragment",
                "java.lang.String", "ieId", "", "void"), 608);
        trackRecordSuccessPart = factory.makeStaticPart("method-execution",
                factory.makeMethodSignature("2", "trackRecordSuccess", "cn.garretix.sightplus.fragment.SceneRecordFragment",
                "java.lang.String", "ieId", "", "void"), 625);
    }

    public void setPausePercent() {
        // The join point carries only this fragment, because the method takes no arguments.
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(setPausePercentPart, this, this);
        setPausePercentAdvice(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void setPausePercentBody(SceneRecordFragment fragment, JoinPoint joinPoint) {
        // If ringProgress is still null because bindViews has not run, the NullPointerException is
        // caught and logged by the advice.
        fragment.ringProgress.setPausePercent(fragment.pausePercent);
    }

    // Runs the body under SafeAspect: a Throwable is logged instead of thrown
    private static final Object setPausePercentAdvice(SceneRecordFragment fragment, JoinPoint joinPoint,
            SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            setPausePercentBody(fragment, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(e));
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with a null parent means the layout's root gets no layout params from a
        // container.
        return inflater.inflate(R.layout.layout_scene_record, null);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Returning null leaves transitions to the fragment manager's default handling.
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView only returns the inflated layout after onCreateView, so the views are bound here
        // and not earlier.
        bindViews(getView());
    }

    private void bindViews(View contentView) {
        sceneEntryButton = (ImageButton) contentView.findViewById(R.id.btnSceneEntry);
        sceneEntryButton.setOnClickListener(this);
        contentView.findViewById(R.id.btnGallery).setOnClickListener(this);
        ringProgress = (RingProgressView) contentView.findViewById(R.id.ringProgressView);
        recordButton = (ImageButton) contentView.findViewById(R.id.btnRecord);
        recordButton.setOnClickListener(this);

        // Applies the sceneEntryMode and painterMode values that may have been set before the
        // views existed.
        if (sceneEntryMode == 1) {
            sceneEntryButton.setVisibility(View.VISIBLE);
        } else {
            sceneEntryButton.setVisibility(View.GONE);
        }

        if (painterMode) {
            sceneEntryButton.setImageResource(R.drawable.ar_painter);
        } else {
            sceneEntryButton.setImageResource(R.drawable.ar_content);
        }

        galleryIcon = (CircleImageView) getView().findViewById(R.id.ivGallery);
        galleryButton = getView().findViewById(R.id.btnGallery);
        // Needs getActivity, which is available here because the activity has been created.
        refreshGalleryIcon();
    }

    public void setSceneEntrySrc(boolean painterMode) {
        // The flag is boxed into the join point's arguments, and the advice reads it back from
        // there.
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(setSceneEntrySrcPart, this, this,
                Conversions.booleanObject(painterMode));
        setSceneEntrySrcAdvice(this, painterMode, joinPoint, SafeAspectBinding.aspectOf(),
                (ProceedingJoinPoint) joinPoint);
    }

    private static final void setSceneEntrySrcBody(SceneRecordFragment fragment, boolean painterMode,
            JoinPoint joinPoint) {
        fragment.painterMode = painterMode;
        // The null check lets this run before bindViews. The stored painterMode is then applied
        // when the views are bound.
        if (fragment.sceneEntryButton != null) {
            if (painterMode) {
                fragment.sceneEntryButton.setImageResource(R.drawable.ar_painter);
            } else {
                fragment.sceneEntryButton.setImageResource(R.drawable.ar_content);
            }
        }
    }

    private static final Object setSceneEntrySrcAdvice(SceneRecordFragment fragment, boolean painterMode,
            JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            // Unboxes args[0], so the body receives the value held by the join point rather than
            // the method parameter.
            setSceneEntrySrcBody(fragment, Conversions.booleanValue(proceedingJoinPoint.getArgs()[0]),
                    proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(e));
        }
        return null;
    }

    private void refreshGalleryIcon() {
        SightPlusApplication application = (SightPlusApplication) getActivity().getApplication();
        // The last path is treated as the newest. For example, with ["a", "b"], "b" becomes the
        // thumbnail and is passed to updateAlbum. An empty list clears the icon.
        ArrayList<String> paths = application.getGalleryInfo();
        if (paths.size() > 0) {
            String path = paths.get(paths.size() - 1);
            // 展示最新的缩略图
            ARRecordHelper.showGalleryIcon(getActivity(), path, galleryIcon);
            //更新相册
            ARRecordHelper.updateAlbum(path);
        } else {
            ARRecordHelper.clearGalleryIcon(getActivity(), galleryIcon);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadGallery) {
            refreshGalleryIcon();
            // Cleared after the refresh, so one set of the flag causes exactly one refresh.
            reloadGallery = false;
        }
    }

    public void show(FragmentManager fm, String tag) {

        // The "TAG_ENTRY" fragment is looked up before the transaction, so it can be hidden in the
        // same commit that shows this fragment.
        Fragment f = fm.findFragmentByTag("TAG_ENTRY");
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Adds the fragment only when nothing holds the tag yet, so repeated calls just show it
        // again.
        if (fm.findFragmentByTag(tag) == null) {
            fragmentTransaction.add(R.id.fragBottomContainer, this, tag);
        }
        fragmentTransaction.show(this);
        if (f != null && f.isVisible()) {
            fragmentTransaction.hide(f);
        }

        // commitAllowingStateLoss does not throw after the state has been saved. The pending
        // transaction is executed at once only while the state is not saved.
        fragmentTransaction.commitAllowingStateLoss();
        ArLog.e("SceneRecordFragment", "show");
        if (!FragmentUtils.isStateSaved(fm)) {
            fm.executePendingTransactions();
        }
    }

    public void hide2() {
        // Does nothing when the fragment is detached or already hidden.
        if (isAdded() && isVisible()) {
            getActivity().getSupportFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
            if (!FragmentUtils.isStateSaved(getActivity()
                    .getSupportFragmentManager())) {
                getActivity().getSupportFragmentManager()
                        .executePendingTransactions();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Re-applies sceneEntryMode each time the fragment is shown, because the mode can change
        // while it is hidden. The null check covers a show that happens before bindViews.
        if (!hidden && sceneEntryButton != null) {
            if (sceneEntryMode == 1) {
                sceneEntryButton.setVisibility(View.VISIBLE);
            } else {
                sceneEntryButton.setVisibility(View.GONE);
            }
        }
    }

    public void resetRecordUi() {
        // Assumes bindViews has run, since galleryIcon and sceneEntryButton are dereferenced
        // without a check.
        galleryIcon.setVisibility(View.VISIBLE);
        if (recordTimer != null) {
            if (recordTimer.isRunning()) {
                recordTimer.reset();
            }
        }
        if (sceneEntryMode == 1) {
            sceneEntryButton.setVisibility(View.VISIBLE);
        } else {
            sceneEntryButton.setVisibility(View.GONE);
        }
    }

    private void trackAlbumButtonClick() {
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(trackAlbumButtonClickPart, this, this);
        trackAlbumButtonClickAdvice(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void trackAlbumButtonClickBody(SceneRecordFragment fragment, JoinPoint joinPoint) {
        // Sends the same album-button event to three sinks. Any failure in one of them is caught
        // by the advice, so the click handling goes on.
        StatisticsApi.trackEvent(fragment.getActivity(), DataTrackConstants.AlbumButton, "click");
        MobclickAgent.onEvent(fragment.getActivity(), DataTrackConstants.AlbumButton);
        DataReporter.getInstance().getApi().report(DataTrackConstants.AlbumButton, (Map) null)
                .subscribe(EmptySubscriber.create());
    }

    private static final Object trackAlbumButtonClickAdvice(SceneRecordFragment fragment, JoinPoint joinPoint,
            SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            trackAlbumButtonClickBody(fragment, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(e));
        }
        return null;
    }

    // The click is handed to the click aspect, which runs dispatchClick through ClickAdviceClosure
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(onClickPart, this, this, v);
            ClickAspectBinding aspect = ClickAspectBinding.aspectOf();
            // The order matters: ClickAdviceClosure casts args[0] to the fragment, args[1] to the
            // View and args[2] to the JoinPoint.
            Object[] closureArgs = {this, v, joinPoint};
            aspect.aroundOnClick(new ClickAdviceClosure(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable error) {
            // Whatever aroundOnClick throws, checked or not, is rethrown unchanged.
            throw sneakyThrow(error);
        }
    }

    /**
     * Static so ClickAdviceClosure can call it with the fragment. A view id other than the three
     * buttons does nothing.
     */
    static final void dispatchClick(SceneRecordFragment fragment, View v, JoinPoint joinPoint) {
        switch (v.getId()) {
            case R.id.btnSceneEntry:
                fragment.recordController.navigateToSceneEntry();
                break;

            case R.id.btnGallery:
                fragment.trackAlbumButtonClick();


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On API 23 and up the storage flag decides between the settings dialog and
                    // the video chooser. Below that, the chooser opens directly.
                    fragment.checkWriteStoragePermission();
                    if (!fragment.hasStoragePermission) {
                        fragment.showIoPermissionDialog();

                    } else {
                        NavigateUtils.navigateToChooseVideo(fragment.getActivity());
                    }
                } else {
                    NavigateUtils.navigateToChooseVideo(fragment.getActivity());
                }
                break;
            case R.id.btnRecord:
                android.util.Log.e(fragment.logTag, "btnRecord clicked!!!");
                // A selected record button means a recording or countdown is in progress, so
                // pressing it again stops the recording.
                if (!fragment.recordButton.isSelected()) {
                    if (fragment.recordController != null) {
                        fragment.recordButton.setSelected(true);
                        // With the countdown_open preference on, this branch only starts the
                        // controller's animation, marks the fragment as recording and locks the
                        // gallery and scene-entry buttons. Recording itself is not started here.
                        if (PreferenceUtils2.getBoolean(fragment.baseActivity.getApplication(), "countdown_open", false)) {
                            fragment.recordController.initAnimation();
                            fragment.recording = true;
                            fragment.recordController.hideControls();
                            fragment.galleryButton.setClickable(false);
                            fragment.sceneEntryButton.setClickable(false);
                        } else {
                            // Cleared first; startRecordingIfPermitted selects it again only once
                            // recording really starts.
                            fragment.recordButton.setSelected(false);
                            fragment.startRecordingIfPermitted();
                        }
                    }
                    // Cleared on the start press and set on the stop press. onCaptureStop reads it
                    // to apply the 3000 ms rule to user stops.
                    fragment.stoppedByUser = false;
                } else {
                    ARRecordHelper.stopRecord();
                    fragment.stoppedByUser = true;

                }
                break;
        }
    }

    /**
     * Checks storage first, then audio, and returns after showing a settings dialog at the first
     * missing permission. Audio is checked through checkSelfPermission on API 23 and up, and
     * through AudioUtils below that. Only when canRecord is true does it start recording, select
     * the button, show the pause button and build the timer. The timer is started later, by
     * onCaptureStart.
     */
    public void startRecordingIfPermitted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkWriteStoragePermission();
            PermissionActivity permissionActivity = new PermissionActivity(getActivity());
            permissionActivity.checkRecordAudioPermission();
            if (!hasStoragePermission) {
                showIoPermissionDialog();
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                showAudioPermissionDialog();
                return;
            }
        } else {
            if (!checkAudioPermission()) {
                showAudioPermissionDialog();
                return;
            }
        }

        // When canRecord is false nothing changes, and the record button stays unselected because
        // dispatchClick cleared it first.
        if (ARRecordHelper.canRecord(getActivity())) {
            //可以录制视频
            if (SightPlusApplication.getApplication().removeWaterMark) {
                // The removeWaterMark flag picks the recording variant. The same flag later
                // decides the watermark value written into the clip's metadata.
                ARRecordHelper.startUnWatermarkRecord();
            } else {
                ARRecordHelper.startRecord();
            }


            recordButton.setSelected(true);

            if (recordController != null) {
                recordController.setPauseButtonVisibility(View.VISIBLE);
            }
            startRecordTimer();
        }
    }

    private void showIoPermissionDialog() {
        DialogUtils.showDialog(getActivity(), new DialogUtils.DialogListener() {
            @Override
            public void onPositive(View v) {
                Intent mIntent = createAppSettingsIntent();
                try {
                    // An exception from startActivity, such as no activity handling the settings
                    // intent, is swallowed, so the dialog just closes.
                    startActivity(mIntent);
                } catch (Exception e) {

                }
            }

            @Override
            public void onNegative(View v) {

            }
        }, getString(R.string.io_permission_tip), getString(R.string.go_setting), getString(R.string.cancel));

    }

    private void showAudioPermissionDialog() {
        DialogUtils.showDialog(getActivity(), new DialogUtils.DialogListener() {
            @Override
            public void onPositive(View v) {
                Intent mIntent = createAppSettingsIntent();
                try {
                    startActivity(mIntent);
                } catch (Exception e) {

                }
            }

            @Override
            public void onNegative(View v) {

            }
        }, getString(R.string.audio_permission_tip), getString(R.string.go_setting), getString(R.string.cancel));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added. API 9 and up opens the app-details settings screen for a
     * fixed package name, and API 8 and below names the settings component directly. The two
     * branches cover every API level.
     */
    private Intent createAppSettingsIntent() {
        Intent mIntent = new Intent();
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // > 2.3
        if (Build.VERSION.SDK_INT >= 9) {
            mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            mIntent.setData(Uri.fromParts("package", "cn.garretix.sightplus", null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            mIntent.setAction(Intent.ACTION_VIEW);
            mIntent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            mIntent.putExtra("com.android.settings.ApplicationPkgName",
                    "cn.garretix.sightplus");
        }
        return mIntent;
    }

    private void startRecordTimer() {
        recordTimer = null;
        //创建一个15秒的定时器,每50毫秒回调一次

        recordTimer = new TimerCountDown(15000L, 50L, true);
        //定时接口回调
        recordTimer.setListener(new TimerCountDown.TimerListener() {
            @Override
            public void onTimerStart(TimerCountDown animator) {
                ArLog.e(logTag, "onAnimationStart");
                galleryButton.setVisibility(View.GONE);
                sceneEntryButton.setVisibility(View.GONE);
                // Makes the buttons clickable again, undoing the lock set by the countdown branch
                // of dispatchClick, while they stay hidden during recording.
                galleryButton.setClickable(true);
                sceneEntryButton.setClickable(true);
                ringProgress.setVisibility(View.VISIBLE);
            }


            @Override
            public void onTimerFinish(TimerCountDown animator) {
                float currentFraction = animator.getProgress();
                ArLog.d(logTag, "onAnimationEnd,v=" + currentFraction);
                // Reaching 15 seconds stops the recording here, without a button press, and then
                // restores the idle layout.
                ARRecordHelper.stopRecord();

                ringProgress.setPercent(0);


                galleryButton.setVisibility(View.VISIBLE);
                galleryButton.setClickable(true);
                sceneEntryButton.setClickable(true);
                if (sceneEntryMode == 1) {
                    sceneEntryButton.setVisibility(View.VISIBLE);
                } else {
                    sceneEntryButton.setVisibility(View.GONE);
                }
                ringProgress.setVisibility(View.GONE);
                recordButton.setSelected(false);
                recordButton.setEnabled(true);
                if (recordController != null) {
                    recordController.setPauseButtonVisibility(View.GONE);
                }
            }

            @Override
            public void onTimerTick(TimerCountDown animator) {

                // Ticks can arrive after the fragment is detached. getActivity is null then, so
                // the UI is left untouched.
                if (getActivity() == null) {
                    return;
                }
                float currentFraction = animator.getProgress();
                long currentTimeValue = animator.getElapsed();
                ringProgress.setPercent(currentFraction);
                pausePercent = currentFraction;
                // The ring color switches at 3000 ms elapsed, the same limit onCaptureStop uses
                // for clips that are too short.
                if (currentTimeValue < 3000) {
                    ringProgress.setRingColor(0xFFFF9900);
                } else {
                    ringProgress.setRingColor(0xFFFF6039);
                }
            }
        });
    }

    public void checkWriteStoragePermission() {
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous, so hasStoragePermission keeps its old value until
            // onRequestPermissionsResult runs. This method only ever sets the flag to true.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    110);
            ArLog.e("checkWriteExternalStoragePermission", "hasWriteExternalStoragePermission=" + hasWriteContactsPermission);
        } else {
            hasStoragePermission = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("TAG", grantResults[0] + "");

        // Any request code updates the storage flag from the first grant result.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            hasStoragePermission = true;
        } else {
            hasStoragePermission = false;
        }

    }

    public boolean checkAudioPermission() {
        return AudioUtils.isAudioAvailable();
    }

    /**
     * Set by onCaptureStart or by the countdown branch, and cleared by onCaptureStop.
     */
    boolean recording;

    public void onCaptureStart(String ieId) {
        recordButton.setEnabled(true);
        // Starts the timer built in startRecordTimer, so startRecordingIfPermitted must have run
        // first.
        recordTimer.start();
        recording = true;
        if (recordController != null) {
            recordController.hideControls();
        }
    }

    public void onCaptureResume(Object sender, String startTime, String pauseTime) {
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and up, pauses the timer when it is running and not already paused.
            if (recordTimer.isRunning() && !recordTimer.isPaused()) {
                recordTimer.pause();
                if (recordController != null) {
                }
            }
        }
    }

    public void onCapturePause(Object sender, String startTime, String pauseTime) {
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and up, resumes the timer only when it is paused.
            if (recordTimer.isPaused()) {
                recordTimer.resume();
                if (recordController != null) {
                }
            }
        }
    }

    public void onCaptureStop(String errorMessage, String videoPath, String ieId) {
        recordButton.setEnabled(true);
        recording = false;
        if (recordController != null) {
            recordController.showControls();
        }
        if (StringUtil.isEmpty(errorMessage)) {

        }
        // The literal is compared first by a null check, so a null message falls through to the
        // elapsed-time branches.
        if (errorMessage != null && errorMessage.equals("PrepareFailed")) {
            Toaster.showToast(SightPlusApplication.getContext(), R.string.capture_error);

            if (recordTimer.isRunning()) {
                recordTimer.reset();
            }
            trackRecordFailed(ieId);


        } else {
            long currentTime = recordTimer.getElapsed();
            // A clip with an elapsed time above 0 and below 3000 ms is deleted whoever stopped it.
            // For example, 2000 ms is removed and the idle layout restored. An elapsed time of 0
            // skips this branch.
            if (currentTime > 0 && currentTime < 3000) {
                Toaster.showToast(getActivity().getApplicationContext(),
                        R.string.video_longer);
                ARRecordHelper.removeFile(videoPath);

                if (recordTimer.isRunning()) {
                    recordTimer.reset();
                }
                galleryButton.setVisibility(View.VISIBLE);
                if (sceneEntryMode == 1) {
                    sceneEntryButton.setVisibility(View.VISIBLE);
                } else {
                    sceneEntryButton.setVisibility(View.GONE);
                }
                ringProgress.setPercent(0);
                ringProgress.setVisibility(View.GONE);
                ringProgress.initPercents();
                recordButton.setSelected(false);
                if (recordController != null) {
                    recordController.setPauseButtonVisibility(View.GONE);
                }
            } else {
                Toaster.showCustomToast(getActivity(), getString(R.string.saved_local) + "/Pictures/SightPlus ");

                if (recordTimer != null) {
                    long currentTimeValue = recordTimer.getElapsed();
                    Log.d("onCaptureStop", "animator.getCurrentPlayTime()=" + currentTimeValue);
                    // A stop by the user under 3000 ms deletes the file. A stop at the 15-second
                    // limit always keeps the clip.
                    if (stoppedByUser) {
                        if (currentTimeValue < 3000) {
                            Toaster.showToast(getActivity().getApplicationContext(),
                                    R.string.video_longer);
                            ARRecordHelper.removeFile(videoPath);
                        } else {
                            refreshGalleryIcon();
                            recordedVideos.add(videoPath);
                            Collections.reverse(recordedVideos);
                            NavigateUtils.navigateToPreViewGallery(getActivity());

                        }
                    } else {

                        refreshGalleryIcon();
                        recordedVideos.add(videoPath);
                        Collections.reverse(recordedVideos);
                        NavigateUtils.navigateToPreViewGallery(getActivity());
                    }
                    // After the clip is handled, the timer, the buttons, the ring and the pause
                    // button return to their idle state, the same as in the short-clip branch.
                    if (recordTimer.isRunning()) {
                        recordTimer.reset();
                    }
                    galleryButton.setVisibility(View.VISIBLE);
                    if (sceneEntryMode == 1) {
                        sceneEntryButton.setVisibility(View.VISIBLE);
                    } else {
                        sceneEntryButton.setVisibility(View.GONE);
                    }
                    ringProgress.setPercent(0);
                    ringProgress.setVisibility(View.GONE);
                    ringProgress.initPercents();
                    recordButton.setSelected(false);
                    if (recordController != null) {
                        recordController.setPauseButtonVisibility(View.GONE);
                    }

                    if (getActivity() != null) {
                        // Asks the media scanner to index the new file so other apps can see it.
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(videoPath))));
                    }
                    // The watermark value written with the clip is the inverse of removeWaterMark.
                    SPMP4MetaDataUtils.addMetaInfo(new SPMP4MetaDataUtils.SPVideoMetaInfo(videoPath, ieId,
                            !SightPlusApplication.getApplication().removeWaterMark));
                    trackRecordSuccess(ieId);

                }
            }
        }
    }

    private void trackRecordFailed(String ieId) {
        // The join point carries ieId, and the advice reads it back from args[0] before calling
        // the body.
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(trackRecordFailedPart, this, this, ieId);
        trackRecordFailedAdvice(this, ieId, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void trackRecordFailedBody(SceneRecordFragment fragment, String ieId, JoinPoint joinPoint) {
        // The action and a label equal to ieId go to both analytics calls, while the reporter gets
        // ieId under the key "ieid".
        Map<String, String> params = new HashMap<>();
        params.put(DataTrackConstants.action, DataTrackConstants.scanVC);
        params.put("label", ieId);
        StatisticsApi.trackEvent(SightPlusApplication.getContext(), DataTrackConstants.recordVideoButtonFail, "click", params);
        MobclickAgent.onEvent(SightPlusApplication.getContext(), DataTrackConstants.recordVideoButtonFail, params);
        Map<String, String> reportParams = new HashMap<>();
        reportParams.put("ieid", ieId);
        DataReporter.getInstance().getApi().report(DataTrackConstants.recordVideoButtonFail, reportParams)
                .subscribe(EmptySubscriber.create());
    }

    private static final Object trackRecordFailedAdvice(SceneRecordFragment fragment, String ieId,
            JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            trackRecordFailedBody(fragment, (String) proceedingJoinPoint.getArgs()[0], proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(e));
        }
        return null;
    }

    private void trackRecordSuccess(String ieId) {
        // The same pattern as trackRecordFailed, but for the success event sent after a clip is
        // saved.
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(trackRecordSuccessPart, this, this, ieId);
        trackRecordSuccessAdvice(this, ieId, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void trackRecordSuccessBody(SceneRecordFragment fragment, String ieId, JoinPoint joinPoint) {
        Map<String, String> params = new HashMap<>();
        params.put(DataTrackConstants.action, DataTrackConstants.scanVC);
        params.put("label", ieId);
        StatisticsApi.trackEvent(SightPlusApplication.getContext(), DataTrackConstants.recordVideoButtonSuccess, "click", params);
        MobclickAgent.onEvent(SightPlusApplication.getContext(), DataTrackConstants.recordVideoButtonSuccess, params);
        Map<String, String> reportParams = new HashMap<>();
        reportParams.put("ieid", ieId);
        DataReporter.getInstance().getApi().report(DataTrackConstants.recordVideoButtonSuccess, reportParams)
                .subscribe(EmptySubscriber.create());
    }

    private static final Object trackRecordSuccessAdvice(SceneRecordFragment fragment, String ieId,
            JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            trackRecordSuccessBody(fragment, (String) proceedingJoinPoint.getArgs()[0], proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(e));
        }
        return null;
    }

    public void stopRecordIfSelected() {
        // performClick runs the full onClick path, so the selected branch calls stopRecord and
        // sets stoppedByUser.
        if (recordButton != null && recordButton.isSelected()) {
            recordButton.performClick();
        }
    }

    public void refreshSceneEntryVisibility() {
        // The null check allows a call before the views are bound.
        if (sceneEntryButton != null) {
            if (sceneEntryMode == 1) {
                sceneEntryButton.setVisibility(View.VISIBLE);
            } else {
                sceneEntryButton.setVisibility(View.GONE);
            }
        }
    }

    public boolean isRecording() {
        return recording;
    }

    // Rethrows a checked Throwable from the aspect without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original Throwable is thrown at runtime. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
