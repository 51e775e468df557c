/*
 * Handles taps on the profile, invite, gallery, charging, help, setting and watermark items of a
 * MeFragment. onClick does not branch itself. It builds an AspectJ join point for the click and
 * passes a MeClickClosure over {listener, view, join point} to ClickAspectBinding's aroundClick
 * advice. handleClick holds the per-view branching: it reads the signed-in user from the host
 * activity's SightPlusApplication and calls back into the package-visible MeFragment fields and
 * methods.
 */
package unnamed;

import android.view.View;

import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.login.LoginActivity;
import cn.garretix.sightplus.general.net.RequestWrapper;
import cn.garretix.sightplus.general.utils.NavigateUtils;

import com.miya.app.R;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MeClickListener implements View.OnClickListener {

    /**
     * Fragment whose views, host activity and helper methods every click case uses; fixed at
     * construction.
     */
    final MeFragment meFragment;

    MeClickListener(MeFragment fragment) {
        this.meFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point records this listener as both this and target, with the clicked view
            // as its only argument, against the static part built in initPointcuts.
            JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, v);
            ClickAspectBinding aspect = ClickAspectBinding.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new MeClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow lets any Throwable from the advice, checked ones included, leave onClick as
            // thrown, even though onClick declares no checked exceptions.
            throw rethrow(throwable);
        }
    }

    /**
     * Null until the static initializer runs initPointcuts, which happens before any instance
     * exists to be clicked.
     */
    private static JoinPoint.StaticPart clickPointcut = null;

    static {
        initPointcuts();
    }

    private static void initPointcuts() {
        final Factory jpf = new Factory("MeFragment.java", MeClickListener.class);
        clickPointcut =
                jpf.makeSJP("method-execution",
                        jpf.makeMethodSig("1", "onClick", "cn.garretix.sightplus.domain.personal.MeFragment$2", "android.view.View", "v", "", "void"), 261);
    }

    /**
     * Branches on the clicked view's id, and ids not listed do nothing. The user is fetched up
     * front, but only the profile and invite cases call getToken on it.
     */
    static final void handleClick(MeClickListener org, View view, JoinPoint joinPoint) {
        SightPlusApplication app = (SightPlusApplication)org.meFragment.hostActivity.getApplication();
        SightPlusApplication.UserInfo user = app.user();
        switch (view.getId()) {

            case R.id.click_profile:
                // A non-empty token opens the personal page (request 201) and an empty one opens
                // login (request 200). The profile click is recorded for analytics in both cases.
                if (user.getToken().length() > 0) {
                    org.meFragment.openPersonMain();
                } else {
                    org.meFragment.openLogin();
                }
                org.meFragment.onProfileClicked();
                break;
            case R.id.me_user_invite:
                // With no token, the fragment's log tag is stored on LoginActivity before
                // navigating. MeFragment's ToggleText handler later compares event text against
                // this same tag to open the invite page.
                if (user.getToken().length() == 0) {
                    LoginActivity.logTag = org.meFragment.logTag;
                }
                NavigateUtils.navigateToUserInvite(org.meFragment.baseActivity);
                break;
            case R.id.me_gallery_click:
                NavigateUtils.navigateToLocalGallery(org.meFragment.hostActivity);
                org.meFragment.onAlbumClicked();
                break;
            case R.id.me_charging_click:
                org.meFragment.navigateCharging();
                break;
            case R.id.me_help_click:
                // Help_Page is used as a format string with the app's language filled in, giving
                // the URL the web view loads.
                String requestUrl = String.format(RequestWrapper.Help_Page,
                        SightPlusApplication.getApplication().getLanguage());
                NavigateUtils.navigateToWebViewActivity(org.meFragment.hostActivity, requestUrl);
                break;
            case R.id.me_setting_click:
                // Opening settings clears the setting item's red notice dot before navigating.
                org.meFragment.settingItem.setNoticeRedVisible(false);
                NavigateUtils.navigateToSettingActivity(org.meFragment.hostActivity);
                break;
            case R.id.me_watermark_click:
                org.meFragment.showShareDialog();
                break;
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
