/*
 * Click listener for the QZone button on the share sheet from MeFragment.showShareDialog. onClick
 * builds a join point and passes a QZoneShareClosure over {listener, view, join point} to
 * ClickAspectBinding's aroundClick. shareToQZone shares the held payload under the QZone name,
 * which selects the shared text and the QZone URL, then dismisses the dialog.
 */
package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.setting.SightPlus;
import cn.sharesdk.tencent.qzone.QZone;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class QZoneShareClickListener implements View.OnClickListener {
    /**
     * Captured from showShareDialog so the click can reach the fragment, payload and dialog.
     */
    final MeFragment meFragment;
    final SightPlus plus;
    final ActionSheetDialog dialog;

    QZoneShareClickListener(MeFragment fragment, SightPlus plus, ActionSheetDialog dialog) {
        this.meFragment = fragment;
        this.plus = plus;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(shareQZonePoint, this, this, view);
            ClickAspectBinding aspect = ClickAspectBinding.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new QZoneShareClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow passes any Throwable on unchanged, even checked ones that onClick does not
            // declare.
            throw rethrow(throwable);
        }
    }

    /**
     * Assigned once by the static initializer before any click can occur.
     */
    private static JoinPoint.StaticPart shareQZonePoint = null;

    static {
        initPointcuts();
    }

    private static void initPointcuts() {
        final Factory jpf = new Factory("MeFragment.java", QZoneShareClickListener.class);
        shareQZonePoint =
                jpf.makeSJP("method-execution",
                        jpf.makeMethodSig("1", "onClick", "cn.garretix.sightplus.domain.personal.MeFragment$5", "android.view.View", "view", "", "void"), 422);
    }

    static final void shareToQZone(QZoneShareClickListener org, View view, JoinPoint joinPoint) {
        MeFragment.shareToPlatformAccess(org.meFragment, QZone.NAME, org.plus);
        // Closes the sheet right after the share is started, whatever the share's later outcome.
        org.dialog.dismiss();
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
