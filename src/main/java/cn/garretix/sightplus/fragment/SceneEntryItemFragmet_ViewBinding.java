/*
 * Finds the fragment's required views and stores them in its fields. It also wires three views to
 * debounced click handlers: reload calls onViewClicked, login calls login, and go-to-favourites
 * calls toFav. unbind undoes all of this exactly once.
 */
package cn.garretix.sightplus.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.garretix.sightplus.R;

/**
 * Binds the fragment's views and its three click handlers (reload, login, go to favourites).
 */
public class SceneEntryItemFragmet_ViewBinding implements Unbinder {
  private SceneEntryItemFragmet target;

  /**
   * The three click views are kept here as well as in the fragment's fields, so unbind can still
   * remove their listeners after it has nulled the fragment's fields.
   */
  private View viewReloadLayout;

  private View viewTvLoginLogin;

  private View viewTvGoFav;

  public SceneEntryItemFragmet_ViewBinding(final SceneEntryItemFragmet target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, with the quoted description, if the id
    // is missing or the view is of another class.
    target.sceneEntryLoading = Utils.findRequiredViewAsType(source, R.id.scene_entry_loading, "field 'sceneEntryLoading'", ProgressBar.class);
    target.noFavLayout = Utils.findRequiredViewAsType(source, R.id.no_fav_layout, "field 'noFavLayout'", LinearLayout.class);
    target.tvEmptyHistory = Utils.findRequiredViewAsType(source, R.id.tv_empty_history, "field 'tvEmptyHistory'", TextView.class);
    // Found first as a plain View, so the listener can be set on it; castView then checks its
    // class before it is stored.
    view = Utils.findRequiredView(source, R.id.reloadLayout, "field 'reloadLayout' and method 'onViewClicked'");
    target.reloadLayout = Utils.castView(view, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
    viewReloadLayout = view;
    // ButterKnife's debouncing listener ignores further clicks, on this or any other debounced
    // view, until the main thread has run the re-enable that it posts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures target, the fragment given to the constructor, so the view holds a
        // reference to the fragment until unbind removes the listener.
        target.onViewClicked();
      }
    });
    target.llLoginRegiste = Utils.findRequiredViewAsType(source, R.id.ll_login_registe, "field 'llLoginRegiste'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_login_login, "field 'tvLoginLogin' and method 'login'");
    target.tvLoginLogin = Utils.castView(view, R.id.tv_login_login, "field 'tvLoginLogin'", TextView.class);
    viewTvLoginLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_fav, "field 'tvGoFav' and method 'toFav'");
    target.tvGoFav = Utils.castView(view, R.id.tv_go_fav, "field 'tvGoFav'", TextView.class);
    viewTvGoFav = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFav();
      }
    });
    target.selectLayout = Utils.findRequiredViewAsType(source, R.id.selectLayout, "field 'selectLayout'", LinearLayout.class);
    target.ztcViewpager = Utils.findRequiredViewAsType(source, R.id.ztcViewpager, "field 'ztcViewpager'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    SceneEntryItemFragmet target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sceneEntryLoading = null;
    target.noFavLayout = null;
    target.tvEmptyHistory = null;
    target.reloadLayout = null;
    target.llLoginRegiste = null;
    target.tvLoginLogin = null;
    target.tvGoFav = null;
    target.selectLayout = null;
    target.ztcViewpager = null;

    // The listeners are removed last. Each captured the fragment, so clearing them is what stops
    // the views from keeping it.
    viewReloadLayout.setOnClickListener(null);
    viewReloadLayout = null;
    viewTvLoginLogin.setOnClickListener(null);
    viewTvLoginLogin = null;
    viewTvGoFav.setOnClickListener(null);
    viewTvGoFav = null;
  }
}
