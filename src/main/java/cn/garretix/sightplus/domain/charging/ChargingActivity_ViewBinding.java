/*
 * Connects ChargingActivity's views to its fields and its click handler. The constructor looks up
 * each required view in source, casts the ones that back fields, and gives every clickable view a
 * listener that forwards to onViewClicked. References to the clickable views are kept so unbind
 * can detach their listeners. unbind clears the activity's fields and those listeners, and it may
 * run only once. Construction must happen after the activity's layout is set, since every lookup
 * is required.
 */
package cn.garretix.sightplus.domain.charging;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.general.widget.ChargingItemView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChargingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind sees null and throws.
   */
  private ChargingActivity target;

  /**
   * Held only so unbind can remove each view's click listener.
   */
  private View chargingToChargeView;
  private View chargingCheckInView;
  private View chargingToDownView;
  private View chargingToSendView;
  /**
   * These four views have no field in the activity; they are bound only for their clicks.
   */
  private View backView;
  private View storeView;
  private View inviteNewUserView;

  private View powerStoreView;

  public ChargingActivity_ViewBinding(final ChargingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error that includes this description when the id is missing.
    // A layout without the view therefore breaks construction instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.charging_to_charge, "field 'chargingToCharge' and method 'onViewClicked'");
    target.chargingToCharge = Utils.castView(view, R.id.charging_to_charge, "field 'chargingToCharge'", ChargingItemView.class);
    chargingToChargeView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has
    // finished dispatching. Otherwise it forwards to the single onViewClicked, which switches on
    // the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.charging_check_in, "field 'chargingCheckIn' and method 'onViewClicked'");
    target.chargingCheckIn = Utils.castView(view, R.id.charging_check_in, "field 'chargingCheckIn'", ChargingItemView.class);
    chargingCheckInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.charging_to_down, "field 'chargingToDown' and method 'onViewClicked'");
    target.chargingToDown = Utils.castView(view, R.id.charging_to_down, "field 'chargingToDown'", ChargingItemView.class);
    chargingToDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.charging_to_send, "field 'chargingToSend' and method 'onViewClicked'");
    target.chargingToSend = Utils.castView(view, R.id.charging_to_send, "field 'chargingToSend'", ChargingItemView.class);
    chargingToSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // chargingNum is a plain TextView with no click handler, so no view reference is kept for it.
    target.chargingNum = Utils.findRequiredViewAsType(source, R.id.charging_num, "field 'chargingNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.charging_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.charging_store, "method 'onViewClicked'");
    storeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_new_user, "method 'onViewClicked'");
    inviteNewUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.charging_power_store, "method 'onViewClicked'");
    powerStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChargingActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so none of them still points into the unbound layout.
    target.chargingToCharge = null;
    target.chargingCheckIn = null;
    target.chargingToDown = null;
    target.chargingToSend = null;
    target.chargingNum = null;

    // Each listener is removed before its reference is dropped, so later clicks no longer reach
    // the activity.
    chargingToChargeView.setOnClickListener(null);
    chargingToChargeView = null;
    chargingCheckInView.setOnClickListener(null);
    chargingCheckInView = null;
    chargingToDownView.setOnClickListener(null);
    chargingToDownView = null;
    chargingToSendView.setOnClickListener(null);
    chargingToSendView = null;
    backView.setOnClickListener(null);
    backView = null;
    storeView.setOnClickListener(null);
    storeView = null;
    inviteNewUserView.setOnClickListener(null);
    inviteNewUserView = null;
    powerStoreView.setOnClickListener(null);
    powerStoreView = null;
  }
}
