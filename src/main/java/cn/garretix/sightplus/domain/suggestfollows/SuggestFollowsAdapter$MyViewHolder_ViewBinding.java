/*
 * Fills the ten view fields of a SuggestFollowsAdapter.MyViewHolder from one list-row view and
 * clears them on unbind. Unlike the fragment bindings, nothing here is clickable, so only the
 * target itself is tracked; the follow button's listener is set later by the adapter in
 * onBindViewHolder.
 */
package cn.garretix.sightplus.domain.suggestfollows;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.garretix.sightplus.R;

import unnamed.BindingUtils;

/**
 * Every lookup below is required, so the row layout must contain all ten ids for the binding to be
 * built.
 */
public class SuggestFollowsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private SuggestFollowsAdapter.MyViewHolder target;

  public SuggestFollowsAdapter$MyViewHolder_ViewBinding(SuggestFollowsAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // The name string passed with each lookup names the field being bound, so it matches the
    // holder's field name and not the id.
    target.suggestFollowIv = BindingUtils.findRequiredViewAsType(source, R.id.suggest_follow_iv, "field 'suggestFollowIv'", ImageView.class);
    target.suggestNickname = BindingUtils.findRequiredViewAsType(source, R.id.suggest_nickname, "field 'suggestNickname'", TextView.class);
    target.suggestWorksCount = BindingUtils.findRequiredViewAsType(source, R.id.suggest_works_count, "field 'suggestWorksCount'", TextView.class);
    target.suggestFansCount = BindingUtils.findRequiredViewAsType(source, R.id.suggest_fans_count, "field 'suggestFansCount'", TextView.class);
    target.suggestFollowUnfaollow = BindingUtils.findRequiredViewAsType(source, R.id.suggest_follow_unfaollow, "field 'suggestFollowUnfaollow'", LinearLayout.class);
    target.ivFollowAdd = BindingUtils.findRequiredViewAsType(source, R.id.suggest_follow_add_icon, "field 'ivFollowAdd'", ImageView.class);
    target.tvFollowAdd = BindingUtils.findRequiredViewAsType(source, R.id.suggest_follow_add, "field 'tvFollowAdd'", TextView.class);
    target.product1 = BindingUtils.findRequiredViewAsType(source, R.id.product_1, "field 'product1'", ImageView.class);
    target.product2 = BindingUtils.findRequiredViewAsType(source, R.id.product_2, "field 'product2'", ImageView.class);
    target.product3 = BindingUtils.findRequiredViewAsType(source, R.id.product_3, "field 'product3'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copying the target to a local before clearing the field lets the nulling below proceed while
    // any later unbind call meets the null check and throws.
    SuggestFollowsAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.suggestFollowIv = null;
    target.suggestNickname = null;
    target.suggestWorksCount = null;
    target.suggestFansCount = null;
    target.suggestFollowUnfaollow = null;
    target.ivFollowAdd = null;
    target.tvFollowAdd = null;
    target.product1 = null;
    target.product2 = null;
    target.product3 = null;
  }
}
