/*
 * Routes clicks on the settings screen's rows to their actions, with each click first passing
 * through an AspectJ around advice. onClick builds a join point from a static part prepared once
 * at class load and gives it to the aspect. handleClick switches on the view id, and ids with no
 * case do nothing. Most branches either call back into the owning SettingsActivity or start
 * another screen from it.
 */
package cn.garretix.sightplus.UI.Me;

import android.content.Intent;
import android.view.View;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.setting.SightPlus;
import cn.garretix.sightplus.general.net.RequestWrapper;
import cn.garretix.sightplus.general.utils.NavigateUtils;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

import unnamed.AspectManager;
import org.aspectj.lang.JoinPoint;
import unnamed.JoinPointFactory;
import unnamed.ShareFragment;

public class SettingsItemClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsItemClickListener(SettingsActivity activity) {
        this.activity = activity;
    }


    /**
     * Describes onClick's method-execution join point. It is built once in the static initializer
     * and shared by all instances, so it is already set when the first click arrives.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("SettingsActivity.java", SettingsItemClickListener.class);
        clickJoinPoint = factory.makeStaticPart("method-execution", factory.makeMethodSig("1", "onClick", "cn.garretix.sightplus.UI.Me.SettingsActivity$13", "android.view.View", "v", "", "void"), 409);
    }


    @Override
    public void onClick(View v) {
        try {
            // A new join point is made for each click, with this listener as both this and target
            // and the clicked view as its only argument.
            JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(clickJoinPoint, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, v, joinPoint};
            // The click is handled by handleClick through the aspect's around advice
            aspectManager.aroundJoinPoint(new SettingsClickTask(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void handleClick(SettingsItemClickListener settingsItemClickListener, View v, JoinPoint joinPoint) {
        switch (v.getId()) {
            case R.id.settings_check_update:
                settingsItemClickListener.activity.checkUpdate();
                break;
            case R.id.settings_extras:
                Intent extraIntent = new Intent(settingsItemClickListener.activity, ExtrasActivity.class);
                settingsItemClickListener.activity.startActivity(extraIntent);
                break;

            case R.id.settings_notice:
                NavigateUtils.navigateToNoticeActivity(settingsItemClickListener.activity);
                break;

            case R.id.rl_account:
                // A non-empty token means a signed-in user, who gets the account screen under
                // request code 222. An empty token sends the user to login under request code 111
                // instead.
                if (settingsItemClickListener.activity.userInfo.getToken().length() > 0) {
                    settingsItemClickListener.activity.startActivityForResult(new Intent(settingsItemClickListener.activity, SettingsAccountActivity.class), 222);
                } else {
                    NavigateUtils.navigateToLogin(settingsItemClickListener.activity, 111);
                }
                break;
            case R.id.settings_cache:
                settingsItemClickListener.activity.showClearCacheDialog();
                break;
            case R.id.settings_about:
                NavigateUtils.navigateToAbout(settingsItemClickListener.activity);
                break;
            case R.id.settings_feedback:
                // Clears the red notice marker on the feedback row before the feedback screen
                // opens.
                settingsItemClickListener.activity.feedbackGroup.setNoticeRedVisible(false);
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.settings_upload_log:
                settingsItemClickListener.activity.uploadLog();
                break;
            case R.id.settings_recommend:
                SightPlus sightPlus = new SightPlus();
                // The share link is the Recommend_SightPlus template filled with the app's current
                // language by String.format; the photo is a fixed value.
                sightPlus.link = String.format(RequestWrapper.Recommend_SightPlus, SightPlusApplication.getApplication().getLanguage());
                sightPlus.photo = RequestWrapper.Recommend_SightPlus_Photo;
                ShareFragment.newInstance("6", sightPlus).show(settingsItemClickListener.activity.getSupportFragmentManager(), "share");
                break;
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because T is erased, this cast does no check, so checked and unchecked throwables both
        // leave onClick unwrapped. The RuntimeException return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
