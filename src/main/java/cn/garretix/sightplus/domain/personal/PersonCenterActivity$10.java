package cn.garretix.sightplus.domain.personal;

import android.view.View;

import cn.garretix.sightplus.general.utils.NavigateUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import unnamed.ActionSheetDialog;
import unnamed.AspectManager;
import unnamed.PersonCenterTask10;
import unnamed.SingleClick;

/**
 * The top-up button of the dialog shown when the points do not cover a chat.
 * Its click is woven with @SingleClick: PersonCenterTask10 runs handleClick unless the click aspect
 * drops it as a second click too soon.
 */
public class PersonCenterActivity$10 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickPart = null;
    final PersonCenterActivity this$0;
    final ActionSheetDialog val$dialog;

    static {
        Factory factory = new Factory("PersonCenterActivity.java", PersonCenterActivity$10.class);
        // Built once when the class loads; it describes onClick(View) to the click aspect.
        clickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "cn.garretix.sightplus.domain.personal.PersonCenterActivity$10", "android.view.View", "v", "", "void"), 1340);
    }

    PersonCenterActivity$10(PersonCenterActivity activity, ActionSheetDialog dialog) {
        this$0 = activity;
        val$dialog = dialog;
    }

    public static final void handleClick(PersonCenterActivity$10 listener, View v, JoinPoint joinPoint) {
        // Opens the charging page with request 0, then closes the dialog.
        NavigateUtils.navigateToChargingActivity(listener.this$0, 0);
        listener.val$dialog.dismiss();
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // The join point carries this listener and the clicked view.
        JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, v);
        try {
            // The array order (this, v, joinPoint) is what PersonCenterTask10 reads back when it
            // calls handleClick.
            AspectManager.getInstance().dispatch(new PersonCenterTask10(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Runtime exceptions pass through unchanged; any other throwable is wrapped, because
            // onClick cannot declare checked exceptions.
            throw thrown instanceof RuntimeException ? (RuntimeException) thrown : new RuntimeException(thrown);
        }
    }
}
