/*
 * Binds and later releases the four views of one row in the my-partner list. The constructor finds
 * each required view in the row by id, checks its type and sets it on the holder. unbind nulls
 * those fields and forgets the holder, so calling it twice throws.
 */
package cn.garretix.sightplus.domain.userinvite.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.garretix.sightplus.R;
import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public class MyPartnerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyPartnerAdapter.ViewHolder target;

  public MyPartnerAdapter$ViewHolder_ViewBinding(MyPartnerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.myPartnerAvatar = Utils.findRequiredViewAsType(source, R.id.my_partner_avatar, "field 'myPartnerAvatar'", CircleImageView.class);
    target.myPartnerNickname = Utils.findRequiredViewAsType(source, R.id.my_partner_nickname, "field 'myPartnerNickname'", TextView.class);
    target.myPartnerLevel = Utils.findRequiredViewAsType(source, R.id.my_partner_level, "field 'myPartnerLevel'", TextView.class);
    target.myPartnerCharging = Utils.findRequiredViewAsType(source, R.id.my_partner_charging, "field 'myPartnerCharging'", TextView.class);
  }

  @Override
  public void unbind() {
    MyPartnerAdapter.ViewHolder target = this.target;
    // Because target is cleared just after this check, any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myPartnerAvatar = null;
    target.myPartnerNickname = null;
    target.myPartnerLevel = null;
    target.myPartnerCharging = null;
  }
}
