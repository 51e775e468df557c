package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calletix.weldevo.commonframe.base.BaseActivity;

/**
 * A page of a ViewPager that loads its content only when it becomes visible to the user:
 * lazyLoad() runs when the page is shown with its view created (the subclass calls initView from
 * there), onInvisible() when it leaves. Like BaseFragment it keeps its BaseActivity host and a
 * page helper.
 */
public abstract class LazyLoadFragment extends Fragment {

    public BaseActivity baseActivity;
    protected boolean isViewCreated;
    private View rootView;
    private PageController mHelper;

    protected abstract int getLayoutResId();

    protected abstract void lazyLoad();

    protected void onInvisible() {
    }

    public PageController baseHelper() {
        return mHelper;
    }

    protected View getRootView() {
        return rootView;
    }

    /** Binds the page helper to the page's view. */
    protected void initView(View view) {
        mHelper.bindView(view);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host activity extends BaseActivity.
        this.baseActivity = (BaseActivity) activity;
        // A new helper on each attach; baseHelper() returns null before onAttach.
        this.mHelper = new PageController(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before the check below, so any later visibility hint reaches lazyLoad directly.
        isViewCreated = true;
        // A page already visible when its view is made loads now, since its earlier hint could
        // not.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint can arrive before the view exists; then it is only stored, and onViewCreated
        // loads instead.
        if (!isViewCreated) {
            return;
        }
        if (isVisibleToUser) {
            // Runs each time the page becomes visible, not once, so lazyLoad must cope with
            // repeated calls.
            lazyLoad();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so hints that come while there is no view do not load into it.
        isViewCreated = false;
    }
}
