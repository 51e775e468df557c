/*
 * Hosts the scan screen. It binds its views, shows a camera-failure panel when the application
 * reports that the camera failed, and keeps a network-status tip up to date through a connectivity
 * receiver that is registered in onCreate and unregistered in onDestroy. It manages a
 * SceneEntryFragment overlay tagged "TAG_ENTRY", which is shown only when the home page is
 * position 2 and none of five other tagged fragments is visible. AR events swap the ShowFragment
 * and the entry overlay, and leaving sends UnityMessenger.sceneStandby and returns HomeActivity to
 * its last page. fragmentManager is set in onCreateView, so the entry, scanner and input methods
 * depend on the view having been created.
 */
package unnamed;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garretix.engine.GarreTix;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.home.HomeActivity;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.NetWorkUtils;
import cn.garretix.sightplus.general.utils.Toaster;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.miya.app.R;
import com.bumptech.glide.Glide;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ScanFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ScanFragment extends Fragment implements View.OnClickListener {

    private ImageView inputImage;
    private ImageView backImage;
    private ImageView tipImage;

    private LinearLayout cameraFailedLayout;
    private Button cameraFailedButton;
    private Button feedbackButton;
    private FrameLayout scanLayout;
    private RelativeLayout actionLayout;
    private TextView netStateTip;

    /**
     * Either the entry overlay restored under "TAG_ENTRY" or a new instance; it stays null until
     * onCreateView runs.
     */
    public SceneEntryFragment entryFragment;

    private final String logTag = getClass().getSimpleName();
    /**
     * Created on the thread that constructs the fragment, so the posted runnables below run on
     * that thread's looper after the current work.
     */
    private Handler handler = new Handler();
    public FragmentManager fragmentManager;

    public ScanFragment() {
    }

    /**
     * param1 and param2 are not stored, so the arguments bundle is always empty.
     */
    public static ScanFragment newInstance(String param1, String param2) {
        ScanFragment fragment = new ScanFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
        //register network listener
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registering CONNECTIVITY_ACTION delivers the current sticky broadcast at once, before
        // any view exists, which is why the receiver checks netStateTip for null.
        if (networkReceiver != null && filter != null) {
            getActivity().registerReceiver(networkReceiver, filter);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_scan_new, container, false);
        bindViews(v);

        // Only a one-time toast is shown here; later changes are reported by networkReceiver
        // through netStateTip.
        if (!NetWorkUtils.isNetWorkConn(getActivity())) {
            Toaster.showToast(getActivity(), R.string.msg_network_not_arailable);
        }

        // A black background hides the preview area when the camera failed, and the panel offers
        // the finish and feedback buttons.
        if (!SightPlusApplication.isCameraSuccess()) {
            scanLayout.setBackgroundResource(R.color.black);
            cameraFailedLayout.setVisibility(View.VISIBLE);
        }

        // Must be set before ensureEntryFragment, which does nothing while the manager is null.
        fragmentManager = getFragmentManager();
        ensureEntryFragment();

        return v;
    }


    private void bindViews(View view) {
        inputImage = (ImageView) view.findViewById(R.id.scan_input);
        backImage = (ImageView) view.findViewById(R.id.scan_back_nav);
        tipImage = (ImageView) view.findViewById(R.id.scan_tip);
        cameraFailedLayout = (LinearLayout) view.findViewById(R.id.scan_camear_failed);
        cameraFailedButton = (Button) view.findViewById(R.id.btn_camear_failed);
        feedbackButton = (Button)view.findViewById(R.id.btn_camear_feedback);
        scanLayout = (FrameLayout) view.findViewById(R.id.scan_layout);
        actionLayout = (RelativeLayout) view.findViewById(R.id.scan_action);
        netStateTip = (TextView) view.findViewById(R.id.tvNetStateTip);
        inputImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        cameraFailedButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
    }

    private void ensureEntryFragment() {
        if (fragmentManager != null) {
            // Reusing the fragment found by tag avoids adding a second entry overlay after the
            // activity recreates its fragments.
            Fragment fragment = fragmentManager.findFragmentByTag("TAG_ENTRY");
            if (fragment != null) {
                entryFragment = (SceneEntryFragment) fragment;
            } else {
                ArLog.e("scan", "scenceEntryFragment new");
                entryFragment = new SceneEntryFragment();
            }
            // from is set to 1 on both the reused and the new instance.
            entryFragment.from = 1;
        }
    }


    /**
     * Puts the scene on standby, restores the bottom bar and returns to the last selected home
     * page.
     */
    public void showHome() {
        UnityMessenger.sceneStandby();
        netStateTip.setVisibility(View.GONE);
        actionLayout.setVisibility(View.GONE);
        HomeActivity activity = (HomeActivity) getActivity();
        activity.setBottomBarVisible(true);
        activity.selectPage(activity.getLastSelectIndex());
        //just empty recorded  videos after show home
        if (SceneRecordFragment.recordedVideos != null) {
            SceneRecordFragment.recordedVideos.clear();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The camera check is repeated on every hide or show, so the failure panel appears even if
        // the view was built before the failure.
        if (!SightPlusApplication.isCameraSuccess()) {
            scanLayout.setBackgroundResource(R.color.black);
            cameraFailedLayout.setVisibility(View.VISIBLE);
        }
        // The action bar is made visible both when hiding and when showing; only the entry overlay
        // depends on hidden.
        actionLayout.setVisibility(View.VISIBLE);
        if (!hidden) {
            // Posted, as in hideEntryDelayed: this runs inside the manager's transaction, where the
            // entry's show could not be executed.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    showEntryIfNeeded();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // position stays 0 when the activity is detached, so the entry is not shown in that case.
        HomeActivity activity = (HomeActivity) getActivity();
        int position = 0;
        if (activity != null) {
            position = activity.getCurrentPageIndex();
        }

        // Entry is shown only on resume while this fragment is visible and the home page is the AR
        // tab (2).
        if (isVisible() && position == 2) {
            // Shows the overlay only under the same conditions checked on every show.
            showEntryIfNeeded();
        }
    }

    // shows the entry fragment only when none of the overlay fragments is visible
    private void showEntryIfNeeded() {
        // Each of the five tags is checked in turn. The first one that is visible stops the
        // search, so the entry never covers those screens.
        Fragment inputFragment = fragmentManager.findFragmentByTag("i_want_a_try");
        if (!(inputFragment != null && inputFragment.isVisible())) {
            inputFragment = fragmentManager.findFragmentByTag("show_active");
            if (!(inputFragment != null && inputFragment.isVisible())) {
                inputFragment = fragmentManager.findFragmentByTag("show_active_related");
                if (!(inputFragment != null && inputFragment.isVisible())) {
                    inputFragment = fragmentManager.findFragmentByTag("want_a_try");
                    if (!(inputFragment != null && inputFragment.isVisible())) {
                        inputFragment = fragmentManager.findFragmentByTag("main_input");
                        if (!(inputFragment != null && inputFragment.isVisible())) {
                            // This uses getCurrentPosition, while onResume uses
                            // getCurrentPageIndex; both must equal 2 for the entry to appear from
                            // onResume.
                            int position = ((HomeActivity) getActivity()).getCurrentPosition();
                            // The selection is cleared before showing, so the overlay always opens
                            // with no item selected.
                            if (position == 2 && entryFragment != null && !entryFragment.isVisible()) {
                                entryFragment.clearSelectedItem();
                                entryFragment.showFragment(fragmentManager, "TAG_ENTRY");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * entryFragment must be non-null here. The hide is posted only if the entry is visible at the
     * time of the call, and runs after the current message completes.
     */
    private void hideEntryDelayed() {
        //just do when entry fragment is visible
        if (entryFragment.isVisible()) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    entryFragment.hideSelf();
                }
            });
        }
    }

    public void startScanner() {
        // Shows the ShowFragment on the back stack, resets it to the lost-tracking state and hides
        // the entry right away.
        ShowFragment fragment = ShowFragment.showWithBackStack(fragmentManager, 0);
        fragment.onEventArLostUntrack();
        entryFragment.hideSelf();
    }

    public void onArFound() {
        tipImage.setVisibility(View.GONE);
        ArLog.d(logTag, "onEventArFound");
        // Unlike startScanner, this uses no back stack and hides the entry on a posted runnable
        // rather than immediately.
        ShowFragment.showWithoutBackStack(fragmentManager, 0);
        hideEntryDelayed();
    }

    public void stopScanner() {
        // Shows the same ShowFragment with its top panel hidden.
        ShowFragment fragment = ShowFragment.showWithBackStack(fragmentManager, 0);
        fragment.hideTopPanel();
    }

    public void onScanPaused() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_back_nav:
                showHome();
                if (entryFragment != null) {
                    entryFragment.hideSelf();
                }
                break;
            case R.id.scan_input:
                if (fragmentManager != null) {
                    //prepare to input
                    SceneRecordFragment recordFragment = (SceneRecordFragment) fragmentManager
                            .findFragmentByTag("TAG_RECORD_SCAN");
                    if (recordFragment != null) {
                        // The record fragment and the entry are hidden before the search screen
                        // opens, so neither stays on top of it.
                        recordFragment.hide2();
                    }
                    SceneEntryFragment entryFragment = (SceneEntryFragment) fragmentManager
                            .findFragmentByTag("TAG_ENTRY");
                    if (entryFragment != null) {
                        entryFragment.hideSelf();
                    }

                    // The argument "search_from" = "enter_from_scan" tells SearchFragment where it
                    // was opened from.
                    SearchFragment mainInput = new SearchFragment();
                    Bundle arg = new Bundle();
                    arg.putString("search_from", "enter_from_scan");
                    mainInput.setArguments(arg);
                    Fragment inputFragment = fragmentManager
                            .findFragmentByTag("main_input");

                    FragmentTransaction ft = fragmentManager
                            .beginTransaction();

                    // Any earlier "main_input" fragment is removed in the same transaction, so
                    // only one fragment has that tag.
                    if (inputFragment != null) {
                        ft.remove(inputFragment);
                    }
                    // The engine is paused before the search screen is added over the scanner.
                    GarreTix.onPause();
                    // commitAllowingStateLoss does not throw when the activity state has already
                    // been saved; a transaction made after that point may be lost on restore.
                    ft.add(R.id.fragContainer, mainInput, "main_input")
                            .commitAllowingStateLoss();
                    // Pending transactions run immediately only while state is not saved, because
                    // executePendingTransactions throws once state has been saved.
                    if(!FragmentUtils.isStateSaved(fragmentManager)){
                        fragmentManager.executePendingTransactions();
                    }
                }
                break;
            //finish when failed open camear
            case R.id.btn_camear_failed:
                // Closing the activity is the only recovery offered when the camera failed to
                // open.
                getActivity().finish();
                break;
            case R.id.btn_camear_feedback:
                // Opens the feedback screen of the Alibaba feedback SDK.
                FeedbackAPI.openFeedbackActivity();
                break;
            default:
                break;
        }

    }

    //show entry ui
    public void showScanView() {
        netStateTip.setVisibility(View.GONE);
        actionLayout.setVisibility(View.VISIBLE);
        UnityMessenger.sceneStartWorking();
        ((HomeActivity) getActivity()).setBottomBarVisible(false);
        // Unlike showEntryIfNeeded, this shows the entry without checking the page position or
        // other overlays.
        if (entryFragment != null)
            entryFragment.showFragment(fragmentManager, "TAG_ENTRY");
    }

    public void hideEntry() {
        if (entryFragment != null)
            entryFragment.hideSelf();
    }

    @Override
    public void onDestroy() {
        // This matches the registration in onCreate; the receiver stays active for the whole time
        // between these two callbacks.
        super.onDestroy();
        //unregither network listener
        getActivity().unregisterReceiver(networkReceiver);

    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The tip shows only while there is no connection and is hidden again as soon as a
            // connection returns.
            if (netStateTip != null) {
                if (!NetWorkUtils.isNetWorkConn(context)) {
                    netStateTip.setText(R.string.net_con_tip);
                    netStateTip.setVisibility(View.VISIBLE);

                } else {
                    netStateTip.setVisibility(View.GONE);
                }
            }
        }
    };


    /**
     * Puts the scene on standby, returns to the last page and always returns false.
     */
    public boolean onBackRequested() {
        netStateTip.setVisibility(View.GONE);
        UnityMessenger.sceneStandby();
        HomeActivity activity = (HomeActivity) getActivity();
        activity.selectPage(activity.getLastSelectIndex());
        return false;
    }

    public void loadTipImage(String tipImageUrl) {

        Glide.with(getActivity().getApplicationContext())
                .load(tipImageUrl)
                .into(tipImage);

        // This request attaches a listener. onResourceReady shows the tip, and returning false
        // from it lets Glide still place the image in tipImage.
        Glide.with(getActivity().getApplicationContext())
                .load(tipImageUrl)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        tipImage.setVisibility(View.VISIBLE);

                        // The tip is hidden 10000 ms (10 s) after the image is ready. The Handler
                        // is created on the thread where Glide delivers this callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tipImage.setVisibility(View.GONE);

                            }
                        }, 10000);

                        return false;
                    }

                })
                .into(tipImage);



    }

    /**
     * Puts the scene on standby and hides the entry at once.
     */
    public void onEventArFoundHide(){
        UnityMessenger.sceneStandby();
        if(entryFragment!=null){
            entryFragment.hideSelf();
        }
    }
}
