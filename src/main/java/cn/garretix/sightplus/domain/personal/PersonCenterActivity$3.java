/*
 * A tap on stop-following records the tap, asks the activity's presenter to remove the friend
 * named by targetUserId with the current user's token, and closes the dialog. onClick does not do
 * this work itself. It packs itself, the view and a fresh join point into an argument array and
 * dispatches that through AspectManager. handleClick holds the work that runs if the dispatched
 * task goes ahead.
 */
package cn.garretix.sightplus.domain.personal;

import android.view.View;

import cn.garretix.sightplus.SightPlusApplication;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import unnamed.ActionSheetDialog;
import unnamed.AspectManager;
import unnamed.PersonCenterTask3;
import unnamed.SingleClick;

/**
 * The stop-following button of the unfollow dialog on another user's page.
 * Its click is woven with @SingleClick: PersonCenterTask3 runs handleClick unless the click aspect
 * drops it as a second click too soon.
 */
public class PersonCenterActivity$3 implements View.OnClickListener {
    /**
     * Set once by the static block and shared by every instance of this listener; each click's
     * join point refers back to it as the description of onClick.
     */
    private static JoinPoint.StaticPart clickPart = null;
    final PersonCenterActivity this$0;
    final SightPlusApplication.UserInfo val$userInfo;
    final ActionSheetDialog val$dialog;

    static {
        Factory factory = new Factory("PersonCenterActivity.java", PersonCenterActivity$3.class);
        clickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "cn.garretix.sightplus.domain.personal.PersonCenterActivity$3", "android.view.View", "v", "", "void"), 728);
    }

    PersonCenterActivity$3(PersonCenterActivity activity, SightPlusApplication.UserInfo userInfo, ActionSheetDialog dialog) {
        this$0 = activity;
        val$userInfo = userInfo;
        val$dialog = dialog;
    }

    /**
     * Static, with the listener passed in, so the dispatched task can call it. The tap is tracked
     * before removeFriend is asked, and the dialog is dismissed last.
     */
    public static final void handleClick(PersonCenterActivity$3 listener, View v, JoinPoint joinPoint) {
        listener.this$0.trackUnFollowClick();  /*----- 取消关注点击事件  ------*/
        listener.this$0.presenter.removeFriend(listener.val$userInfo.getToken(), listener.this$0.targetUserId);  //取消关注
        listener.val$dialog.dismiss();
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // A new join point is made on every click, with this listener as both this and target and
        // the clicked view as the argument.
        JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, v);
        try {
            AspectManager.getInstance().dispatch(new PersonCenterTask3(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Anything thrown through the dispatch reaches the click caller unchecked: a
            // RuntimeException passes as is, and any other throwable, an Error included, is
            // wrapped in a new RuntimeException.
            throw thrown instanceof RuntimeException ? (RuntimeException) thrown : new RuntimeException(thrown);
        }
    }
}
