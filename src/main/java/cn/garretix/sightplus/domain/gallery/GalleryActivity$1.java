/*
 * Click listener shared by the gallery screen's buttons and by the button inside the QR dialog.
 * Each click is wrapped in a join point and first passes a network check. With no connection, a
 * toast is shown and nothing else runs. With a connection, the click is handed to AspectManager as
 * a task, and onButtonClick_aroundBody0 chooses the action by the clicked view's id. The listener
 * reads and writes the activity's package-private fields (pager, pagerAdapter, qrShowing,
 * qrCodeButton, shareUrl), so onCreate must set these up before any click can arrive.
 */
package cn.garretix.sightplus.domain.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.found.FoundActivity;
import cn.garretix.sightplus.domain.webview.WebViewActivity;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.NetWorkUtils;
import cn.garretix.sightplus.general.utils.Toaster;

import unnamed.AspectManager;
import unnamed.CheckNetWorkAspectBinding;
import unnamed.GalleryActivity1Task;
import org.aspectj.lang.JoinPoint;
import unnamed.JoinPointFactory;
import org.aspectj.lang.ProceedingJoinPoint;

public class GalleryActivity$1 implements View.OnClickListener {
    /**
     * Static description of the onClick execution, built once by the static initializer and reused
     * for every click's join point.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    final GalleryActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("GalleryActivity.java", GalleryActivity$1.class);
        joinPoint = factory.makeStaticPart("method-execution",
                factory.makeMethodSig("1", "onClick", "cn.garretix.sightplus.domain.gallery.GalleryActivity$1", "android.view.View", "v",
                "", "void"), 111);
    }

    GalleryActivity$1(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A fresh join point per click carries this listener and the clicked view, and the same
        // object is passed both as the plain and as the proceeding join point to the network
        // check.
        JoinPoint point = JoinPointFactory.makeJoinPoint(joinPoint, this, this, v);
        onButtonClick_aroundBody1$advice(this, v, point, CheckNetWorkAspectBinding.getInstance(), (ProceedingJoinPoint) point);
    }

    /**
     * Holds the real action for each view id; any id not listed reaches default and does nothing.
     */
    public static final void onButtonClick_aroundBody0(GalleryActivity$1 listener, View v, JoinPoint point) {
        switch (v.getId()) {
            case R.id.gallery_share_bar:
                // Opens the feed screen with the path of the page currently shown in the pager,
                // then records the share click for statistics.
                NavigateUtils.navigateToNewFeed(listener.activity, 1, listener.activity.pagerAdapter.getFilePath(listener.activity.pager.getCurrentItem()));
                listener.activity.trackShareButtonClick();
                return;
            case R.id.backBtn:

                listener.activity.finish();
                return;

            case R.id.deleteBtn:
                listener.activity.showDeleteDialog();
                return;
            case R.id.ib_qr_code:

                // The QR button works as a toggle. When no QR is showing and the user has no id,
                // the user is sent to login and the method returns before qrShowing flips.
                // Otherwise the share upload starts and the icon switches to its back image.
                if (!listener.activity.qrShowing) {
                    if (TextUtils.isEmpty(((SightPlusApplication) listener.activity.getApplication()).user().getUserId())) {
                        NavigateUtils.navigateToLogin(listener.activity);
                        return;
                    }

                    GalleryActivity.shareFileFromPager(listener.activity, listener.activity.pagerAdapter.getFilePath(listener.activity.pager.getCurrentItem()));
                    listener.activity.qrCodeButton.setImageResource(R.drawable.qr_code_back);
                } else {
                    listener.activity.qrCodeButton.setImageResource(R.drawable.qr_code);
                }
                // Flipping after either branch keeps qrShowing in step with the icon just set.
                listener.activity.qrShowing = !listener.activity.qrShowing;
                return;
            case R.id.gallery_go:
                Intent intent = new Intent(listener.activity, FoundActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("frag", "found");
                intent.putExtras(bundle);
                listener.activity.startActivity(intent);
                return;
            case R.id.btn_qr_code:
                // Opens the share page in a web view, using shareUrl, which onShareSuccess fills
                // before this button is wired up.
                Intent sendIntent = new Intent(listener.activity, WebViewActivity.class);
                sendIntent.putExtra("load_url", listener.activity.shareUrl);
                listener.activity.startActivity(sendIntent);
                return;
            default:
                return;
        }
    }

    // handles the click only when the network is connected
    private static final void onButtonClick_aroundBody1$advice(GalleryActivity$1 listener, View v, JoinPoint point,
            CheckNetWorkAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // The join point is logged at error level on every click, whether or not a connection is
        // found.
        ArLog.e("CheckNetWorkAspect", proceedingJoinPoint.toString());
        if (NetWorkUtils.isNetWorkConn(SightPlusApplication.getInstance())) {
            dispatchClick(listener, v, proceedingJoinPoint);
        } else {
            Toaster.showToast(SightPlusApplication.getInstance(), R.string.scan_net_wrong);
        }
    }

    /**
     * Packs listener, view and join point into a task for AspectManager; whatever the dispatch
     * throws is passed on unchanged through rethrow.
     */
    private static final void dispatchClick(GalleryActivity$1 listener, View v, JoinPoint point) {
        try {
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] args = {listener, v, point};
            aspectManager.dispatch(new GalleryActivity1Task(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates as it is,
        // checked or not, while the method signature declares nothing.
        throw (T) thrown;
    }
}
