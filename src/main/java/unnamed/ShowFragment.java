/*
 * Places one AR view over the scan and passes AR scene events to its controls. show finds or
 * creates the fragment by its tag, records mode and the fragment manager, pushes mode to an
 * existing record panel, and swaps the view in for the scan in one transaction. On view creation
 * it adds the record panel beside itself in the same fragment manager, inside its own record
 * container, and links the panel back to itself. The public methods then toggle its views or
 * forward start, standby and dismiss calls to the scene. A lost target in mode 0 hides the view
 * and shows the scan again.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.general.utils.SPSharedPreferencesUtil;
import cn.garretix.sightplus.general.utils.Toaster;

/**
 * The AR view over the player ("main_show", in the AR tab's fragContainer): top panel, tip text and
 * the record panel (SceneRecordFragment "TAG_RECORD_SCAN"). mode 0: opened by a found target
 * (a lost target goes back to the scan); 1: from the scene entry; 2: "have a try"; 3: paint.
 * Named RecordController by the record panel.
 */
public class ShowFragment extends Fragment implements View.OnClickListener {
    /**
     * Written by show before the view is built; read when the view is created and when a target is
     * lost.
     */
    public int mode;
    /**
     * Set only by show; resumeSceneEntry checks it for null.
     */
    public FragmentManager fragmentManager;
    /** Set by the scene entry when a paint brush is picked. */
    public static boolean recordPanelSuppressed;

    /**
     * These stay null until onCreateView. The methods that use them don't check, so call them only
     * while the view exists.
     */
    private View topPanel;
    private View clearPaintView;
    private View pauseView;
    private TextView tipView;
    private View recordContainer;

    public static ShowFragment newInstance(String first, String second) {
        return new ShowFragment();
    }

    /** Shows the AR view over the hidden scan, on the back stack so Back returns to the scan. */
    public static ShowFragment showWithBackStack(FragmentManager fm, int mode) {
        return show(fm, mode, true);
    }

    /**
     * Same swap, but Back doesn't return to the scan through a back-stack entry.
     */
    public static ShowFragment showWithoutBackStack(FragmentManager fm, int mode) {
        return show(fm, mode, false);
    }

    private static ShowFragment show(FragmentManager fm, int mode, boolean backStack) {
        // Reused by tag, so repeated calls update one view rather than stacking new ones.
        ShowFragment show = (ShowFragment) fm.findFragmentByTag("main_show");
        if (show == null) {
            show = newInstance(null, null);
        }
        show.mode = mode;
        show.fragmentManager = fm;
        SceneRecordFragment record = (SceneRecordFragment) fm.findFragmentByTag("TAG_RECORD_SCAN");
        // onViewCreated runs only when the view is built, so an existing record panel gets the new
        // mode here.
        if (record != null) {
            record.sceneEntryMode = mode;
        }
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
        Fragment scan = fm.findFragmentByTag("main_scan");
        if (scan != null) {
            // Hiding the scan in the same transaction keeps the swap atomic, and popping a
            // back-stack entry reverses both steps together.
            ft.hide(scan);
        }
        // Adding a fragment that is already added throws, so only the first call adds it.
        if (!show.isAdded()) {
            ft.add(R.id.fragContainer, show, "main_show");
        }
        ft.show(show);
        if (backStack) {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
        // Runs the commit at once so the view exists before returning; once state is saved, the
        // transaction stays queued instead.
        if (!fm.isStateSaved()) {
            fm.executePendingTransactions();
        }
        return show;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show, container, false);
        topPanel = view.findViewById(R.id.show_top_panel);
        clearPaintView = view.findViewById(R.id.show_clear_paint);
        pauseView = view.findViewById(R.id.show_pause);
        tipView = (TextView) view.findViewById(R.id.show_tip);
        recordContainer = view.findViewById(R.id.show_record_container);
        // Back is the only click handled here; callers drive the other views.
        view.findViewById(R.id.show_back).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is the manager that holds this fragment. The record panel is therefore its sibling,
        // placed in a container inside this view.
        FragmentManager fm = getFragmentManager();
        SceneRecordFragment record = (SceneRecordFragment) fm.findFragmentByTag("TAG_RECORD_SCAN");
        // Created only when the tag is missing; later view creations reuse it.
        if (record == null) {
            record = new SceneRecordFragment();
            fm.beginTransaction().add(R.id.show_record_container, record, "TAG_RECORD_SCAN").commitAllowingStateLoss();
        }
        // Reassigned every time so a reused panel points at this instance and its current mode.
        record.recordController = this;
        record.sceneEntryMode = mode;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.show_back) {
            // After showWithBackStack this pops back to the scan; otherwise the activity decides
            // what Back does.
            getActivity().onBackPressed();
        }
    }

    public void resumeAr() {
        UnityMessenger.sceneStartWorking();
    }

    public void pauseAr() {
        UnityMessenger.sceneStandby();
    }

    /** Leaves the scene shown; the next target starts afresh. */
    public void resetAr() {
        UnityMessenger.dismissAR();
        // Also hides the tip.
        setTipVisibility(View.GONE);
    }

    /** Brings the scene entry panel back over the AR view. */
    public void resumeSceneEntry() {
        Fragment entry = fragmentManager == null ? null : fragmentManager.findFragmentByTag("TAG_ENTRY");
        // Only a hidden entry is shown; a missing or visible one is left alone.
        if (entry != null && entry.isHidden()) {
            fragmentManager.beginTransaction().show(entry).commitAllowingStateLoss();
        }
    }

    public void navigateToSceneEntry() {
        // Hides the record panel before bringing the scene entry back; intentCapture shows the
        // panel again.
        recordContainer.setVisibility(View.GONE);
        resumeSceneEntry();
    }

    public void intentCapture() {
        recordContainer.setVisibility(View.VISIBLE);
    }

    public void setClearPaintVisibility(boolean visible) {
        // False uses GONE, so the view also gives up its layout space.
        clearPaintView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPauseButtonVisibility(int visibility) {
        pauseView.setVisibility(visibility);
    }

    public void showModelGuide() {
        showTipText(getString(R.string.show_model_guide));
    }

    /** The record tip is shown the first three times a scene with a record label opens. */
    public boolean shouldShowRecordTip() {
        // Compares the stored count with 3: a stored 2 shows the tip, and 3 does not.
        return SPSharedPreferencesUtil.getInt(getActivity().getApplication(), "REC_TIP_SHOW_TIMES") < 3;
    }

    public void setTipVisibility(int visibility) {
        tipView.setVisibility(visibility);
    }

    public void showTipText(String text) {
        tipView.setText(text);
        tipView.setVisibility(View.VISIBLE);
    }

    public void hideTopPanel() {
        topPanel.setVisibility(View.GONE);
    }

    public void showTopPanel() {
        topPanel.setVisibility(View.VISIBLE);
    }

    public void initAnimation() {
        // Cancels any animation running on the record container.
        recordContainer.clearAnimation();
    }

    public void hideControls() {
        // Hides only the top panel and leaves the record container as it is, while showControls
        // shows both.
        topPanel.setVisibility(View.GONE);
    }

    public void showControls() {
        topPanel.setVisibility(View.VISIBLE);
        recordContainer.setVisibility(View.VISIBLE);
    }

    public void onEventArFound() {
        // A found target hides the tip and brings back both control groups.
        setTipVisibility(View.GONE);
        showControls();
    }

    /** A view opened by a found target closes when the target is lost, showing the scan again. */
    public void onEventArLost() {
        // isAdded guards getFragmentManager, which is null once the fragment is detached. The view
        // is hidden, not removed, so show can reuse it.
        if (mode == 0 && isAdded()) {
            FragmentManager fm = getFragmentManager();
            android.support.v4.app.FragmentTransaction ft = fm.beginTransaction().hide(this);
            Fragment scan = fm.findFragmentByTag("main_scan");
            if (scan != null) {
                ft.show(scan);
            }
            ft.commitAllowingStateLoss();
        }
    }

    public void onEventArLostUntrack() {
        // Losing tracking only hides the tip; the view stays up.
        setTipVisibility(View.GONE);
    }

    public void onEventCaptureFailed(String message) {
        Toaster.showToast(getActivity(), R.string.capture_error);
    }

    public void showPhotoSavedToast(String path) {
        Toaster.showCustomToast(getActivity(), getString(R.string.show_photo_saved));
    }
}
