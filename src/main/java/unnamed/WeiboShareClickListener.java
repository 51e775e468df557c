/*
 * Click listener for the Weibo button on the share sheet from MeFragment.showShareDialog. onClick
 * builds a join point and passes a WeiboShareClosure over {listener, view, join point} to
 * ClickAspectBinding's aroundClick. shareToWeibo shares the held payload under the SinaWeibo name,
 * the only name that gets Weibo-specific text and URL, then dismisses the dialog.
 */
package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.setting.SightPlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class WeiboShareClickListener implements View.OnClickListener {
    /**
     * Fragment, payload and dialog held from the moment showShareDialog builds this listener.
     */
    final MeFragment meFragment;
    final SightPlus plus;
    final ActionSheetDialog dialog;

    WeiboShareClickListener(MeFragment fragment, SightPlus plus, ActionSheetDialog dialog) {
        this.meFragment = fragment;
        this.plus = plus;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(shareWeiboPoint, this, this, view);
            ClickAspectBinding aspect = ClickAspectBinding.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new WeiboShareClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice, checked or not, propagates unchanged through rethrow.
            throw rethrow(throwable);
        }
    }

    /**
     * Null until the static initializer runs, which is before any instance exists.
     */
    private static JoinPoint.StaticPart shareWeiboPoint = null;

    static {
        initPointcuts();
    }

    private static void initPointcuts() {
        final Factory jpf = new Factory("MeFragment.java", WeiboShareClickListener.class);
        shareWeiboPoint =
                jpf.makeSJP("method-execution",
                        jpf.makeMethodSig("1", "onClick", "cn.garretix.sightplus.domain.personal.MeFragment$4", "android.view.View", "view", "", "void"), 414);
    }

    static final void shareToWeibo(WeiboShareClickListener org, View view, JoinPoint joinPoint) {
        MeFragment.shareToPlatformAccess(org.meFragment, SinaWeibo.NAME, org.plus);
        // The sheet is dismissed after the share is handed off, before the share reports back.
        org.dialog.dismiss();
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
