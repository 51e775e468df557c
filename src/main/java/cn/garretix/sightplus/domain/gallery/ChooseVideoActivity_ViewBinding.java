/*
 * Connects ChooseVideoActivity's bound fields and its cancel handler to views under a root view.
 * The constructor looks up each required view, stores it on the activity and routes cancel clicks
 * to onViewClicked, and unbind undoes this once.
 */
package cn.garretix.sightplus.domain.gallery;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.general.widget.recyclerview.view.WrapRecyclerView;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

public class ChooseVideoActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind, which uses it to detect a second call.
   */
  private ChooseVideoActivity mTarget;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View mCancelView;

  public ChooseVideoActivity_ViewBinding(ChooseVideoActivity target, View source) {
    this.mTarget = target;

    View view;
    mTarget.mImageList = ViewFinder.findRequiredViewAsType(source, R.id.image_list_rv, "field 'mImageList'", WrapRecyclerView.class);
    mTarget.mLoadingLayout = ViewFinder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
    mTarget.mEmptyLayout = ViewFinder.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    mCancelView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void onViewClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseVideoActivity target = mTarget;
    // A second unbind throws instead of clearing everything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call trips the guard above.
    mTarget = null;

    target.mImageList = null;
    target.mLoadingLayout = null;
    target.mEmptyLayout = null;

    mCancelView.setOnClickListener(null);
    mCancelView = null;
  }
}
