/*
 * Base fragment that ties itself to a hosting BaseActivity and a PageController, wires optional
 * left and right navigation buttons, optionally plays custom enter and exit animations, and can
 * overlay a network error view on its root layout. onAttach must run before anything calls
 * baseHelper() or uses baseActivity, because both are set only there. onActivityCreated then calls
 * initView, which binds the helper to the fragment's view. showNetworkErrorView skips adding a
 * view when one with the netErrorView id is already present, and hideNetworkErrorView removes it
 * by that same id.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletix.weldevo.commonframe.R;
import com.calletix.weldevo.commonframe.base.BaseActivity;

import retrofit2.Call;

public class BaseFragment extends Fragment implements NetworkErrorListener {

    public BaseActivity baseActivity;
    /**
     * Extra switch checked in onCreateAnimation; setting it to false suppresses the custom
     * animations even when entry and exit animation is enabled.
     */
    public boolean enableShowHideAnimation = true;
    public String TAG;

    private int enterAniamtionId;
    private int exitAnimationId;
    private boolean enableEnterExitAnimation;

    /**
     * Created in onAttach with this fragment, so it is null until the fragment is attached.
     */
    private PageController mHelper;




    public PageController baseHelper() {
        return this.mHelper;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is not a BaseActivity.
        this.baseActivity = (BaseActivity)activity;
        this.mHelper = new PageController(this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() may still be null here if no view was created, which initView checks before it
        // looks up the buttons.
        initView(getView());
    }


    protected void initView(View view) {
        // The helper is bound before the null check, so bindView may receive null when the
        // fragment has no view.
        baseHelper().bindView(getView());
        if (getView() != null) {
            View leftButton = getView().findViewById(R.id.leftBtn);
            // Each button is optional, and layouts without leftBtn or rightBtn simply get no
            // listener. Clicks are routed to the overridable handlers below.
            if (leftButton != null) {
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        onLeftNaviBtnClick(leftButton);
                    }
                });
            }
            View rightBtn = getView().findViewById(R.id.rightBtn);
            if (rightBtn != null) {
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        onRightNaviBtnClick(rightBtn);
                    }
                });
            }
        }
    }

    protected void onLeftNaviBtnClick(View view) {
        // By default the left button delegates to the page controller's goBack; subclasses
        // override this to change it.
        baseHelper().goBack();
    }

    /**
     * Does nothing by default; subclasses override it to react to rightBtn.
     */
    protected void onRightNaviBtnClick(View view) {}


    /**
     * Only stores the settings, which take effect the next time the framework asks
     * onCreateAnimation for a transition.
     */
    public void enableEntryExitAnimation(boolean enable, int enterAniamtionId, int exitAnimationId) {
        this.enterAniamtionId = enterAniamtionId;
        this.exitAnimationId = exitAnimationId;
        this.enableEnterExitAnimation = enable;
    }


    public void enableEntryExitAnimation(boolean enable) {
        // Uses the slide-from-right enter and exit animation resources.
        enableEntryExitAnimation(enable, R.anim.slide_fragment_right_in, R.anim.slide_fragment_right_out);
    }


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // All three conditions must hold: animation enabled through enableEntryExitAnimation, the
        // fragment not hidden, and enableShowHideAnimation true. Otherwise null is returned, which
        // leaves the transition to the framework's default handling.
        if (enableEnterExitAnimation && !isHidden() && enableShowHideAnimation) {
            if (!enter) {
                // 退出动画
                return AnimationUtils.loadAnimation(getContext(), exitAnimationId);
            } else {
                // 进入动画
                return AnimationUtils.loadAnimation(getContext(), enterAniamtionId);
            }
        } else {
            return null;
        }
    }


    public void showNetworkErrorView(ViewVisibilityListener listener, boolean isLight) {
        // 加载布局
        View errorView = getActivity().getLayoutInflater().inflate(R.layout.layout_network_error, null);
        if (isLight) {
            ImageView imageView = (ImageView) errorView.findViewById(R.id.errView);
            imageView.setImageResource(R.drawable.icon_network_error_light);

            TextView netErrText = (TextView) errorView.findViewById(R.id.errText);
            netErrText.setTextColor(Color.WHITE);
        }
        if (getView() != null) {
            // Guards against stacking a second error view when one with the netErrorView id is
            // already attached.
            if (getView().findViewById(R.id.netErrorView) == null) {
                if (getView() instanceof LinearLayout) {
                    // -2 is WRAP_CONTENT for both width and height, and the gravity centers the
                    // error view inside a LinearLayout root.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                    params.gravity = Gravity.CENTER;
                    LinearLayout linearLayout = ((LinearLayout) getView());
                    linearLayout.addView(errorView, params);
                } else if (getView() instanceof RelativeLayout) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                    // -1 is RelativeLayout.TRUE, which turns on the center-in-parent rule.
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    RelativeLayout relativeLayout = ((RelativeLayout) getView());
                    relativeLayout.addView(errorView, params);
                }
                // A root of any other layout type gets no error view, but the loading indicator is
                // still hidden and the click listener is still set.
                baseActivity.baseHelper().hideLoading();
                // Tapping the error view notifies the listener and removes the error view
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        // With a null listener the tap does nothing and the error view stays.
                        if (listener != null) {
                            listener.onViewVisible(clickedView);
                            hideNetworkErrorView();
                        }
                    }
                });
            }
        }
    }


    public void hideNetworkErrorView() {
        if (getView() != null) {
            View view = getView().findViewById(R.id.netErrorView);
            if(view != null) {
                // The root is cast to ViewGroup only after the error view has been found inside
                // it.
                ViewGroup viewGroup = (ViewGroup)getView();
                viewGroup.removeView(view);
            }
        }
    }


    public void onNetWorkError(Call call, int code, String message) {

    }
}
