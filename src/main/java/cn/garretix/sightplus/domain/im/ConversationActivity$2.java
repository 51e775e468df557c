/*
 * Handles the confirm tap in the conversation delete dialog by having the activity remove the
 * chosen item and then closing the dialog. A tap does not run that body directly. onClick builds a
 * join point from the static part prepared once in the class initializer. It packs this listener,
 * the view and the join point into a ConversationClickTask and passes the task to the shared
 * AdviceDispatcher's aroundClick.
 */
package cn.garretix.sightplus.domain.im;

import android.view.View;

import unnamed.AdviceDispatcher;
import unnamed.ConversationClickTask;
import unnamed.ConversationItem;
import unnamed.ActionSheetDialog;
import org.aspectj.lang.JoinPoint;
import unnamed.JoinPointFactory;

/**
 * Confirm-button listener of the delete dialog; clicks are routed through a woven advice,
 * {@link #onClickAdvice} holds the original click body.
 */
public class ConversationActivity$2 implements View.OnClickListener {
    /**
     * Set once in the static initializer and shared by every instance; onClick needs it before the
     * first tap.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final ConversationActivity activity;
    final ConversationItem conversationItem;
    final ActionSheetDialog dialog;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        JoinPointFactory joinPointFactory = new JoinPointFactory("ConversationActivity.java", ConversationActivity$2.class);
        clickJoinPoint = joinPointFactory.makeStaticPart("method-execution",
                joinPointFactory.makeMethodSignature("1", "onClick", "cn.garretix.sightplus.domain.im.ConversationActivity$2", "android.view.View",
                "view", "", "void"), 123);
    }

    ConversationActivity$2(ConversationActivity conversationActivity, ConversationItem conversationItem2, ActionSheetDialog dialog2) {
        this.activity = conversationActivity;
        this.conversationItem = conversationItem2;
        this.dialog = dialog2;
    }

    public static final void onClickAdvice(ConversationActivity$2 conversationActivity$2, View view, JoinPoint joinPoint2) {
        // The item is removed before the dismiss, so the list and adapter update while the dialog
        // is still showing; the join point argument is not read.
        ConversationActivity.access$3400(conversationActivity$2.activity, conversationActivity$2.conversationItem);
        conversationActivity$2.dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        try {
            // The listener is passed as both this and target, and the tapped view is the only
            // argument.
            JoinPoint joinPoint2 = JoinPointFactory.makeJoinPoint(clickJoinPoint, this, this, view);
            AdviceDispatcher dispatcher = AdviceDispatcher.getInstance();
            Object[] args = {this, view, joinPoint2};
            dispatcher.aroundClick(new ConversationClickTask(args).linkJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any failure from the dispatch, checked ones included, propagates unchanged rather
            // than wrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchecked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original throwable is what escapes; the declared return
        // type only lets callers write throw.
        throw (T) thrown;
    }
}
