/*
 * Barcode scan screen that inflates a view with an animated scan line and a back button, restarts
 * the animation whenever it is shown again, and turns verification state codes into toasts.
 * Destroying the fragment ends the scan mode via UnityMessenger. onVerifyStateChanged is called
 * from outside and needs the fragment attached, since it uses getActivity and getString.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.Toaster;

import com.miya.app.R;

/**
 * 二维码/条形码扫描页
 */
public class BarcodeScanFragment extends BaseFragment {

    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    private final String logTag = getClass().getSimpleName();

    private String firstArg;
    private String secondArg;

    private Animation scanAnimation;
    private ImageView scanLineView;
    private ImageView backButton;

    /**
     * The keys "param1" and "param2" must match the ones read back in onCreate.
     */
    public static BarcodeScanFragment newInstance(String param1, String param2) {
        BarcodeScanFragment fragment = new BarcodeScanFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public BarcodeScanFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the empty constructor instead of
        // newInstance, which leaves both fields null.
        if (getArguments() != null) {
            firstArg = getArguments().getString("param1");
            secondArg = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_code, container, false);
        scanAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.code_line_scan);
        // scanLineView is assigned only here, so onHiddenChanged and the back handler rely on
        // onCreateView having run first.
        scanLineView = (ImageView) view.findViewById(R.id.code_frag_line);
        backButton = (ImageView) view.findViewById(R.id.code_frag_back);
        backButton.setOnClickListener(backClickListener);
        scanLineView.startAnimation(scanAnimation);
        ArLog.d(logTag, "onCreateView");
        return view;
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.code_frag_back:
                    // Stops the scan line animation before the activity handles back navigation.
                    scanLineView.clearAnimation();
                    getActivity().onBackPressed();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ArLog.d(logTag, "onHiddenChanged: " + hidden);
        if (!hidden) {
            // Clearing first makes the animation start over from its beginning each time the
            // fragment becomes visible.
            scanLineView.clearAnimation();
            scanLineView.startAnimation(scanAnimation);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quit scan
        UnityMessenger.quitBarCodeScanMode();
    }

    public void onVerifyStateChanged(String state, String extra) {
        ArLog.d(logTag, "onVerifyStateChanged state : " + state + " arg: " + extra);
        // State codes arrive as strings, and any unknown code falls through to default and is
        // ignored.
        switch (state) {
            case "1":
                Toaster.showToast(getActivity(), R.string.barcode_dialog_verifying);
                break;
            case "2":
                // extra must hold a decimal integer here: "3" is formatted into the string as 3,
                // while a non-numeric value makes Integer.valueOf throw NumberFormatException.
                String textCorrect = String.format(getString(R.string.barcode_success_times), Integer.valueOf(extra));
                Toaster.showCustomToast(getActivity(), textCorrect);
                // Only state "2" also leaves the screen after showing its toast.
                getActivity().onBackPressed();
                break;
            case "3":
                Toaster.showToast(getActivity(), R.string.barcode_dialog_wrong);
                break;
            case "4":
                String textUsed = String.format(getString(R.string.barcode_dialog_no_times), Integer.valueOf(extra));
                Toaster.showCustomToast(getActivity(), textUsed);
                break;
            case "5":
                Toaster.showToast(getActivity(), R.string.barcode_dialog_net_failed);
                break;
            default:
                break;
        }
    }
}
