/*
 * Gives activities and fragments one page helper. It finds title-bar views by id inside a bound
 * root view and sets their text, icons, visibility and enabled state, and it also handles toasts,
 * one reusable loading dialog and the soft keyboard. Either an activity or a fragment is given at
 * construction, and host() resolves the live Activity from whichever one was given. Title-bar
 * calls do nothing until a root view is bound, except that an activity-backed helper binds its
 * window's decor view on first use. Many public methods are aliases that forward to one underlying
 * method.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calletix.weldevo.commonframe.R;

/**
 * The page helper of a BaseActivity or BaseFragment: title bar (naviBar, leftBtn, tv_navi_title,
 * rightBtn), toasts, a loading dialog and the soft keyboard.
 */
public class PageController {

    /**
     * Exactly one of activity and fragment is non-null, set by whichever constructor ran.
     */
    private final Activity activity;
    private final Fragment fragment;
    private View root;
    /**
     * Created lazily by the first showLoading and reused by every later call.
     */
    private ProgressDialog loading;

    public PageController(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public PageController(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    private Activity host() {
        // For a fragment this returns null while it is not attached; callers that check for null
        // then do nothing.
        return activity != null ? activity : fragment.getActivity();
    }

    /** The view the title bar is looked up in; an activity falls back to its window. */
    public void bindView(View view) {
        this.root = view;
    }

    public void initTitleBar() {
        // Only an activity-backed helper can bind itself; a fragment-backed helper needs bindView
        // with the fragment's own view.
        if (activity != null) {
            bindView(activity.getWindow().getDecorView());
        }
    }

    private View find(int id) {
        // Binds lazily: the first lookup on an activity helper binds the decor view, so callers
        // need not call initTitleBar first.
        if (root == null && activity != null) {
            initTitleBar();
        }
        // Returns null when nothing is bound or the id is not in the bound view, so every caller
        // checks for null or the type before use.
        return root == null ? null : root.findViewById(id);
    }

    // ---- title bar ----

    public void setTitle(String title) {
        View view = find(R.id.tv_navi_title);
        // instanceof also rejects null, so a missing title view is ignored.
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        }
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setNaviTitle(String title) {
        setTitle(title);
    }

    public void setTitle(int titleResId) {
        // Needs an attached host to resolve the string resource.
        setTitle(host().getString(titleResId));
    }

    public void setRightText(String text) {
        View view = find(R.id.rightBtn);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    public void setRightText(String text, int color) {
        // Sets the text and shows the button first, then sets the colour on the same view.
        setRightText(text);
        View view = find(R.id.rightBtn);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    public void setRightNaviText(String text) {
        setRightText(text);
    }

    public void setLeftNaviIcon(int resId) {
        View view = find(R.id.leftBtn);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    public void setRightNaviIcon(int resId) {
        View view = find(R.id.rightBtn);
        // A TextView right button shows the icon as a left compound drawable next to any text it
        // already has.
        if (view instanceof TextView) {
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            view.setVisibility(View.VISIBLE);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
            view.setVisibility(View.VISIBLE);
        }
    }

    /** Enables or disables the right navi button (greyed while disabled). */
    public void setRightButtonEnabled(boolean enabled) {
        View view = find(R.id.rightBtn);
        if (view != null) {
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    public void showRightButton(boolean show) {
        View view = find(R.id.rightBtn);
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows or hides the whole title bar. */
    public void configure(boolean showNaviBar) {
        View view = find(R.id.naviBar);
        if (view != null) {
            view.setVisibility(showNaviBar ? View.VISIBLE : View.GONE);
        }
    }

    /** Lays the page out under a translucent status bar, or back below it. */
    public void setImmersive(boolean immersive) {
        Activity host = host();
        if (host == null) {
            return;
        }
        if (immersive) {
            host.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            host.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void setNaviFlag(boolean immersive) {
        setImmersive(immersive);
    }

    public void goBack() {
        Activity host = host();
        if (host != null) {
            // The keyboard is hidden before going back so it does not stay open over the previous
            // page.
            hideSoftInput();
            host.onBackPressed();
        }
    }

    /** Leaving the page from the navi bar: the keyboard and loading dialog go first. */
    public void onNaviBack() {
        hideSoftInput();
        hideLoading();
    }

    // ---- messages ----

    public void showToast(String message) {
        Activity host = host();
        if (host != null && message != null) {
            // Uses the application context, so the toast does not hold on to the page's activity;
            // null messages are dropped.
            Toast.makeText(host.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showMessage(String message) {
        showToast(message);
    }

    // ---- loading ----

    public void showLoading(String message) {
        Activity host = host();
        // A finishing activity cannot show a dialog, so the call is skipped.
        if (host == null || host.isFinishing()) {
            return;
        }
        if (loading == null) {
            loading = new ProgressDialog(host);
            // Not cancelable by the user; only hideLoading or dismissLoading closes it.
            loading.setCancelable(false);
        }
        // A null message falls back to the library's loading string, so every call replaces the
        // message left by an earlier one.
        loading.setMessage(message != null ? message : host.getString(R.string.loading));
        // Repeated calls only update the message and never stack a second dialog.
        if (!loading.isShowing()) {
            loading.show();
        }
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showProgress() {
        showLoading(null);
    }

    public void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    // ---- soft keyboard ----

    public void hideSoftInput() {
        Activity host = host();
        if (host == null) {
            return;
        }
        // Needs a focused view for its window token; with nothing focused, the keyboard is left as
        // it is.
        View focus = host.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void hideKeyboard() {
        hideSoftInput();
    }

    public void showSoftInput() {
        Activity host = host();
        if (host == null) {
            return;
        }
        View focus = host.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            // SHOW_IMPLICIT is a request that the system may decline.
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
