/*
 * Handles the confirm button of the delete dialog. The click is wrapped in a join point and run
 * through AspectManager as a task. handleConfirmDelete removes the current page from the pager
 * adapter, which also queues its file for deletion when the activity finishes. It then updates the
 * page counter and closes the dialog. Removing the only remaining page clears the counter and
 * leaves the screen through onBackPressed.
 */
package cn.garretix.sightplus.domain.gallery;

import android.view.View;

import cn.garretix.sightplus.general.utils.ArLog;

import unnamed.ActionSheetDialog;
import unnamed.AspectManager;
import unnamed.GalleryActivity7Task;
import org.aspectj.lang.JoinPoint;
import unnamed.JoinPointFactory;

public class GalleryActivity$7 implements View.OnClickListener {
    final GalleryActivity activity;
    final ActionSheetDialog dialog;
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("GalleryActivity.java", GalleryActivity$7.class);
        joinPoint = factory.makeStaticPart("method-execution", factory.makeMethodSig("1", "onClick", "cn.garretix.sightplus.domain.gallery.GalleryActivity$5", "android.view.View", "v", "", "void"), 436);
    }

    GalleryActivity$7(GalleryActivity activity, ActionSheetDialog actionSheetDialog) {
        this.activity = activity;
        this.dialog = actionSheetDialog;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = JoinPointFactory.makeJoinPoint(joinPoint, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] args = {this, v, point};
            aspectManager.dispatch(new GalleryActivity7Task(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final void handleConfirmDelete(GalleryActivity$7 listener, View v, JoinPoint point) {
        int position = listener.activity.pager.getCurrentItem();
        // With more than one page, the counter is rebuilt from the pager position after removal;
        // for example, landing on position 0 with 2 pages left shows "1/2".
        if (listener.activity.pagerAdapter.getCount() > 1) {
            listener.activity.pagerAdapter.removeItem(position);
            listener.activity.countText.setText((listener.activity.pager.getCurrentItem() + 1) + "/" + listener.activity.pagerAdapter.getCount());
        } else {
            ArLog.d(GalleryActivity.TAG, "index: " + position);
            // This count check keeps removeItem from being called on an empty adapter.
            if (listener.activity.pagerAdapter.getCount() > 0) {
                listener.activity.pagerAdapter.removeItem(position);
            }
            listener.activity.countText.setText("");
            // The share bar is visible in normal view, so onBackPressed calls finish, and finish
            // deletes the queued file.
            listener.activity.onBackPressed();
        }
        // The dialog is dismissed only if it exists and is still showing.
        if (listener.dialog != null && listener.dialog.isShowing()) {
            listener.dialog.dismiss();
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
