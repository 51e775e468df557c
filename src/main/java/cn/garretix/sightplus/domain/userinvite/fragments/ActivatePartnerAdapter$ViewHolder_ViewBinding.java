/*
 * Binds and later releases the four views of one row in the activate-partner list. The constructor
 * looks up each required view in the row by id, checks its type and stores it on the given view
 * holder. unbind clears those fields and drops the holder, so the holder no longer keeps the row's
 * views. Each binding can be unbound only once.
 */
package cn.garretix.sightplus.domain.userinvite.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.garretix.sightplus.R;
import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public class ActivatePartnerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ActivatePartnerAdapter.ViewHolder target;

  public ActivatePartnerAdapter$ViewHolder_ViewBinding(ActivatePartnerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.myPartnerAvatar = Utils.findRequiredViewAsType(source, R.id.my_partner_avatar, "field 'myPartnerAvatar'", CircleImageView.class);
    target.myPartnerNickname = Utils.findRequiredViewAsType(source, R.id.my_partner_nickname, "field 'myPartnerNickname'", TextView.class);
    target.myPartnerLevel = Utils.findRequiredViewAsType(source, R.id.my_partner_level, "field 'myPartnerLevel'", TextView.class);
    target.invateTa = Utils.findRequiredViewAsType(source, R.id.invate_ta, "field 'invateTa'", Button.class);
  }

  @Override
  public void unbind() {
    ActivatePartnerAdapter.ViewHolder target = this.target;
    // Clearing target first means a second unbind fails here instead of silently nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myPartnerAvatar = null;
    target.myPartnerNickname = null;
    target.myPartnerLevel = null;
    target.invateTa = null;
  }
}
