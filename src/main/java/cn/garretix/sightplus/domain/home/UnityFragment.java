/*
 * Embeds a Unity player view in a fragment and keeps its lifecycle in step with the native
 * GarreTix engine. initView builds the player, puts its view in the layout and registers on the
 * main event bus. When a UnityPlayerLoadedEvent arrives, the fragment attaches the scan child
 * fragment, finishes the splash on HomeActivity, sets unityLoaded and pauses AR. The unityLoaded
 * flag gates each GarreTix call, while resumeAR and pauseAR post their native work through
 * mHandler. showAR and showARWithPaint swap the scan fragment for a show fragment before telling
 * Unity which AR item to open, and taps on the guide overlay step through three guide images
 * inside an aspect wrapper.
 */
package cn.garretix.sightplus.domain.home;

import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.garretix.engine.GarreTix;
import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.StatusBarUtil;
import cn.garretix.sightplus.plugin.UIPlugin;

import com.umeng.message.PushAgent;
import com.unity3d.player.UnityPlayer;

import unnamed.BaseFragment;
import unnamed.FragmentUtils;
import unnamed.Logger2;
import unnamed.PreferenceUtils2;
import org.aspectj.lang.JoinPoint;
import unnamed.JoinPointFactory;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.ScanFragment;
import unnamed.ShowFragment;
import unnamed.EventBusHolder;
import unnamed.GuideShowEvent;
import unnamed.UnityPlayerLoadedEvent;
import unnamed.SafeAspectBinding;
import unnamed.UnityMessenger;

public class UnityFragment extends BaseFragment implements View.OnClickListener {

    protected UnityPlayer mUnityPlayer;
    private FrameLayout mPlayerContainer, mFragContainer, mFragBottomContainer;
    private Handler mHandler = new Handler();
    private ScanFragment scanFragment;
    private ShowFragment showFragment;
    public static final String TAG = "UnityFragment";
    public static final String TAG_SCAN = "tag_scan";
    private UnityCallHelper unityCallHelper;
    private RelativeLayout guideLayout;
    private ImageView guidePaishe;
    private ImageView guideVideo;
    private ImageView guideEffects;
    /**
     * Set only by the UnityPlayerLoadedEvent handler and never cleared here; until it is true no
     * GarreTix call is made and resumeAR/pauseAR do nothing.
     */
    private boolean unityLoaded;

    /**
     * Static join-point description for showGuide, built once in the static initializer and shared
     * by every showGuide call.
     */
    private static JoinPoint.StaticPart showGuideJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // The signature strings describe showGuide as a public void method with no parameters, and
        // they must stay in line with its declaration.
        JoinPointFactory factory = new JoinPointFactory("UnityFragment.java", UnityFragment.class);
        showGuideJoinPoint = factory.makeStaticPart("method-execution",
                factory.makeMethodSignature("1", "showGuide", "cn.garretix.sightplus.domain.home.UnityFragment", "", "", "", "void"), 316);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the view is returned unattached and the framework adds
        // it to the container itself.
        return inflater.inflate(R.layout.fragment_unity, null);
    }

    /**
     * Must run before initView reads mUnityPlayer.getView(); the window surface, theme and pixel
     * format are set on the host activity before the UnityPlayer is constructed.
     */
    private void initUnityPlayer() {
        getActivity().getWindow().takeSurface(null);
        getActivity().setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        getActivity().getWindow().setFormat(PixelFormat.RGB_565);
        mUnityPlayer = new UnityPlayer(getActivity());
        // Goes full screen unless the player settings store hide_status_bar as false; a missing
        // key counts as true.
        if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Falls back to mode 1 when the player settings have no gles_mode entry.
        int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
        mUnityPlayer.init(glesMode, false);
        mUnityPlayer.windowFocusChanged(true);
        UnityMessenger.recordingVideoQuality("32");
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Called first because mUnityPlayer is null until initUnityPlayer creates it, and the
        // addView call below needs its view.
        initUnityPlayer();
        mPlayerContainer = (FrameLayout) view.findViewById(R.id.playerContainer);
        mFragContainer = (FrameLayout) view.findViewById(R.id.fragContainer);
        mFragBottomContainer = (FrameLayout) view.findViewById(R.id.fragBottomContainer);

        mPlayerContainer.addView(mUnityPlayer.getView());
        guideLayout = (RelativeLayout) view.findViewById(R.id.ar_guide);
        guideLayout.setOnClickListener(UnityFragment.this);
        guideVideo = (ImageView) view.findViewById(R.id.ar_guide_video);
        guidePaishe = (ImageView) view.findViewById(R.id.ar_guide_paishe);
        guideEffects = (ImageView) view.findViewById(R.id.ar_guide_effects);


        UIPlugin.getChannelName();
        // The channel name is read a second time here; the value from the line above is discarded.
        PushAgent.getInstance(getActivity()).setMessageChannel(UIPlugin.getChannelName());
        // Paired with the unregister call in onDestroy. The UnityPlayerLoadedEvent and
        // GuideShowEvent handlers below only run while the fragment is registered; sticky, so the
        // UnityPlayerLoadedEvent that UIPlugin posts sticky before this view exists still arrives.
        EventBusHolder.mainBus.registerSticky(this);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // scanFragment is only set once Unity has loaded, so before that, changes in visibility
        // have no effect on the scan UI.
        if (isVisibleToUser) {
            if (scanFragment != null && scanFragment.isAdded()) {
                scanFragment.showScanView();
            }
        } else {
            if (scanFragment != null && scanFragment.isAdded()) {
                scanFragment.hideEntry();
            }
        }
    }

    /**
     * 让AR试图可见，完成恢复工作
     */
    public void resumeAR() {
        // super.onResume runs BaseFragment's version directly, not this class's onResume, so the
        // player resume and position check there are skipped.
        if (mUnityPlayer != null && unityLoaded) {
            super.onResume();

            // The native calls run on a later pass of the main loop, so unityLoaded is checked
            // again inside. The player resumes even if GarreTix.onResume throws, because that call
            // sits outside the try.
            mHandler.post(new Runnable() {
                public void run() {
                    try {
                        if (unityLoaded) {
                            GarreTix.onResume();
                        }
                    } catch (UnsatisfiedLinkError e) {
                        e.printStackTrace();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    mUnityPlayer.resume();
                    ArLog.d(TAG, "resumeAR");
                }
            });
        }
    }

    /**
     * 让AR视图不可见（并非fragment不可见），完成管理资源的工作
     */
    public void pauseAR() {
        // super.onPause calls BaseFragment directly, so the dismissAR call and the unconditional
        // player pause in this class's onPause do not run here.
        if (mUnityPlayer != null && unityLoaded) {
            super.onPause();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Unlike resumeAR, an UnsatisfiedLinkError from GarreTix.onPause here also skips
                    // mUnityPlayer.pause(). RuntimeException is not caught.
                    try {
                        if (unityLoaded) {
                            GarreTix.onPause();
                        }
                        mUnityPlayer.pause();
                        ArLog.d(TAG, "pauseAR");
                    } catch (UnsatisfiedLinkError e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ArLog.d(TAG, "onPause");
        // GarreTix is only paused once Unity has loaded. The player itself is paused in every case.
        if (unityLoaded) {
            GarreTix.onPause();
        }
        // Tells Unity to dismiss AR only when the target is not already marked lost, then marks it
        // lost so later pauses skip the call.
        if (!SightPlusApplication.isARTargetLost()) {
            UnityMessenger.dismissAR();
            SightPlusApplication.setIsARTargetLost(true);
        }
        mUnityPlayer.pause();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(UnityPlayerLoadedEvent event) {
        Logger2.debug(TAG, "UnityPlayerLoadedEvent");

        // An existing "main_scan" fragment, for example one restored after recreation, is reused
        // so a second copy is never added.
        FragmentManager fragmentManager = getFragmentManager();
        scanFragment = (ScanFragment) fragmentManager.findFragmentByTag("main_scan");
        if (scanFragment == null) {
            scanFragment = ScanFragment.newInstance("", "");
            fragmentManager.beginTransaction()
                .add(R.id.fragContainer, scanFragment, "main_scan")
                .show(scanFragment)
                .commitAllowingStateLoss();
            // Pending transactions run synchronously only when state is not yet saved, so in the
            // usual case the scan fragment is attached before the code below runs.
            if (!FragmentUtils.isStateSaved(fragmentManager)) {
                fragmentManager.executePendingTransactions();
            }
        }
        unityCallHelper = new UnityCallHelper(this);
        // The cast requires the host activity to be HomeActivity.
        HomeActivity activity = (HomeActivity) getActivity();
        activity.exitFullScreen();
        StatusBarUtil.transparencyBar(getActivity());
        StatusBarUtil.StatusBarLightMode(getActivity());
        activity.finishSplash();
        // The flag is set before pauseAR because pauseAR does nothing while it is false; AR
        // therefore starts paused until resumeAR is called.
        unityLoaded = true;
        pauseAR();
    }

    @Override
    public void onDestroy() {
        // The player is quit before the bus unregisters; unityCallHelper stays null if the loaded
        // event never arrived.
        mUnityPlayer.quit();
        EventBusHolder.mainBus.unregister(this);
        if (unityCallHelper != null) {
            unityCallHelper.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before loading completes, the player is resumed so Unity can keep starting up; after
        // that, it resumes together with GarreTix only when HomeActivity reports position 2, and
        // otherwise waits for resumeAR.
        if (!unityLoaded) {
            mUnityPlayer.resume();
        }
        if ((((HomeActivity) getActivity()).getCurrentPosition() == 2 && unityLoaded)) {
            mUnityPlayer.resume();
            GarreTix.onResume();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    /**
     * Fragments get no window-focus callback, so the player receives focus changes only when
     * something calls this method.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    public void cancelInput() {
        mUnityPlayer.requestFocus();
    }


    /**
     * Puts the show fragment in mode 2 over the scan fragment. The back-stack entry means Back
     * hides it again and restores the scan fragment.
     */
    public void showAR(final String arId) {
        ScanFragment mainScan = (ScanFragment) getFragmentManager().findFragmentByTag("main_scan");
        ShowFragment mainShow = (ShowFragment) getFragmentManager().findFragmentByTag("main_show");
        if (mainShow == null) {
            mainShow = ShowFragment.newInstance(null, null);
        }
        mainShow.mode = 2;
        mainShow.fragmentManager = getFragmentManager();
        if (!mainShow.isAdded()) {
            getFragmentManager().beginTransaction().hide(mainScan).add(R.id.fragContainer, mainShow, "main_show").show(mainShow).addToBackStack(null).commitAllowingStateLoss();
        } else {
            getFragmentManager().beginTransaction().hide(mainScan).show(mainShow).addToBackStack(null).commitAllowingStateLoss();
        }

        // showAR also hides a visible "TAG_ENTRY" fragment, which showARWithPaint leaves alone.
        Fragment f = getFragmentManager().findFragmentByTag("TAG_ENTRY");
        if (f != null && f.isVisible()) {
            getFragmentManager().beginTransaction().hide(f).commitAllowingStateLoss();
        }
        try {
            // Pending commits run before Unity is told to open the item, so the show fragment is
            // in place; exceptions here are printed and ignored.
            if (!FragmentUtils.isStateSaved(getFragmentManager())) {
                getFragmentManager().executePendingTransactions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        UnityMessenger.showARImmediately(arId);
    }

    /**
     * Same transaction flow as showAR but with mode 3, and without hiding the entry fragment.
     */
    public void showARWithPaint(String arId) {
        ScanFragment mainScan = (ScanFragment) getFragmentManager().findFragmentByTag("main_scan");
        ShowFragment mainShow = (ShowFragment) getFragmentManager().findFragmentByTag("main_show");
        if (mainShow == null) {
            mainShow = ShowFragment.newInstance(null, null);
        }
        mainShow.mode = 3;
        mainShow.fragmentManager = getFragmentManager();
        if (!mainShow.isAdded()) {
            getFragmentManager().beginTransaction().hide(mainScan).add(R.id.fragContainer, mainShow, "main_show").show(mainShow).addToBackStack(null).commitAllowingStateLoss();
        } else {
            getFragmentManager().beginTransaction().hide(mainScan).show(mainShow).addToBackStack(null).commitAllowingStateLoss();
        }

        try {
            if (!FragmentUtils.isStateSaved(getFragmentManager())) {
                getFragmentManager().executePendingTransactions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        UnityMessenger.showARImmediately(arId);
    }


    /**
     * Has no effect until Unity has loaded and the scan fragment exists.
     */
    public void checkUnityDefaultUI() {
        if (unityLoaded) {
            if (scanFragment != null) {
                scanFragment.showScanView();
            }
        }
    }

    public void setActiveType(String s) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ar_guide:
                showGuide();
                break;
        }
    }

    /**
     * The body runs through the advice method with a runtime join point instead of being called
     * directly, so a failure is logged rather than thrown.
     */
    public void showGuide() {
        JoinPoint joinPoint = JoinPointFactory.createJoinPoint(showGuideJoinPoint, this, this);
        showGuideAdvice(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Runs the guide step inside the safe aspect, which logs any exception instead of throwing it.
    private static final Object showGuideAdvice(UnityFragment fragment, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getSignature();
            showGuideImpl(fragment, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Each tap moves one step: with the first image shown, tap one hides it and shows the video
     * image, tap two swaps video for effects, and tap three hides effects and the whole overlay.
     * If none of the three is visible, nothing changes.
     */
    private static final void showGuideImpl(UnityFragment fragment, JoinPoint joinPoint) {
        if (fragment.guideLayout != null && fragment.guideLayout.getVisibility() == View.VISIBLE) {
            if (fragment.guidePaishe != null && fragment.guidePaishe.getVisibility() == View.VISIBLE) {
                fragment.guidePaishe.setVisibility(View.GONE);
                if (fragment.guideVideo != null) {
                    fragment.guideVideo.setVisibility(View.VISIBLE);
                }
            } else if (fragment.guideVideo != null && fragment.guideVideo.getVisibility() == View.VISIBLE) {
                fragment.guideVideo.setVisibility(View.GONE);
                if (fragment.guideEffects != null) {
                    fragment.guideEffects.setVisibility(View.VISIBLE);
                }
            } else if (fragment.guideEffects != null && fragment.guideEffects.getVisibility() == View.VISIBLE) {
                fragment.guideEffects.setVisibility(View.GONE);
                fragment.guideLayout.setVisibility(View.GONE);
                // Records that the guide was finished by storing the int 1 under the key
                // "ShowFragment".
                PreferenceUtils2.insertInt(fragment.baseActivity.getApplication(), "ShowFragment", 1);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(GuideShowEvent event) {
        guideLayout.setVisibility(View.VISIBLE);
    }

}
