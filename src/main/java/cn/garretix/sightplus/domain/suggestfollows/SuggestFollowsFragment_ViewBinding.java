/*
 * Binds SuggestFollowsFragment's annotated fields to views in the inflated layout and wires five
 * clickable views to its onViewClicked method. Each required lookup fails if the id is missing or
 * the view has the wrong type, and the description strings are used in the error message. Views
 * that carry listeners are kept in their own fields so that unbind can clear the listeners after
 * it sets the fragment's fields to null.
 */
package cn.garretix.sightplus.domain.suggestfollows;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import cn.garretix.sightplus.R;

import unnamed.DebouncingClickListener;
import butterknife.internal.Utils;

public class SuggestFollowsFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null value means the binding has already been cleared.
   */
  private SuggestFollowsFragment target;

  private View viewIbCloseSuggestFollow;

  private View viewIbSuggestChange;

  private View viewRlGetIntoCalletix;

  private View viewBtnGetIntoCalletix;

  private View viewFoundTryReload;

  public SuggestFollowsFragment_ViewBinding(final SuggestFollowsFragment target, View source) {
    this.target = target;

    View view;
    // The view is looked up once, cast to the field's type, and reused for the listener, so the
    // field and the click share one instance.
    view = Utils.findRequiredView(source, R.id.ib_close_suggest_follow, "field 'ibCloseSuggestFollow' and method 'onViewClicked'");
    target.ibCloseSuggestFollow = Utils.castView(view, R.id.ib_close_suggest_follow, "field 'ibCloseSuggestFollow'", ImageButton.class);
    viewIbCloseSuggestFollow = view;
    // Each listener forwards the clicked view to onViewClicked, which dispatches on the view id.
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.headerSuggestFollow = Utils.findRequiredViewAsType(source, R.id.header_suggest_follow, "field 'headerSuggestFollow'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_suggest_change, "field 'ibSuggestChange' and method 'onViewClicked'");
    target.ibSuggestChange = Utils.castView(view, R.id.ib_suggest_change, "field 'ibSuggestChange'", Button.class);
    viewIbSuggestChange = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.suggestRecyclerview = Utils.findRequiredViewAsType(source, R.id.suggest_recyclerview, "field 'suggestRecyclerview'", RecyclerView.class);
    target.rlFailedPage = Utils.findRequiredViewAsType(source, R.id.rl_no_net_view, "field 'rlFailedPage'", RelativeLayout.class);
    target.followsLoading = Utils.findRequiredViewAsType(source, R.id.follows_loading, "field 'followsLoading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.rl_get_into_calletix, "field 'rlGetIntoCalletix' and method 'onViewClicked'");
    target.rlGetIntoCalletix = Utils.castView(view, R.id.rl_get_into_calletix, "field 'rlGetIntoCalletix'", RelativeLayout.class);
    viewRlGetIntoCalletix = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This id and found_try_reload have no field in the fragment, only a click handler, so only
    // the listener's view is kept.
    view = Utils.findRequiredView(source, R.id.btn_get_into_calletix, "method 'onViewClicked'");
    viewBtnGetIntoCalletix = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.found_try_reload, "method 'onViewClicked'");
    viewFoundTryReload = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SuggestFollowsFragment target = this.target;
    // A second unbind throws, so the fragment must call unbind exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Because these fields are set to null, fragment callbacks that arrive after onDestroyView see
    // null views.
    target.ibCloseSuggestFollow = null;
    target.headerSuggestFollow = null;
    target.ibSuggestChange = null;
    target.suggestRecyclerview = null;
    target.rlFailedPage = null;
    target.followsLoading = null;
    target.rlGetIntoCalletix = null;

    // The listener is removed so this view no longer forwards clicks to the fragment.
    viewIbCloseSuggestFollow.setOnClickListener(null);
    viewIbCloseSuggestFollow = null;
    viewIbSuggestChange.setOnClickListener(null);
    viewIbSuggestChange = null;
    viewRlGetIntoCalletix.setOnClickListener(null);
    viewRlGetIntoCalletix = null;
    viewBtnGetIntoCalletix.setOnClickListener(null);
    viewBtnGetIntoCalletix = null;
    viewFoundTryReload.setOnClickListener(null);
    viewFoundTryReload = null;
  }
}
