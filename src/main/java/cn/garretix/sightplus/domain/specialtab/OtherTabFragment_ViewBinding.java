/*
 * Wires an OtherTabFragment to its layout: the constructor looks up each required view in source
 * by id, stores it in the fragment's fields, and hooks debounced click handlers on the reload and
 * login texts to tryReload and tryLogin. unbind undoes this once, nulling the fragment's view
 * fields and removing both listeners.
 */
package cn.garretix.sightplus.domain.specialtab;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.garretix.sightplus.R;

import unnamed.BindingUtils;
import unnamed.DebouncingClickListener;

public class OtherTabFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the bindings as cleared.
   */
  private OtherTabFragment target;

  /**
   * Kept only so unbind can detach the reload listener.
   */
  private View viewTryReload;

  private View viewLogin;

  public OtherTabFragment_ViewBinding(final OtherTabFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = BindingUtils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Found as a plain View first since it gets both a field and a click listener.
    view = BindingUtils.findRequiredView(source, R.id.tv_tryReload, "field 'tTryReload' and method 'tryReload'");
    target.tTryReload = BindingUtils.castView(view, R.id.tv_tryReload, "field 'tTryReload'", TextView.class);
    viewTryReload = view;
    // Listener captures the fragment, so it must be removed in unbind.
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.tryReload();
      }
    });
    target.errorView = BindingUtils.findRequiredViewAsType(source, R.id.errorView, "field 'errorView'", RelativeLayout.class);
    target.noNetView = BindingUtils.findRequiredViewAsType(source, R.id.no_net_view, "field 'noNetView'", LinearLayout.class);
    target.emptyCollectView = BindingUtils.findRequiredViewAsType(source, R.id.empty_collectlayout, "field 'emptyCollectView'", LinearLayout.class);
    target.errorLoginView = BindingUtils.findRequiredViewAsType(source, R.id.error_not_login_view, "field 'errorLoginView'", LinearLayout.class);
    view = BindingUtils.findRequiredView(source, R.id.tv_login, "field 'loginView' and method 'tryLogin'");
    target.loginView = BindingUtils.castView(view, R.id.tv_login, "field 'loginView'", TextView.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.tryLogin();
      }
    });
    target.progressBar = BindingUtils.findRequiredViewAsType(source, R.id.errorView_progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // Local copy lets this.target be cleared before the fields are nulled.
    OtherTabFragment target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tTryReload = null;
    target.errorView = null;
    target.noNetView = null;
    target.emptyCollectView = null;
    target.errorLoginView = null;
    target.loginView = null;
    target.progressBar = null;

    // Detaching listeners drops their reference to the fragment.
    viewTryReload.setOnClickListener(null);
    viewTryReload = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
