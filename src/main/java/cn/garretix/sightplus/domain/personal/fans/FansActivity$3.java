/*
 * Handles the confirm button of the unfollow dialog. onClick builds an AspectJ join point from the
 * static descriptor and dispatches the listener, view and join point to AspectManager as a
 * FansFollowTask. confirmUnfollow takes the same three values: it marks the activity's follow
 * request as pending, asks the presenter to remove the fan by the user's token and the fan's
 * userId, and dismisses the dialog. The activity, user, fan and dialog are captured once at
 * construction.
 */
package cn.garretix.sightplus.domain.personal.fans;

import android.view.View;

import cn.garretix.sightplus.SightPlusApplication;

import unnamed.ActionSheetDialog;
import unnamed.AspectManager;
import unnamed.FansFollowTask;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 取消关注确认按钮的点击处理
 */
public class FansActivity$3 implements View.OnClickListener {
    /**
     * Set once by the static initializer, which runs before any click can reach onClick.
     */
    private static JoinPoint.StaticPart clickPart = null;
    final FansActivity this$0;
    final SightPlusApplication.UserInfo val$user;
    final FansResponse.FansBean val$fansBean;
    final ActionSheetDialog val$dialog;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FansActivity.java", FansActivity$3.class);
        clickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "cn.garretix.sightplus.domain.personal.fans.FansActivity$3", "android.view.View",
                "view", "", "void"), 226);
    }

    FansActivity$3(FansActivity activity, SightPlusApplication.UserInfo user, FansResponse.FansBean fansBean,
                   ActionSheetDialog dialog) {
        this$0 = activity;
        val$user = user;
        val$fansBean = fansBean;
        val$dialog = dialog;
    }

    /**
     * followPending is set before the request so that follow clicks are ignored until
     * onRemoveSuccess or onRemoveFailed clears it. The dialog closes as soon as the request is
     * sent, not when its reply arrives.
     */
    public static final void confirmUnfollow(FansActivity$3 listener, View view, JoinPoint thisJoinPoint) {
        listener.this$0.followPending = true;
        listener.this$0.presenter.removeFriend(listener.val$user.getToken(), listener.val$fansBean.userId);
        listener.val$dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint thisJoinPoint = Factory.makeJP(clickPart, this, this, view);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] args = {this, view, thisJoinPoint};
            aspectManager.dispatch(new FansFollowTask(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Any throwable from dispatch, checked or not, is rethrown unchanged rather than
            // wrapped.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Casting to the inferred type parameter lets a checked throwable leave a method that declares
     * none. The RuntimeException return type exists only so that callers can write throw
     * rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
