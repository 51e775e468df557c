/*
 * Connects MeUserInviteActivity's view fields to views found under a source view, and forwards
 * clicks on the write-code, invite-now and copy-code buttons to the activity's onClick. The
 * constructor fills every field and installs the three click listeners, keeping those three views
 * so unbind can detach them later. unbind may run only once: it nulls the target first and throws
 * IllegalStateException on any later call, then clears the activity's fields and removes the
 * listeners.
 */
package cn.garretix.sightplus.domain.userinvite;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.garretix.sightplus.R;

import unnamed.DebouncingClickListener;
import unnamed.ViewBindingUtils;

public class MeUserInviteActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. A null value marks the binding as already released.
     */
    private MeUserInviteActivity target;

    /**
     * Kept only so unbind can remove their listeners. invite_now and copy_invite_code have no
     * field in the activity.
     */
    private View writeInviteCodeView;
    private View inviteNowView;
    private View copyInviteCodeView;

    public MeUserInviteActivity_ViewBinding(final MeUserInviteActivity target, View source) {
        this.target = target;

        target.tabInviteType = ViewBindingUtils.findRequiredViewAsType(source, R.id.tab_invite_type, "field 'tabInviteType'", TabLayout.class);
        target.inviteViewpager = ViewBindingUtils.findRequiredViewAsType(source, R.id.invite_viewpager, "field 'inviteViewpager'", ViewPager.class);
        target.levelImg = ViewBindingUtils.findRequiredViewAsType(source, R.id.level_img, "field 'levelImg'", ImageView.class);
        target.levelName = ViewBindingUtils.findRequiredViewAsType(source, R.id.level_name, "field 'levelName'", TextView.class);
        target.scrollableLayoutActive = ViewBindingUtils.findRequiredViewAsType(source, R.id.scrollable_layout_active, "field 'scrollableLayoutActive'", CoordinatorLayout.class);
        target.inviteToolbar = ViewBindingUtils.findRequiredViewAsType(source, R.id.invite_toolbar, "field 'inviteToolbar'", Toolbar.class);
        target.inviteCollapsingToolbar = ViewBindingUtils.findRequiredViewAsType(source, R.id.invite_collapsing_toolbar, "field 'inviteCollapsingToolbar'", CollapsingToolbarLayout.class);
        target.inviteAppbar = ViewBindingUtils.findRequiredViewAsType(source, R.id.invite_appbar, "field 'inviteAppbar'", AppBarLayout.class);
        target.inviteCode = ViewBindingUtils.findRequiredViewAsType(source, R.id.me_invite_code, "field 'inviteCode'", TextView.class);
        View view;
        // write_invite_code is both a field and a click source. It is found once as a plain View,
        // cast to Button for the field, and the same View gets the listener.
        view = ViewBindingUtils.findRequiredView(source, R.id.write_invite_code, "field 'writeInviteCode' and method 'onClick'");
        target.writeInviteCode = ViewBindingUtils.castRequiredView(view, R.id.write_invite_code, "field 'writeInviteCode'", Button.class);
        writeInviteCodeView = view;
        // The anonymous listener captures target and passes the clicked view through, so onClick
        // can still switch on its id.
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // invite_now and copy_invite_code only have click handlers, so they are found without a
        // type cast.
        view = ViewBindingUtils.findRequiredView(source, R.id.invite_now, "method 'onClick'");
        inviteNowView = view;
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = ViewBindingUtils.findRequiredView(source, R.id.copy_invite_code, "method 'onClick'");
        copyInviteCodeView = view;
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MeUserInviteActivity target = this.target;
        // A second call fails here, before any field or listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before anything else, so a repeat call is rejected even if a later step in this
        // method throws.
        this.target = null;

        target.tabInviteType = null;
        target.inviteViewpager = null;
        target.levelImg = null;
        target.levelName = null;
        target.scrollableLayoutActive = null;
        target.inviteToolbar = null;
        target.inviteCollapsingToolbar = null;
        target.inviteAppbar = null;
        target.inviteCode = null;
        target.writeInviteCode = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // hold the activity.
        writeInviteCodeView.setOnClickListener(null);
        writeInviteCodeView = null;
        inviteNowView.setOnClickListener(null);
        inviteNowView = null;
        copyInviteCodeView.setOnClickListener(null);
        copyInviteCodeView = null;
    }
}
