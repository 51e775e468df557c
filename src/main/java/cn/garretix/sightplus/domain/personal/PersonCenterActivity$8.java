/*
 * A tap on the gallery button opens the gallery and then closes the picker dialog. onClick packs
 * itself, the view and a new join point into an argument array and hands it to AspectManager;
 * handleClick holds the work that runs if the dispatched task goes ahead.
 */
package cn.garretix.sightplus.domain.personal;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import unnamed.ActionSheetDialog;
import unnamed.AspectManager;
import unnamed.PersonCenterTask8;
import unnamed.SingleClick;

/**
 * The gallery button of the background picker.
 * Its click is woven with @SingleClick: PersonCenterTask8 runs handleClick unless the click aspect
 * drops it as a second click too soon.
 */
public class PersonCenterActivity$8 implements View.OnClickListener {
    /**
     * Set once by the static block and shared by all instances, as the description of onClick that
     * each click's join point carries.
     */
    private static JoinPoint.StaticPart clickPart = null;
    final PersonCenterActivity this$0;
    final ActionSheetDialog val$dialog;

    static {
        Factory factory = new Factory("PersonCenterActivity.java", PersonCenterActivity$8.class);
        clickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "cn.garretix.sightplus.domain.personal.PersonCenterActivity$8", "android.view.View", "v", "", "void"), 803);
    }

    PersonCenterActivity$8(PersonCenterActivity activity, ActionSheetDialog dialog) {
        this$0 = activity;
        val$dialog = dialog;
    }

    /**
     * openGallery is called before dismiss, so the dialog closes only after the gallery has been
     * asked to open; if openGallery throws, dismiss is not reached.
     */
    public static final void handleClick(PersonCenterActivity$8 listener, View v, JoinPoint joinPoint) {
        listener.this$0.openGallery();
        listener.val$dialog.dismiss();
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, v);
        try {
            AspectManager.getInstance().dispatch(new PersonCenterTask8(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // A RuntimeException from the dispatch passes unchanged; any other throwable, an Error
            // included, is wrapped so that onClick can throw it without declaring it.
            throw thrown instanceof RuntimeException ? (RuntimeException) thrown : new RuntimeException(thrown);
        }
    }
}
