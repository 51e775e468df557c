/*
 * Handles the cancel button of the delete dialog. The click is wrapped in a join point and
 * dispatched through AspectManager as a task, and handleCancelClick only closes the dialog. The
 * pager and the list of files waiting for deletion are left untouched.
 */
package cn.garretix.sightplus.domain.gallery;

import android.view.View;

import unnamed.ActionSheetDialog;
import unnamed.AspectManager;
import unnamed.GalleryActivity8Task;
import org.aspectj.lang.JoinPoint;
import unnamed.JoinPointFactory;

public class GalleryActivity$8 implements View.OnClickListener {
    /**
     * Static description of the onClick execution, built once when the class loads and shared by
     * every click.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    final GalleryActivity activity;
    final ActionSheetDialog dialog;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("GalleryActivity.java", GalleryActivity$8.class);
        joinPoint = factory.makeStaticPart("method-execution", factory.makeMethodSig("1", "onClick", "cn.garretix.sightplus.domain.gallery.GalleryActivity$6", "android.view.View", "v", "", "void"), 455);
    }

    GalleryActivity$8(GalleryActivity activity, ActionSheetDialog actionSheetDialog) {
        this.activity = activity;
        this.dialog = actionSheetDialog;
    }

    @Override
    public void onClick(View v) {
        // Any throwable raised while dispatching is passed on unchanged by rethrow.
        try {
            JoinPoint point = JoinPointFactory.makeJoinPoint(joinPoint, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] args = {this, v, point};
            aspectManager.dispatch(new GalleryActivity8Task(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final void handleCancelClick(GalleryActivity$8 listener, View v, JoinPoint point) {
        // The dialog is closed only if it exists and is still showing, so a late second tap after
        // it closed does nothing.
        if (listener.dialog != null && listener.dialog.isShowing()) {
            listener.dialog.dismiss();
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
