/*
 * Handles the confirm button of the unfollow dialog that FollowsActivity.showUnfollowDialog
 * builds. The listener keeps the activity, the user, the row and the dialog, and sends each click
 * through a join point and a dispatched task. The task's callback marks a follow request as
 * pending on the activity, asks the activity's presenter to remove the friend, and then closes the
 * dialog. The static part that describes onClick is built once, when the class loads, and is
 * reused for every click.
 */
package cn.garretix.sightplus.domain.personal.follows;

import android.view.View;

import cn.garretix.sightplus.SightPlusApplication;

import unnamed.ActionSheetDialog;
import unnamed.AspectManager;
import unnamed.FollowsItemClickTask;
import org.aspectj.lang.JoinPoint;
import unnamed.JoinPointFactory;

public class FollowsActivity$3 implements View.OnClickListener {
    /**
     * The field is declared with = null above the static block. Static initializers run in textual
     * order, so initJoinPoints assigns the field after that null and the value stays.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    final FollowsActivity activity;
    final SightPlusApplication.UserInfo userInfo;
    final FollowsResponse.FollowsBean bean;
    final ActionSheetDialog dialog;

    private static void initJoinPoints() {
        JoinPointFactory Factory = new JoinPointFactory("FollowsActivity.java", FollowsActivity$3.class);
        onClickStaticPart = Factory.createStaticPart("method-execution", Factory.createSignature("1", "onClick", "cn.garretix.sightplus.domain.personal.follows.FollowsActivity$3", "android.view.View", "view", "", "void"), 374);
    }

    /**
     * The dialog passed in is the one this listener is attached to, so confirmUnfollow can close
     * it.
     */
    FollowsActivity$3(FollowsActivity followsActivity, SightPlusApplication.UserInfo userInfo, FollowsResponse.FollowsBean followsBean, ActionSheetDialog actionSheetDialog) {

        this.activity = followsActivity;
        this.userInfo = userInfo;
        this.bean = followsBean;
        this.dialog = actionSheetDialog;
    }

    /**
     * Called after the click is dispatched; sends removeFriend with the stored token and then
     * closes the dialog, whose dismiss listener enables the button again.
     */
    public static final void confirmUnfollow(FollowsActivity$3 listener, View view, JoinPoint joinPoint) {
        // Setting this before the request makes handleFollowClick ignore follow clicks until
        // onRemoveSuccess or onRemoveFailure clears it. That keeps clickPosition on the row this
        // unfollow is for.
        listener.activity.followPending = true;
        // The token comes from the userInfo captured when the dialog was built, not a fresh read.
        listener.activity.presenter.removeFriend(listener.userInfo.getToken(), listener.bean.followUserId);
        listener.dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        try {
            // The join point takes this as both the executing object and the target, and the
            // clicked view as its only argument.
            JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(onClickStaticPart, this, this, view);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] args = {this, view, joinPoint};
            // the task calls back into confirmUnfollow
            aspectManager.dispatch(new FollowsItemClickTask(args).execute(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Because T is inferred as RuntimeException at the call site, the compiler accepts rethrowing
     * any Throwable, checked ones included, unchanged and unwrapped. Writing "throw rethrow(...)"
     * tells the compiler that the path ends there.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
