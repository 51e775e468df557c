/*
 * The constructor keeps the activity and the dialog. The static block builds onClick's static join
 * point once per class. onClick makes a JoinPoint for the call and passes a PersonCenterTask12
 * closure holding the listener, the view and the join point to AspectManager.dispatch with 69648.
 * handleClick then asks the presenter to check the target's status, opens the chat and dismisses
 * the dialog.
 */
package cn.garretix.sightplus.domain.personal;

import android.text.TextUtils;
import android.view.View;

import cn.garretix.sightplus.SightPlusApplication;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import unnamed.ActionSheetDialog;
import unnamed.AspectManager;
import unnamed.PersonCenterTask12;
import unnamed.SingleClick;

/**
 * The continue button of the dialog that spends 20 points to start a chat.
 * Its click is woven with @SingleClick: PersonCenterTask12 runs handleClick unless the click aspect
 * drops it as a second click too soon.
 */
public class PersonCenterActivity$12 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickPart = null;
    final PersonCenterActivity this$0;
    final ActionSheetDialog val$dialog;

    static {
        // The static part is built once, when the class loads, and shared by every click.
        Factory factory = new Factory("PersonCenterActivity.java", PersonCenterActivity$12.class);
        clickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "cn.garretix.sightplus.domain.personal.PersonCenterActivity$12", "android.view.View", "v", "", "void"), 1370);
    }

    PersonCenterActivity$12(PersonCenterActivity activity, ActionSheetDialog dialog) {
        this$0 = activity;
        val$dialog = dialog;
    }

    public static final void handleClick(PersonCenterActivity$12 listener, View v, JoinPoint joinPoint) {
        PersonCenterActivity activity = listener.this$0;
        final SightPlusApplication.UserInfo userInfo = ((SightPlusApplication) activity.getApplication()).user();
        // The status is checked for targetUserId when it is non-empty, otherwise for userId; with
        // targetUserId "" and userId "42", "42" is checked.
        activity.presenter.checkTargetStatus(userInfo.getToken(), TextUtils.isEmpty(activity.targetUserId) ? activity.userId : activity.targetUserId);
        // The chat is opened straight after checkTargetStatus returns, without waiting on any
        // reply.
        activity.openChatActivity();
        // The dialog is dismissed last, after the chat has been opened.
        listener.val$dialog.dismiss();
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, v);
        try {
            AspectManager.getInstance().dispatch(new PersonCenterTask12(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // RuntimeExceptions are rethrown unchanged; any other Throwable, Errors included, is
            // wrapped in a RuntimeException.
            throw thrown instanceof RuntimeException ? (RuntimeException) thrown : new RuntimeException(thrown);
        }
    }
}
