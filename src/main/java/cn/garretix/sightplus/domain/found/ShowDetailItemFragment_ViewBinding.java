/*
 * Connects a ShowDetailItemFragment to the views inside a given root view. The constructor looks
 * up each view by resource id, stores it in a field of the fragment, and for nine of them installs
 * a click listener that forwards to a fragment method. unbind later undoes both: it clears the
 * fragment's view fields and detaches each listener. Both methods share the target field and the
 * nine saved click-view fields, so unbind relies on the constructor having finished, and it
 * succeeds only once per instance.
 */
package cn.garretix.sightplus.domain.found;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.general.widget.DoubleClickView;
import cn.garretix.sightplus.general.widget.StatusSwitchLayout;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import de.hdodenhof.circleimageview.CircleImageView;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

public class ShowDetailItemFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields get filled. unbind sets this to null, and that null also marks the
   * bindings as already cleared.
   */
  private ShowDetailItemFragment target;

  /**
   * Each of these nine fields keeps a view that received a click listener, so unbind can remove
   * the listener without looking the view up again. Views bound without a listener are not kept
   * here.
   */
  private View viewShowDetailName;

  private View viewShowDetailAvatar;

  private View viewShowDetailShare;

  private View viewShowDetailLike;

  private View viewShowDetailComment;

  private View viewShowDetailMenu;

  private View viewShowDetailAddFollow;

  private View viewShowDetailBg;

  private View viewShowDetailWantAGo;

  /**
   * source is the root view that every id is searched in. Each lookup is independent, so the order
   * of lookups does not change the result.
   */
  public ShowDetailItemFragment_ViewBinding(final ShowDetailItemFragment target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is found once, then castView converts it to
    // the field's declared type. The descriptive string names both the field and the handler
    // method tied to this id.
    view = ViewFinder.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'showDetailName'");
    target.tvName = ViewFinder.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    viewShowDetailName = view;
    // The listener captures the final target parameter, not this.target. It would keep calling the
    // fragment even after unbind nulls the field, which is why unbind also detaches every
    // listener.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void onViewClick(View v) {
        target.showDetailName();
      }
    });
    // A view with no click handler is looked up and typed in a single call and is not kept in a
    // view field.
    target.tvPlayVolume = ViewFinder.findRequiredViewAsType(source, R.id.tv_playVolume, "field 'tvPlayVolume'", TextView.class);
    // The avatar reuses showDetailName, so tapping either the name or the avatar runs the same
    // fragment method.
    view = ViewFinder.findRequiredView(source, R.id.civ_avatar, "field 'civAvatar' and method 'showDetailName'");
    target.civAvatar = ViewFinder.castView(view, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
    viewShowDetailAvatar = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void onViewClick(View v) {
        target.showDetailName();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.ib_share, "field 'ibShare' and method 'showShareDialog'");
    target.ibShare = ViewFinder.castView(view, R.id.ib_share, "field 'ibShare'", ImageButton.class);
    viewShowDetailShare = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void onViewClick(View v) {
        target.showShareDialog();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.ib_like, "field 'ibLike' and method 'showDetailLike'");
    target.ibLike = ViewFinder.castView(view, R.id.ib_like, "field 'ibLike'", ImageButton.class);
    viewShowDetailLike = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void onViewClick(View v) {
        target.showDetailLike();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.ib_comment, "field 'ibComment' and method 'showDetailComment'");
    target.ibComment = ViewFinder.castView(view, R.id.ib_comment, "field 'ibComment'", ImageButton.class);
    viewShowDetailComment = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void onViewClick(View v) {
        target.showDetailComment();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.btn_menu, "field 'btnMenu' and method 'showReportDialog'");
    target.btnMenu = ViewFinder.castView(view, R.id.btn_menu, "field 'btnMenu'", ImageButton.class);
    viewShowDetailMenu = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void onViewClick(View v) {
        target.showReportDialog();
      }
    });
    target.textureVideoView = ViewFinder.findRequiredViewAsType(source, R.id.texture_video_view, "field 'textureVideoView'", StandardGSYVideoPlayer.class);
    target.preImageView = ViewFinder.findRequiredViewAsType(source, R.id.iv_texture_preview, "field 'preImageView'", ImageView.class);
    target.mLoadState = ViewFinder.findRequiredViewAsType(source, R.id.load_state, "field 'mLoadState'", StatusSwitchLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.ib_addFollow, "field 'ibAddFollow' and method 'showDetailAddFollow'");
    target.ibAddFollow = ViewFinder.castView(view, R.id.ib_addFollow, "field 'ibAddFollow'", ImageButton.class);
    viewShowDetailAddFollow = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void onViewClick(View v) {
        target.showDetailAddFollow();
      }
    });
    target.llAddFollow = ViewFinder.findRequiredViewAsType(source, R.id.ll_add_follow, "field 'llAddFollow'", RelativeLayout.class);
    // seizeASeat is looked up without a type argument, so it is stored as a plain View.
    target.seizeASeat = ViewFinder.findRequiredView(source, R.id.seize_a_seat, "field 'seizeASeat'");
    view = ViewFinder.findRequiredView(source, R.id.bgView, "field 'bgView' and method 'showDetailBg'");
    target.bgView = ViewFinder.castView(view, R.id.bgView, "field 'bgView'", DoubleClickView.class);
    viewShowDetailBg = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void onViewClick(View v) {
        target.showDetailBg();
      }
    });
    target.tvLike = ViewFinder.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.tvComment = ViewFinder.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvShare = ViewFinder.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.tvTitle = ViewFinder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.btn_go, "field 'btnGo' and method 'wantAGo'");
    target.btnGo = ViewFinder.castView(view, R.id.btn_go, "field 'btnGo'", Button.class);
    viewShowDetailWantAGo = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void onViewClick(View v) {
        target.wantAGo();
      }
    });
    target.ivLikeAnim = ViewFinder.findRequiredViewAsType(source, R.id.iv_like_anim, "field 'ivLikeAnim'", ImageView.class);
    target.rlAnim = ViewFinder.findRequiredViewAsType(source, R.id.rl_anim, "field 'rlAnim'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ShowDetailItemFragment target = this.target;
    // A second call finds target already null and throws, so each binding must be paired with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the views while the fragment object
    // itself lives on.
    target.tvName = null;
    target.tvPlayVolume = null;
    target.civAvatar = null;
    target.ibShare = null;
    target.ibLike = null;
    target.ibComment = null;
    target.btnMenu = null;
    target.textureVideoView = null;
    target.preImageView = null;
    target.mLoadState = null;
    target.ibAddFollow = null;
    target.llAddFollow = null;
    target.seizeASeat = null;
    target.bgView = null;
    target.tvLike = null;
    target.tvComment = null;
    target.tvShare = null;
    target.tvTitle = null;
    target.btnGo = null;
    target.ivLikeAnim = null;
    target.rlAnim = null;

    // Detaching the listeners drops the anonymous listener objects, and each of them holds a
    // reference to the fragment.
    viewShowDetailName.setOnClickListener(null);
    viewShowDetailName = null;
    viewShowDetailAvatar.setOnClickListener(null);
    viewShowDetailAvatar = null;
    viewShowDetailShare.setOnClickListener(null);
    viewShowDetailShare = null;
    viewShowDetailLike.setOnClickListener(null);
    viewShowDetailLike = null;
    viewShowDetailComment.setOnClickListener(null);
    viewShowDetailComment = null;
    viewShowDetailMenu.setOnClickListener(null);
    viewShowDetailMenu = null;
    viewShowDetailAddFollow.setOnClickListener(null);
    viewShowDetailAddFollow = null;
    viewShowDetailBg.setOnClickListener(null);
    viewShowDetailBg = null;
    viewShowDetailWantAGo.setOnClickListener(null);
    viewShowDetailWantAGo = null;
  }
}
