/*
 * Takes events from the main event bus, delivered on the main thread, and turns each into UI work
 * on the host activity. Most handlers look up a fragment in the activity's support FragmentManager
 * by tag ("main_scan", "main_show", "main_code", "TAG_RECORD_SCAN", "TAG_ENTRY" and others), check
 * that it is added and visible, and drop the event if not. So the same event acts differently
 * depending on which screen is showing. Several handlers reply through static UnityMessenger
 * calls, such as the invitation code, capture stop, bar-code scan mode and the share result.
 * Capture start sets curVideoCapturePath, the static ieId and the stored activityType. Later
 * capture, photo and tracking handlers read them. The constructor registers the helper on the bus,
 * and onDestroy must be called to unregister it.
 */
package cn.garretix.sightplus.domain.home;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.search.HistoryBean;
import cn.garretix.sightplus.domain.webview.WebBrowserViewActivity;
import cn.garretix.sightplus.general.utils.ARRecordHelper;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.DataTrackConstants;
import cn.garretix.sightplus.general.utils.PermissionActivity;
import cn.garretix.sightplus.general.utils.Stats;
import cn.garretix.sightplus.general.utils.Toaster;
import cn.garretix.sightplus.model.MimeInfo;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.SubscriberExceptionEvent;

import java.util.HashMap;
import java.util.Map;

import unnamed.FragmentUtils;
import unnamed.PreferenceUtils2;
import unnamed.RequestCallbackFactory;
import unnamed.TrackerBuilder;
import android.support.v7.app.AlertDialog;
import unnamed.BarcodeScanFragment;
import unnamed.EventBusHolder;
import unnamed.InputCodeFragment;
import unnamed.ScanFragment;
import unnamed.ShowFragment;
import unnamed.MaterialCenterFragment;
import unnamed.StatusToastEvent;
import unnamed.IgnoredUnityEvent;
import unnamed.TextHolder;
import unnamed.ArTargetFoundEvent;
import unnamed.ArTargetLostEvent;
import unnamed.ArUntrackingModeEvent;
import unnamed.BackKeyEvent;
import unnamed.BackspaceKeyEvent;
import unnamed.TitledMessageDialogEvent;
import unnamed.BundleShareEvent;
import unnamed.NameHolder;
import unnamed.ValueHolder;
import unnamed.AudioPermissionDeniedEvent;
import unnamed.LoginParams;
import unnamed.RegisterParams;
import unnamed.AddressInfo;
import unnamed.ResetPasswordParams;
import unnamed.BarCodeScanModeEvent;
import unnamed.HideNativeUIEvent;
import unnamed.TitleHolder;
import unnamed.CountHolder;
import unnamed.ContentHolder;
import unnamed.LabelPair;
import unnamed.NamePair;
import unnamed.SaveInviteNumberEvent;
import unnamed.SavePhotoInformationEvent;
import unnamed.MessageHolder;
import unnamed.SummaryHolder;
import unnamed.CodeHolder;
import unnamed.ShowHelpEvent;
import unnamed.UrlHolder;
import unnamed.ShowNativeUIEvent;
import unnamed.LabelHolder;
import unnamed.MessageDialogEvent;
import unnamed.TagHolder;
import unnamed.UnhandledUnityEvent;
import unnamed.UnityBuildCompletedEvent;
import unnamed.UnityDownloadCompletedEvent;
import unnamed.UnityDownloadProgressEvent;
import unnamed.UnityPlayerLoadedEvent;
import unnamed.ActivityTypeEvent;
import unnamed.SceneEntryFragment;
import unnamed.SceneRecordFragment;
import unnamed.DbManager;
import unnamed.SearchHistoryManager;
import unnamed.StatisticsApi;
import unnamed.UnityMessenger;

/**
 * Unity调用客户端
 */
public class UnityCallHelper {
    /**
     * Used as the log tag and as the Stats category for every tracked event here.
     */
    public static final String TAG = "UnityCallHelper";
    /**
     * Handlers call getActivity() on this fragment without a null check, so they rely on it being
     * attached whenever the bus delivers an event.
     */
    private UnityFragment unityFragment;
    /**
     * Stays "0" until an ActivityTypeEvent arrives. Its current value is written into each video
     * MimeInfo at capture start.
     */
    public String activityType = "0";
    /**
     * Static, so all helper instances share it. Capture start sets it from event.district. Photo
     * and video tracking read it, as do the capture stop, pause and resume calls. Before the first
     * capture start it is null, so tracking sends a null label.
     */
    public static String ieId;
    /**
     * Path of the video being captured. It is set at capture start from event.city, deleted on a
     * capture failure and passed to the record fragment on stop, pause and resume.
     */
    public String curVideoCapturePath;

    /**
     * Registers on the main bus, where UIPlugin posts, as soon as the helper is built, so every onEventMainThread handler
     * below can receive posts from then on. onDestroy must unregister it, or the bus keeps this
     * helper and its UnityFragment reachable.
     */
    public UnityCallHelper(UnityFragment unityFragment) {
        EventBusHolder.mainBus.register(this);
        this.unityFragment = unityFragment;
    }

    /**
     * This handler and those for MessageDialogEvent, TitledMessageDialogEvent, IgnoredUnityEvent
     * and UnhandledUnityEvent accept their event and do nothing with it.
     */
    public void onEventMainThread(UnityPlayerLoadedEvent e) {
    }

    /**
     * The pair carried by the event is saved as a search history entry by inviteCodeDone.
     */
    public void onEventMainThread(SaveInviteNumberEvent e) {
        inviteCodeDone(e);
    }

    public void onEventMainThread(MessageDialogEvent e) {
    }

    public void onEventMainThread(TitledMessageDialogEvent e) {
    }

    public void onEventMainThread(IgnoredUnityEvent e) {

    }

    public void onEventMainThread(StatusToastEvent e) {
        // No field of the event is read. The toast always shows the same fixed string.
        Toaster.showToast(this.unityFragment.getActivity(), "10000");
    }

    public void onEventMainThread(ShowNativeUIEvent e) {
        FragmentManager fm = unityFragment.getActivity().getSupportFragmentManager();
        // The cast assumes that "main_show" is always a ShowFragment. When it is missing or not
        // added, the event is logged and dropped.
        ShowFragment showFragment = (ShowFragment) fm.findFragmentByTag("main_show");
        if (showFragment == null || !showFragment.isAdded()) {
            ArLog.e(TAG, "ShowFragment not init...");
            return;
        }
        //AR目标丢失时，仅在模式2下继续显示
        if (SightPlusApplication.isARTargetLost() && showFragment.mode != 2) {
            return;
        }
        // commitAllowingStateLoss lets the show go through even after the activity has saved its
        // state, where a plain commit would throw. Pending transactions run at once only while the
        // state is not saved, so showTopPanel normally runs against a fragment that is already
        // shown.
        fm.beginTransaction().show(showFragment).commitAllowingStateLoss();
        if (!FragmentUtils.isStateSaved(fm)) {
            fm.executePendingTransactions();
        }
        showFragment.showTopPanel();
    }

    public void onEventMainThread(HideNativeUIEvent e) {

        FragmentManager fm = unityFragment.getActivity().getSupportFragmentManager();
        // The scan view takes priority. If it is visible, its scanner is stopped and the show view
        // is left alone. Only when the scan view is not visible does a visible show view get its
        // top panel hidden.
        Fragment showFragment = fm.findFragmentByTag("main_scan");
        Fragment showFragmentOther = fm.findFragmentByTag("main_show");
        if (showFragment != null && showFragment.isAdded() && showFragment.isVisible()) {
            ((ScanFragment) showFragment).stopScanner();
        } else if (showFragmentOther != null && showFragmentOther.isAdded() && showFragmentOther.isVisible()) {
            ((ShowFragment) showFragmentOther).hideTopPanel();
        }
        // Flushes any transactions still pending, but only while the state is not saved, which
        // keeps the execution from throwing.
        if (!FragmentUtils.isStateSaved(fm)) {
            fm.executePendingTransactions();
        }
    }

    public void onEventMainThread(UnhandledUnityEvent e) {
    }

    public void onEventMainThread(TagHolder e) {
        // Input is cancelled before the length check, so a rejected code still closes the input.
        // For example "12345" has length 5 and shows the too-short toast, while "123456" is sent
        // to Unity.
        unityFragment.cancelInput();
        if (e.tag.length() < 6) {
            Toaster.showToast(unityFragment.getActivity(), R.string.msg_code_too_short);
        } else {
            UnityMessenger.submitInvitationCode(e.tag);
        }
    }

    public void onEventMainThread(ShowHelpEvent e) {
        Stats.track(TAG, "ShowHelpEvent");
    }

    public void onEventMainThread(BackKeyEvent e) {
        // All back handling goes through backKeyPressed, so a Unity back key is handled exactly
        // like the native one.
        Stats.track(TAG, "BackKeyPressedEvent");
        backKeyPressed();
    }

    public void onEventMainThread(BackspaceKeyEvent e) {
        Stats.track(TAG, "BackspaceKeyPressedEvent");
        // Only the fragment currently in fragContainer counts. If it is not an InputCodeFragment,
        // or the container is empty, the key is ignored.
        Fragment frag = unityFragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.fragContainer);
        if (frag instanceof InputCodeFragment) {
            ((InputCodeFragment) frag).deleteDigit();
        }
    }

    public void onEventMainThread(CountHolder e) {
        // The count field is treated as the digit that was pressed.
        Stats.track(TAG, "NumberKeyPressedEvent");
        enterNumber(e.count);
    }

    /**
     * The first digit key opens the code input over the scan view, with the entry and record
     * panels hidden as for the scan view's search; each digit goes into it.
     */
    private void enterNumber(int value) {
        FragmentManager fm = unityFragment.getActivity().getSupportFragmentManager();
        // On the first digit the container holds something else, so an InputCodeFragment is
        // created. Later digits find that fragment by id and go straight to appendDigit. The new
        // fragment's tag "main_input_code" is also what backKeyPressed checks for.
        Fragment frag = fm.findFragmentById(R.id.fragContainer);
        if (!(frag instanceof InputCodeFragment)) {
            // The record panel is optional, but the "main_scan" fragment must exist, since its
            // hideEntry is then called without a null check.
            SceneRecordFragment recordFragment = (SceneRecordFragment) fm.findFragmentByTag("TAG_RECORD_SCAN");
            if (recordFragment != null) {
                recordFragment.hide2();
            }
            ((ScanFragment) fm.findFragmentByTag("main_scan")).hideEntry();
            frag = new InputCodeFragment();
            fm.beginTransaction().add(R.id.fragContainer, frag, "main_input_code").commitAllowingStateLoss();
            // Run without the state-saved guard so that the add completes before appendDigit
            // writes the first digit into the new fragment.
            fm.executePendingTransactions();
        }
        ((InputCodeFragment) frag).appendDigit(value);
    }

    public void onEventMainThread(ArTargetFoundEvent e) {
        Stats.track(TAG, "ARTargetFoundEvent");
        FragmentManager fm = unityFragment.getActivity().getSupportFragmentManager();
        // When the target is found, the scan view is checked first and gets onArFound. The show
        // view is notified only when the scan view is not visible.
        Fragment showFragment = fm.findFragmentByTag("main_scan");
        Fragment showFragmentOther = fm.findFragmentByTag("main_show");

        if (showFragment != null && showFragment.isAdded() && showFragment.isVisible()) {
            ArLog.d(TAG, "onEventArFound Scan");
            ((ScanFragment) showFragment).onArFound();
        } else if (showFragmentOther != null && showFragmentOther.isAdded() && showFragmentOther.isVisible()) {
            ArLog.d(TAG, "onEventArFound Show");
            ((ShowFragment) showFragmentOther).onEventArFound();
        }

    }

    public void onEventMainThread(ArTargetLostEvent e) {
        Stats.track(TAG, "ARTargetLostEvent");
        FragmentManager fm = unityFragment.getActivity().getSupportFragmentManager();
        // The priority is reversed from target-found: a visible show view gets onEventArLost, and
        // only otherwise does a visible scan view get onScanPaused.
        Fragment showFragment = fm.findFragmentByTag("main_scan");
        Fragment showFragmentOther = fm.findFragmentByTag("main_show");
        if (showFragmentOther != null && showFragmentOther.isAdded() && showFragmentOther.isVisible()) {
            ((ShowFragment) showFragmentOther).onEventArLost();
        } else if (showFragment != null && showFragment.isAdded() && showFragment.isVisible()) {
            ((ScanFragment) showFragment).onScanPaused();
        }
    }

    public void onEventMainThread(BarCodeScanModeEvent e) {
        Stats.track(TAG, "EnterBarCodeScanMode");
        FragmentManager fm = unityFragment.getActivity().getSupportFragmentManager();
        Fragment showFragment = fm.findFragmentByTag("main_scan");
        Fragment showFragmentAR = fm.findFragmentByTag("main_show");
        // Continues only while the scan or the show view is visible. The checks that follow only
        // log.
        if (!((showFragment != null && showFragment.isAdded() && showFragment.isVisible()) ||
                (showFragmentAR != null && showFragmentAR.isAdded() && showFragmentAR.isVisible()))) {
            ArLog.d(TAG, "enter bar code while not in scan mode");
            return;
        }
        if (showFragmentAR != null && showFragmentAR.isVisible()) {
            ArLog.d(TAG, "EnterBarCodeScanMode: show is visible");
        }
        if (showFragment != null && showFragment.isVisible()) {
            ArLog.d(TAG, "EnterBarCodeScanMode: scan is visible");
        }
        Fragment inputCodeFrag = fm.findFragmentByTag("main_input");
        if (inputCodeFrag != null && inputCodeFrag.isAdded() && inputCodeFrag.isVisible()) {
            ArLog.d(TAG, "EnterBarCodeScanMode: input is visible");
        }

        // A back press on the activity runs first, and only then is the activation dialog opened.
        unityFragment.getActivity().onBackPressed();
        openBarCodeDialog();

    }

    public void onEventMainThread(UnityDownloadProgressEvent e) {

        Intent i = new Intent();
        // Progress goes out on two paths. One is a broadcast, with the action string set below,
        // that receivers tell apart by the "type" extra. The other is a direct call on the
        // material center fragment if it is added. The broadcast is sent even when the fragment is
        // absent.
        i.putExtra("type", "progress");
        i.putExtra("ieid", e.ieId);
        i.putExtra("progress", e.progress);
        i.setAction("domain.material.MaterialDownloadService");
        unityFragment.getActivity().sendBroadcast(i);
        FragmentManager fm = unityFragment.getActivity().getSupportFragmentManager();
        MaterialCenterFragment frag = (MaterialCenterFragment) fm.findFragmentByTag("frag_material_center");
        if (frag != null && frag.isAdded()) {
            frag.updateDownloadProgress(e.ieId, e.progress);
        }
    }

    public void onEventMainThread(UnityDownloadCompletedEvent e) {

        Intent i = new Intent();
        // This is the same two-path delivery as progress, with "type" set to "complete" and a
        // success flag in place of the progress value.
        i.putExtra("type", "complete");
        i.putExtra("ieid", e.ieId);
        i.putExtra("success", e.success);
        i.setAction("domain.material.MaterialDownloadService");
        unityFragment.getActivity().sendBroadcast(i);
        FragmentManager fm = unityFragment.getActivity().getSupportFragmentManager();
        MaterialCenterFragment frag = (MaterialCenterFragment) fm.findFragmentByTag("frag_material_center");
        if (frag != null && frag.isAdded()) {
            frag.onDownloadResult(e.ieId, e.success);
        }
    }

    public void onEventMainThread(UnityBuildCompletedEvent e) {
        FragmentManager fm = unityFragment.getActivity().getSupportFragmentManager();
        // The ieId and build state are forwarded as a selection to the entry fragment tagged
        // "TAG_ENTRY", but only if it is added.
        SceneEntryFragment frag = (SceneEntryFragment) fm.findFragmentByTag("TAG_ENTRY");
        if (frag != null && frag.isAdded()) {
            frag.onItemSelected(e.ieId, e.state);
        } else {
            frag = (SceneEntryFragment) fm.findFragmentByTag("TAG_ENTRY");
            if (frag != null && frag.isAdded()) {
                frag.onItemSelected(e.ieId, e.state);
            }
        }
    }

    public void onEventMainThread(NamePair e) {
        Stats.track(TAG, "ProductVerifyStateChanged");
        FragmentManager fm = unityFragment.getActivity().getSupportFragmentManager();
        // The name and phone pair reaches the bar-code fragment only while "main_code" is visible.
        // Otherwise it is only logged.
        Fragment frag = fm.findFragmentByTag("main_code");
        if (frag != null && frag.isAdded() && frag.isVisible()) {
            ((BarcodeScanFragment) frag).onVerifyStateChanged(e.name, e.phone);
        } else {
            ArLog.d(TAG, "verify bar code while not in code mode");
        }
    }

    public void onEventMainThread(MessageHolder e) {
        Stats.track(TAG, "ScreenCaptureFailedEvent");
        FragmentManager fm = unityFragment.getActivity().getSupportFragmentManager();
        Fragment showFragmentOther = fm.findFragmentByTag("main_show");
        // When the show view is not visible, the failure is dropped and the captured file stays on
        // disk.
        if (showFragmentOther == null || !showFragmentOther.isAdded() || !showFragmentOther.isVisible()) {
            return;
        }
        // The partial video at the current capture path is deleted before the show view is told
        // about the failure.
        ARRecordHelper.removeFile(curVideoCapturePath);
        ((ShowFragment) showFragmentOther).onEventCaptureFailed(e.message);
    }

    public void onEventMainThread(ArUntrackingModeEvent e) {
        Stats.track(TAG, "ARTargetLostUntrackEvent");
        FragmentManager fm = unityFragment.getActivity().getSupportFragmentManager();
        Fragment showFragmentOther = fm.findFragmentByTag("main_show");
        // A visible show view gets onEventArLostUntrack. Otherwise the scanner restarts on any
        // scan fragment that is added, whether or not it is visible.
        if (showFragmentOther != null && showFragmentOther.isAdded() && showFragmentOther.isVisible()) {
            ((ShowFragment) showFragmentOther).onEventArLostUntrack();
        } else {
            Fragment showFragment = fm.findFragmentByTag("main_scan");
            if (showFragment != null && showFragment.isAdded()) {
                ((ScanFragment) showFragment).startScanner();
            }
        }

    }

    /**
     * 拍照完成保存
     */
    public void onEventMainThread(SavePhotoInformationEvent event) {
        Stats.track(TAG, "SavePhotoInformation");
        // Empty or null paths return here. Because of that, the null check below on path can
        // never be true.
        if (TextUtils.isEmpty(event.path)) {
            return;
        }
        if (event.path == null) {
            ArLog.e(TAG, "SavePhotoInformation path is null");
        } else {
            // Defaults keep the stored record free of nulls: an empty description becomes the app
            // name, and a null ieId or meta becomes "".
            if (TextUtils.isEmpty(event.desc)) {
                event.desc = unityFragment.getString(R.string.app_name);
            }
            if (event.ieId == null) {
                event.ieId = "";
            }
            if (event.meta == null) {
                event.meta = "";
            }
            // The photo is stored as type "jpg", with the file path in the name field.
            MimeInfo mimeInfo = new MimeInfo();
            mimeInfo.setDesc(event.desc);
            mimeInfo.setType("jpg");
            mimeInfo.setName(event.path);
            mimeInfo.setIeId(event.ieId);
            mimeInfo.setMeta(event.meta);
            DbManager.getInstance(unityFragment.getActivity().getApplicationContext()).addMimeInfo(mimeInfo);
            FragmentManager fm = unityFragment.getActivity().getSupportFragmentManager();
            Fragment frag = fm.findFragmentByTag("main_show");
            // isVisible is only true for an added fragment, so this check also covers the fragment
            // being attached. The toast is optional, and the record and tracking happen either
            // way.
            if (frag != null && frag.isVisible()) {
                ((ShowFragment) frag).showPhotoSavedToast(event.path);
            }
            // Tracking uses the static ieId from the last capture start, not event.ieId.
            trackTakePictureButton();
        }
    }

    private void trackTakePictureButton() {
        // The click goes to two sinks: StatisticsApi with an action and label map, and the batch
        // event tracker with just the ieid. Both take their value from the static ieId.
        Map<String, String> map = new HashMap<>();
        map.put("action", "scanVC");
        map.put("label", ieId);

        StatisticsApi.logEventWithMap(SightPlusApplication.getContext(), DataTrackConstants.takePictureButton, "click", map);
        Map<String, String> mapBatchs = new HashMap<>();
        mapBatchs.put("ieid", ieId);
        TrackerBuilder.create().eventTracker().track(DataTrackConstants.takePictureButton, mapBatchs)
                .setCallback(RequestCallbackFactory.createCallback());
    }

    /**
     * 分享照片
     */
    public void onEventMainThread(SummaryHolder e) {
        Stats.track(TAG, "SharePhotoEvent");
        // The summary field is used as the path of the image file to share.
        shareImage(e.summary);
    }

    private void shareImage(String path) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));

        Intent intent = Intent.createChooser(shareIntent, unityFragment.getString(R.string.share));
        if (shareIntent.resolveActivity(unityFragment.getActivity().getPackageManager()) != null) {
            unityFragment.getActivity().startActivity(intent);
        } else {
            Toaster.showToast(unityFragment.getActivity(), R.string.no_share_app);
        }
    }

    public void onEventMainThread(UrlHolder e) {
        Stats.track(TAG, "ShowMessageEvent");

        // The url field is used as toast text. The three listed values are suppressed and every
        // other value is shown as it is.
        if (!e.url.equals("10007") &&
                !e.url.equals("10000") &&
                !e.url.equals("10004")) {
            Toaster.showToast(unityFragment.getActivity(), e.url);
        }
    }


    public void onEventMainThread(CodeHolder e) {
        FragmentManager fm = unityFragment.getActivity().getSupportFragmentManager();
        // Same steps as ShowNativeUIEvent but without the target-lost check, then the code is
        // shown as tip text.
        ShowFragment showFragment = (ShowFragment) fm.findFragmentByTag("main_show");
        if (showFragment == null || !showFragment.isAdded()) {
            ArLog.e(TAG, "ShowFragment not init...");
            return;
        }
        fm.beginTransaction().show(showFragment).commitAllowingStateLoss();
        if (!FragmentUtils.isStateSaved(fm)) {
            fm.executePendingTransactions();
        }
        showFragment.showTipText(e.code);
    }


    public void onEventMainThread(TextHolder e) {
        Stats.track(TAG, "GetUpdateInfoFailedEvent");
        // The text is wrapped in an exception only to report it through Stats.handleException.
        // Nothing is thrown.
        Stats.handleException(new RuntimeException(e.text));
    }


    public void onEventMainThread(LabelHolder e) {
        Stats.track(TAG, "ShowScanTipEvent");
        ArLog.d(TAG, " ShowScanTipEvent: onEvent");
        FragmentManager fm = unityFragment.getActivity().getSupportFragmentManager();
        // The label is passed to loadTipImage only while the scan view is visible. Otherwise the
        // event is only tracked.
        Fragment showFragment = fm.findFragmentByTag("main_scan");

        if (showFragment != null && showFragment.isAdded() && showFragment.isVisible()) {
            ((ScanFragment) showFragment).loadTipImage(e.label);
        }
    }


    public void onEventMainThread(ContentHolder e) {
        Stats.track(TAG, "OpenInBrowserEvent");
        // Only null is rejected. An empty string is still passed to the browser activity as
        // "load_url".
        if (e.content == null) {
            ArLog.e(TAG, "OpenInBrowserEvent while url is null ");
            return;
        }
        Intent intent = new Intent(unityFragment.getActivity(), WebBrowserViewActivity.class);
        intent.putExtra("load_url", e.content);
        unityFragment.getActivity().startActivity(intent);
    }

    public void onEventMainThread(LabelPair e) {
        Stats.track(TAG, "OpenOtherAppEvent");
        // The label is the package to launch. If that package has no launch intent, the subtitle
        // is opened as a URI with ACTION_VIEW. If nothing can handle either intent, the
        // ActivityNotFoundException is caught and only tracked.
        Intent launchIntent = unityFragment.getActivity().getPackageManager().getLaunchIntentForPackage(e.label);
        if (launchIntent == null) {
            Stats.track(TAG, "OpenOtherAppEvent: no package " + e.label);
            launchIntent = new Intent();
            launchIntent.setAction(Intent.ACTION_VIEW);
            launchIntent.setData(Uri.parse(e.subtitle));

        }
        try {
            unityFragment.getActivity().startActivity(launchIntent);
        } catch (ActivityNotFoundException ex) {
            Stats.track(TAG, "OpenOtherAppEvent: can not download: " + e.subtitle);
        }

    }

    public void onEventMainThread(ValueHolder e) {
        Stats.track(TAG, "OpenOtherAppEvent");
        FragmentManager fm = unityFragment.getActivity().getSupportFragmentManager();
        // Ends the capture with the event's value, the current path and ieId. Only the fragment's
        // existence is checked, not its visibility.
        Fragment showFragment = fm.findFragmentByTag("TAG_RECORD_SCAN");
        if (showFragment == null) {
            ArLog.e(TAG, "event:  CaptureStopEvent but showfragment is not well");
            return;
        }
        ((SceneRecordFragment) showFragment).onCaptureStop(e.value, curVideoCapturePath, ieId);
    }

    public void onEventMainThread(AddressInfo event) {
        Stats.track(TAG, "CaptureStartEvent");
        // The address fields are reused for the capture: city is the file path, province the
        // description, district the ieId and detail the meta.
        String captureStartPath = event.city;
        FragmentManager fm = unityFragment.getActivity().getSupportFragmentManager();
        Fragment showFragment = fm.findFragmentByTag("main_show");
        // With the show view missing or hidden, Unity is told to stop capturing. The preference
        // "is_open_capture_old" picks the old or the new stop call. The handler returns before any
        // path check or record.
        if (showFragment == null || !showFragment.isVisible()) {
            ArLog.e(TAG, "event:  CaptureStartEvent but showfragment is not well");
            if (PreferenceUtils2.getBoolean(SightPlusApplication.getContext(), "is_open_capture_old")) {
                UnityMessenger.stopCapture();
            } else {
                UnityMessenger.stopCaptureNew();
            }
            return;
        }
        // A null path ends the handler with no record written and no state changed.
        if (captureStartPath == null) {
            ArLog.e(TAG, "capture while  path == null");
            return;
        }

        // A null description becomes the app name, and a null ieId or meta becomes "", before the
        // record is built.
        if (event.province == null) {
            event.province = unityFragment.getString(R.string.app_name);
        }
        if (event.district == null) {
            event.district = "";
        }

        if (event.detail == null) {
            event.detail = "";
        }
        MimeInfo mimeInfo = new MimeInfo();
        mimeInfo.setDesc(event.province);
        // Stored as type "mp4", stamped with the activityType from the last ActivityTypeEvent.
        mimeInfo.setType("mp4");
        mimeInfo.setName(event.city);
        mimeInfo.setIeId(event.district);
        mimeInfo.setMeta(event.detail);
        mimeInfo.setActivityType(activityType);
        // The shared ieId is set before the insert and tracking, so later stop, pause and resume
        // calls and photo tracking all use this capture's id.
        ieId = event.district;
        DbManager.getInstance(unityFragment.getActivity().getApplicationContext()).addMimeInfo(mimeInfo);
        curVideoCapturePath = event.city;
        FragmentManager fragmentManager = fm;
        SceneRecordFragment frag = (SceneRecordFragment) fragmentManager.findFragmentByTag("TAG_RECORD_SCAN");
        // The database record and tracking happen whatever the record fragment's state. Only the
        // fragment callback depends on it being visible.
        if (frag != null && frag.isVisible()) {
            frag.onCaptureStart(curVideoCapturePath);
        }
        trackRecordVideo();
    }


    /**
     * 录制视频后
     */
    private void trackRecordVideo() {
        // The video click is sent to three sinks: StatisticsApi, Umeng MobclickAgent with the same
        // map, and the batch event tracker with only the ieid.
        Map<String, String> map = new HashMap<>();
        map.put(DataTrackConstants.action, DataTrackConstants.scanVC);
        map.put("label", ieId);
        StatisticsApi.logEventWithMap(SightPlusApplication.getContext(), DataTrackConstants.recordVideoButton, "click", map);
        MobclickAgent.onEvent(SightPlusApplication.getContext(), DataTrackConstants.recordVideoButton, map);
        Map<String, String> mapBatchs = new HashMap<>();
        mapBatchs.put("ieid", ieId);
        TrackerBuilder.create().eventTracker().track(DataTrackConstants.recordVideoButton, mapBatchs)
                .setCallback(RequestCallbackFactory.createCallback());
    }

    public void onEventMainThread(ActivityTypeEvent e) {
        // A null event is ignored. A null activityType inside a non-null event is still stored.
        if (e == null)
            return;
        activityType = e.activityType;
    }

    public void onEventMainThread(AudioPermissionDeniedEvent e) {
        Toaster.showToast(unityFragment.getActivity(), R.string.permission_audio);

    }


    /**
     * Same as the ValueHolder handler except that null is passed as the stop value.
     */
    public void onEventMainThread(ResetPasswordParams event) {
        Stats.track(TAG, "CaptureStopEvent");
        FragmentManager fm = unityFragment.getActivity().getSupportFragmentManager();
        Fragment showFragment = fm.findFragmentByTag("TAG_RECORD_SCAN");
        if (showFragment == null) {
            ArLog.e(TAG, "event:  CaptureStopEvent but showfragment is not well");
            return;
        }
        ((SceneRecordFragment) showFragment).onCaptureStop(null, curVideoCapturePath, ieId);
    }

    public void onEventMainThread(LoginParams event) {
        Stats.track(TAG, "CapturePauseEvent");
        // Neither this handler nor the one below checks visibility. Each one only needs the record
        // fragment to exist.
        FragmentManager fm = unityFragment.getActivity().getSupportFragmentManager();
        Fragment showFragment = fm.findFragmentByTag("TAG_RECORD_SCAN");
        if (showFragment == null) {
            ArLog.e(TAG, "event:  CapturePauseEvent but showfragment is not well");
            return;
        }
        // SceneRecordFragment's names are swapped: onCaptureResume is the one that pauses its timer.
        ((SceneRecordFragment) showFragment).onCaptureResume((Object) null, curVideoCapturePath, ieId);
    }

    public void onEventMainThread(RegisterParams event) {
        Stats.track(TAG, "CaptureResumeEvent");
        FragmentManager fm = unityFragment.getActivity().getSupportFragmentManager();
        Fragment showFragment = fm.findFragmentByTag("TAG_RECORD_SCAN");
        if (showFragment == null) {
            ArLog.e(TAG, "event:  CaptureResumeEvent but showfragment is not well");
            return;
        }
        ((SceneRecordFragment) showFragment).onCapturePause(null, curVideoCapturePath, ieId);
    }

    /**
     * Uses onEvent rather than onEventMainThread, so it runs on the posting thread. EventBus posts
     * this event when another subscriber throws, and the throwable is passed on to Stats.
     */
    public void onEvent(SubscriberExceptionEvent e) {
        Stats.handleException(e.throwable);
    }


    public void onEventMainThread(TitleHolder e) {
        Stats.track(TAG, "NetWorkCheckEvent");
        ArLog.d(TAG, " NetWorkCheckEvent: onEvent");
        FragmentManager fm = unityFragment.getActivity().getSupportFragmentManager();
        Fragment showFragment = fm.findFragmentByTag("main_scan");
        // Only tracking and logging take effect, whatever the scan view's state.
        if (showFragment != null && showFragment.isAdded() && showFragment.isVisible()) {

        }
    }

    public void onEventMainThread(NameHolder e) {
        // An empty name ends the handler. The name is used as the number in a "tel" URI.
        if (e == null || e.name.length() <= 0) {
            return;
        }
        Uri phoneNumber = Uri.fromParts("tel", e.name, null);
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call. The
        // permission check is started, but the dialer opens in the same call without waiting for
        // its outcome.
        Intent callIntent = new Intent(Intent.ACTION_DIAL, phoneNumber);
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PermissionActivity permissionActivity = new PermissionActivity(unityFragment.getActivity());
        permissionActivity.checkCallPhoneaPermission();

        unityFragment.getActivity().startActivity(callIntent);
    }

    public void onEventMainThread(BundleShareEvent e) {
        if (e == null) {
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        // "wxpyq" selects WeChat Moments and "wxhy" selects WeChat friends. Any other share type
        // sets no platform.
        if (e.shareType.equals("wxpyq")) {
            oks.setPlatform(WechatMoments.NAME);
        } else if (e.shareType.equals("wxhy")) {
            oks.setPlatform(Wechat.NAME);
        }

        ArLog.d("BundleShareEvent", "event.thumb_url=" + e.imageUrl);

        oks.disableSSOWhenAuthorize();

        String title = e.title;
        String content = e.text;
        // The url fills the title link, the share link and the site link. The text fills both the
        // share text and the comment.
        String url = e.url;

        // title标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText(content);
        // imageUrl是图片的网络路径
        oks.setImageUrl(e.imageUrl);
        oks.setUrl(url);
        // comment是我对这条分享的评论
        oks.setComment(content);
        // site是分享此内容的网站名称
        oks.setSite(unityFragment.getActivity().getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);

        // Unity gets "successed" only on completion. Both an error and a cancel report "failed".
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int error, Throwable arg2) {
                UnityMessenger.bundleShareCallback("failed");
                ArLog.d("onError", arg2.toString());
            }

            @Override
            public void onComplete(Platform platform, int error,
                                   HashMap<String, Object> arg2) {
                UnityMessenger.bundleShareCallback("successed");
            }

            @Override
            public void onCancel(Platform platform, int error) {
                UnityMessenger.bundleShareCallback("failed");
            }
        });

        oks.show(unityFragment.getActivity());
    }

    private void openBarCodeDialog() {
        // The dialog is themed by wrapping the fragment's baseActivity in a ContextThemeWrapper
        // with the dialog style.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(this.unityFragment.baseActivity, R.style.Theme_Dialog));

        //text of the alert box, set the prompt information
        builder.setMessage(R.string.barcode_dialog_message);

        builder.setPositiveButton(R.string.barcode_dialog_activate, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArLog.d(TAG, "Bar code onClick");
                Stats.track(TAG, "Barcode onClick");
                FragmentManager fm = unityFragment.getActivity().getSupportFragmentManager();
                Fragment showFragment = fm.findFragmentByTag("main_scan");
                Fragment showFragmentOther = fm.findFragmentByTag("main_show");
                Fragment code = fm.findFragmentByTag("main_code");
                Fragment record = fm.findFragmentByTag("TAG_RECORD_SCAN");
                Fragment entry = fm.findFragmentByTag("TAG_ENTRY");

                // Bar-code scanning is enabled in Unity before the visibility check, so it is
                // already on even when the check below dismisses the dialog.
                UnityMessenger.enableBarCodeScan();

                // Continues only if the scan or the show view is visible. Otherwise the dialog is
                // closed and no fragment changes.
                if (!((showFragment != null && showFragment.isAdded() && showFragment.isVisible() && showFragment!=null) ||
                        (showFragmentOther != null && showFragmentOther.isAdded() && showFragmentOther.isVisible()))) {
                    ArLog.e(TAG, "want show code fragment while scan fragment is not visible");
                    dialog.dismiss();
                    return;
                }

                FragmentTransaction ft = fm.beginTransaction();
                // An existing "main_code" fragment is reused. Otherwise a new one is created with
                // null arguments.
                if (code == null) {
                    code = BarcodeScanFragment.newInstance(null, null);
                }
                // This hides the scan fragment whenever it exists, even when only the record
                // fragment is visible. The code fragment goes on the back stack so that back
                // returns from it.
                if (showFragment != null) {
                    ft.hide(showFragment);
                }
                ft.add(R.id.fragContainer, code, "main_code")
                        .addToBackStack(null)
                        .show(code);

                // The entry panel is hidden in the same transaction, and only when it is showing.
                if (entry != null && entry.isAdded() && entry.isVisible()) {
                    ft.hide(entry);
                }

                ft.commitAllowingStateLoss();
                // Runs the transaction at once while the state is not saved, so the code fragment
                // is in place before the dialog closes.
                if (!FragmentUtils.isStateSaved(fm)) {
                    fm.executePendingTransactions();
                }

                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Stats.track(TAG, "BarCode skip");
                ArLog.d(TAG, "Barcode cancel onClick");
                // Skipping tells Unity to leave bar-code scan mode, undoing the switch made by the
                // back press that opened the dialog.
                UnityMessenger.quitBarCodeScanMode();
                dialog.dismiss();
            }
        });

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 监听到返回按钮点击事件
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ArLog.d(TAG, "Barcode back key");
                    UnityMessenger.quitBarCodeScanMode();
                    dialog.dismiss();
                }
                // Returning true consumes every key, so the back key quits bar-code mode here and
                // does not cancel the dialog. The cancel listener below covers cancellation by any
                // other means.
                return true;
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ArLog.d(TAG, "Barcode cancel key");
                // Cancelling leaves bar-code mode the same way skip does.
                UnityMessenger.quitBarCodeScanMode();
                dialog.dismiss();
            }
        });

        builder.show();
    }

    private void inviteCodeDone(SaveInviteNumberEvent e) {
        // A null event is ignored. A new SearchHistoryManager is created on each call.
        if (e != null) {
            HistoryBean hb = new HistoryBean(e.getFirst(), e.getSecond());
            SearchHistoryManager shm = new SearchHistoryManager(unityFragment.getActivity());
            shm.addHistory(hb);
        }
    }

    /**
     * The order matters: each visible screen is cleaned up first, and only then is the back
     * stack popped. The scan fragment is checked after the pop is queued.
     */
    public void backKeyPressed() {
        //Child FragmentManager
        ArLog.d("backKeyPressed", "count=" + unityFragment.getChildFragmentManager().getBackStackEntryCount());

        // A visible show view has its AR state reset. The back stack lookup after it only logs the
        // top entry.
        FragmentManager fm = unityFragment.getActivity().getSupportFragmentManager();
        Fragment showFragmentOther = fm.findFragmentByTag("main_show");
        if (showFragmentOther != null && showFragmentOther.isAdded() && showFragmentOther.isVisible()) {
            ArLog.d(TAG, " back fragment show");
            ((ShowFragment) showFragmentOther).resetAr();

            if (fm.getBackStackEntryCount() >= 1) {
                int index = fm.getBackStackEntryCount();
                ArLog.d(TAG, "index: " + index);
                ArLog.d(TAG, "back: " + fm.getBackStackEntryAt(index - 1));
            }
        }

        // Both input tags are checked: "main_input", and "main_input_code", which enterNumber
        // adds. If either one is visible, Unity resumes the preview.
        Fragment inputCodeFrag = fm.findFragmentByTag("main_input");
        Fragment codeInputFrag = fm.findFragmentByTag("main_input_code");
        if (inputCodeFrag != null && inputCodeFrag.isAdded() && inputCodeFrag.isVisible()
                || codeInputFrag != null && codeInputFrag.isAdded() && codeInputFrag.isVisible()) {
            ArLog.d(TAG, " back fragment input");
            ArLog.d(TAG, " resumePreview");
            UnityMessenger.resumePreview();
        }

        Fragment codeFrag = fm.findFragmentByTag("main_code");
        // A visible bar-code fragment means the back press leaves bar-code scan mode in Unity.
        if (codeFrag != null && codeFrag.isAdded() && codeFrag.isVisible()) {
            ArLog.d(TAG, " back fragment code");
            UnityMessenger.quitBarCodeScanMode();
        }

        if (fm.getBackStackEntryCount() != 0) {
            // popBackStack only queues the pop, so the scan check below still sees the state from
            // before the pop. Coming back from "main_code", the scan fragment is still hidden by
            // the dialog's transaction, so onBackRequested is not called. With an empty back
            // stack, nothing is popped and nothing below runs.
            fm.popBackStack();
            Fragment showFragment = fm.findFragmentByTag("main_scan");
            if (showFragment != null && showFragment.isAdded() && showFragment.isVisible()) {
                ArLog.d(TAG, " back fragment scan");
                ((ScanFragment) showFragment).onBackRequested();
                // While the scan view handles back, any visible record panel is hidden as well.
                SceneRecordFragment recordFrag = (SceneRecordFragment) fm.findFragmentByTag("TAG_RECORD_SCAN");
                if (recordFrag != null && recordFrag.isVisible()) {
                    recordFrag.hide2();
                }
            }
        }
    }

    public void onDestroy() {
        // Balances the register in the constructor. Once this runs, no handler here receives
        // posts.
        EventBusHolder.mainBus.unregister(this);
    }
}
