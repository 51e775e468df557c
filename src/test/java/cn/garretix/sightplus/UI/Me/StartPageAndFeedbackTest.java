package cn.garretix.sightplus.UI.Me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

import cn.garretix.sightplus.MeSession;
import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;

/** The start page choice and the feedback page, logged in as Alice. */
@RunWith(RobolectricTestRunner.class)
public class StartPageAndFeedbackTest {
    private MeSession session;

    @Before
    public void start() throws Exception {
        session = new MeSession().login("13800000001", "123456");
    }

    @After
    public void stop() throws Exception {
        session.stop();
    }

    @Test
    public void theStartPageChoiceIsSavedForTheNextStart() {
        SettingsStartPageActivity page = Robolectric.buildActivity(SettingsStartPageActivity.class).setup().get();
        // The row with id tv_bind_mobile chooses the SCAN_AR start page. The page finishes with
        // RESULT_OK at once, without any wait.
        page.findViewById(R.id.tv_bind_mobile).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        SightPlusApplication app = SightPlusApplication.getApplication();
        // initUserInfo reloads the stored user, so getStartPage reflects what the page saved.
        app.initUserInfo();
        assertEquals(SightPlusApplication.StartPage.SCAN_AR, app.user().getStartPage());
        page = Robolectric.buildActivity(SettingsStartPageActivity.class).setup().get();
        // On a rebuilt page, rl_bind_password is visible and rl_bind_moblie is gone, which follows
        // the saved SCAN_AR choice.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_bind_password).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rl_bind_moblie).getVisibility());
    }

    @Test
    public void feedbackIsSentWithItsContentAndContactButNotEmpty() throws Exception {
        SettingsFeedbackActivity page = Robolectric.buildActivity(SettingsFeedbackActivity.class).setup().get();
        View send = page.findViewById(R.id.rightBtn);
        ((EditText) page.findViewById(R.id.feedback_contact)).setText("alice@example.com");
        // A contact alone leaves the send button disabled, yet a click still shows the
        // feedback_content_empty toast.
        assertFalse(send.isEnabled());
        send.performClick();
        assertEquals(page.getString(R.string.feedback_content_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.feedback_content)).setText("The scan tab is great");
        assertTrue(send.isEnabled());
        send.performClick();
        MeSession.await(page::isFinishing);
        assertEquals(page.getString(R.string.feedback_thanks), ShadowToast.getTextOfLatestToast());
        // The request log is URL-decoded so the form body can be matched as plain text, with
        // content first and then contact.
        String request = URLDecoder.decode(session.backend.requestLog().toString(), "UTF-8");
        assertTrue(request, request.contains("content=The scan tab is great&contact=alice@example.com"));
    }
}
