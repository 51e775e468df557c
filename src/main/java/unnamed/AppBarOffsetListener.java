/*
 * Passes each AppBarLayout offset change, with the layout and the offset, to
 * MeUserInviteActivity's static onAppBarOffsetChanged for the activity captured by create, the
 * only way to build one.
 */
package unnamed;

import android.support.design.widget.AppBarLayout;

import cn.garretix.sightplus.domain.userinvite.MeUserInviteActivity;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    private final MeUserInviteActivity activity;

    private AppBarOffsetListener(MeUserInviteActivity activity) {
        this.activity = activity;
    }

    public static AppBarLayout.OnOffsetChangedListener create(MeUserInviteActivity activity) {
        return new AppBarOffsetListener(activity);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        MeUserInviteActivity.onAppBarOffsetChanged(activity, appBarLayout, offset);
    }
}
