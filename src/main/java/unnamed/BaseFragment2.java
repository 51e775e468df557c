/*
 * Fragment base that wraps a subclass's root view in a swipe-to-close layout and keeps its hidden
 * state across recreation. onCreate restores the saved hidden flag and builds the swipe layout, so
 * a subclass must call one of the wrap methods only after that, typically from onCreateView, and
 * return the result. A completed swipe triggers the activity's back press. Once the activity
 * exists, the content view gets a background when it has none, taken from the activity or else the
 * theme's window background.
 */
package unnamed;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.calletix.weldevo.commonframe.general.widget.swipebacklayout.SwipeBackActivity;
import com.calletix.weldevo.commonframe.general.widget.swipebacklayout.SwipeBackLayout;

public class BaseFragment2 extends BaseFragment {
    public boolean swipeEnabled = false;
    private SwipeBackLayout swipeBackLayout;
    /**
     * Set in onAttach and read by applyBackground to ask a SwipeBackActivity for its background
     * resource.
     */
    protected Activity activity;

    public BaseFragment2() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableEntryExitAnimation(true);

        // Only a recreated fragment has a bundle; it reapplies the hidden flag written in
        // onSaveInstanceState, so a fragment hidden before recreation comes back hidden.
        if (savedInstanceState != null) {
            final String SWIPEBACKFRAGMENT_STATE_SAVE_IS_HIDDEN = "SWIPEBACKFRAGMENT_STATE_SAVE_IS_HIDDEN";
            boolean isSupportHidden = savedInstanceState.getBoolean(SWIPEBACKFRAGMENT_STATE_SAVE_IS_HIDDEN);
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }

        initSwipeBack();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        final String SWIPEBACKFRAGMENT_STATE_SAVE_IS_HIDDEN = "SWIPEBACKFRAGMENT_STATE_SAVE_IS_HIDDEN";
        // Must use the same key string as onCreate, or the restored flag reads as false and the
        // fragment is shown.
        outState.putBoolean(SWIPEBACKFRAGMENT_STATE_SAVE_IS_HIDDEN, isHidden());
    }

    /**
     * Builds the layout without content; attachSwipeLayout later adds the fragment's root view, so
     * this must run before any wrap method.
     */
    private void initSwipeBack() {
        swipeBackLayout = new SwipeBackLayout(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        swipeBackLayout.setLayoutParams(params);
        // 滑动返回时窗口背景透明色
        swipeBackLayout.setBackgroundColor(Color.TRANSPARENT);
        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            //手指拖动状态改变
            @Override
            public void onDragStateChange(int state) {
                Logger2.debug("onDragStateChange", "state=" + state);
            }

            //手指按住的边缘，左、右侧边缘
            @Override
            public void onEdgeTouch(int edgeFlag) {
                Logger2.debug("onEdgeTouch", "edgeFlag=" + edgeFlag);
            }

            @Override
            public void onDragScrolled(float scrollPercent) {
                Logger2.debug("onDragScrolled", "scrollPercent=" + scrollPercent);
            }

            //关闭自身
            @Override
            public void onSwipeBack() {
                // Leaves closing to the activity's back handling instead of removing the fragment
                // here.
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Returns the swipe layout, not rootView, so the caller must hand this value back as the
     * fragment's view for swiping to work.
     */
    protected View attachSwipeLayout(View rootView) {
        swipeBackLayout.attachToFragment(this, rootView);
        swipeBackLayout.setEnableGesture(true);

        return swipeBackLayout;
    }

    // The subclasses wrap their root views under these names.
    protected View attachContentView(View rootView) {
        return attachSwipeLayout(rootView);
    }

    protected View wrapView(View rootView) {
        return attachSwipeLayout(rootView);
    }

    protected View wrapContentView(View rootView) {
        return attachSwipeLayout(rootView);
    }

    protected View wrapRootView(View rootView) {
        return attachSwipeLayout(rootView);
    }

    protected View bindRootView(View rootView) {
        return attachSwipeLayout(rootView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden && swipeBackLayout != null) { // when fragment goes hidden state and swipe layout is attached
            // Lets the swipe layout react when the fragment is hidden; skipped if the layout was
            // never built.
            swipeBackLayout.hiddenFragment();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();

        // Runs after the view exists, so getView returns whatever the subclass returned, often the
        // swipe layout itself.
        applyBackgroundToContent(view);
        // Prevent top level view clicking through
        if (view != null) {
            view.setClickable(true);
        }
    }

    private void applyBackgroundToContent(View view) {
        if (view instanceof SwipeBackLayout) {
            // When wrapped, index 0 is the subclass's own root, so the background lands on the
            // content rather than the layout.
            View contentView = ((SwipeBackLayout) view).getChildAt(0);
            applyBackground(contentView);
        } else {
            applyBackground(view);
        }
    }

    /**
     * 判断是否需要对view进行背景填充
     *
     * @param view
     */
    private void applyBackground(View view) {
        // A view that already has a background keeps it; a null view is ignored.
        if (view != null && view.getBackground() == null) {
            int backgroundResId = 0;

            if (activity instanceof SwipeBackActivity) {
                backgroundResId = ((SwipeBackActivity) activity).getBackgroundResId();
            }

            // Zero means the activity gave no resource, so the theme's window background is used;
            // if that is also 0, setBackgroundResource(0) leaves the view without a background.
            if (backgroundResId == 0) {
                backgroundResId = getWindowBackgroundResId();
            }

            view.setBackgroundResource(backgroundResId);
        }

    }

    protected int getWindowBackgroundResId() {
        TypedArray a = getActivity()
            .getTheme()
            .obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
        // Reads the single requested attribute at index 0, defaulting to 0 when the theme does not
        // define it; the array is recycled right after.
        int backgroundResId = a.getResourceId(0, 0);
        a.recycle();
        return backgroundResId;
    }
}
