/*
 * Click listener for the Wechat Moments button on the share sheet from MeFragment.showShareDialog.
 * onClick builds a join point and passes a MomentsShareClosure over {listener, view, join point}
 * to ClickAspectBinding's aroundClick. shareToWechatMoments shares the held payload through
 * MeFragment under the WechatMoments name, which selects the shared text and the Pengyou URL, then
 * dismisses the dialog.
 */
package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.setting.SightPlus;
import cn.sharesdk.wechat.moments.WechatMoments;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MomentsShareClickListener implements View.OnClickListener {
    /**
     * Fragment, payload and open dialog, all captured when the sheet is shown.
     */
    final MeFragment meFragment;
    final SightPlus plus;
    final ActionSheetDialog dialog;

    MomentsShareClickListener(MeFragment fragment, SightPlus plus, ActionSheetDialog dialog) {
        this.meFragment = fragment;
        this.plus = plus;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(shareWechatMomentsPoint, this, this, view);
            ClickAspectBinding aspect = ClickAspectBinding.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new MomentsShareClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, leaves onClick as thrown.
            throw rethrow(throwable);
        }
    }

    /**
     * Assigned by the static initializer before any instance can be clicked.
     */
    private static JoinPoint.StaticPart shareWechatMomentsPoint = null;

    static {
        initPointcuts();
    }

    private static void initPointcuts() {
        final Factory jpf = new Factory("MeFragment.java", MomentsShareClickListener.class);
        shareWechatMomentsPoint =
                jpf.makeSJP("method-execution",
                        jpf.makeMethodSig("1", "onClick", "cn.garretix.sightplus.domain.personal.MeFragment$3", "android.view.View", "view", "", "void"), 406);
    }

    static final void shareToWechatMoments(MomentsShareClickListener org, View view, JoinPoint joinPoint) {
        MeFragment.shareToPlatformAccess(org.meFragment, WechatMoments.NAME, org.plus);
        // The sheet is dismissed once the share is handed to MeFragment, before any share result
        // arrives.
        org.dialog.dismiss();
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
