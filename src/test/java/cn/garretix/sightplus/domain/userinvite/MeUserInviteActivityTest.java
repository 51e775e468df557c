package cn.garretix.sightplus.domain.userinvite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.garretix.sightplus.MeSession;
import cn.garretix.sightplus.R;
import cn.sharesdk.framework.ShareSDK;

/** The invite screen against the stand-in backend. Alice (code SP100001) invited Bob, not yet activated. */
@RunWith(RobolectricTestRunner.class)
public class MeUserInviteActivityTest {
    /**
     * Each test gets its own MeSession; stop is called after every test.
     */
    private MeSession session;

    @Before
    public void start() throws Exception {
        session = new MeSession();
    }

    @After
    public void stop() throws Exception {
        session.stop();
    }

    /**
     * Signs in before the activity is built. It returns only once the code view has text, so
     * callers can read loaded data straight away.
     */
    private MeUserInviteActivity open(String phone, String password) throws Exception {
        session.login(phone, password);
        MeUserInviteActivity activity = Robolectric.buildActivity(MeUserInviteActivity.class).setup().get();
        TextView code = activity.findViewById(R.id.me_invite_code);
        MeSession.await(() -> code.getText().length() > 0);
        return activity;
    }

    @Test
    public void myCodeIsShownAndCopied() throws Exception {
        MeUserInviteActivity activity = open("13800000001", "123456");
        assertEquals("SP100001", ((TextView) activity.findViewById(R.id.me_invite_code)).getText().toString());
        assertEquals("Member", ((TextView) activity.findViewById(R.id.level_name)).getText().toString());
        // After copying, the clipboard must hold exactly the code and the toast must be the
        // copy_success string.
        activity.findViewById(R.id.copy_invite_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SP100001", clipboard.getText().toString());
        assertEquals(activity.getString(R.string.copy_success), MeSession.lastToast());
    }

    @Test
    public void aFriendsCodeIsAcceptedAndAWrongOneRefused() throws Exception {
        MeUserInviteActivity activity = open("13800000003", "abcdef");
        // An unknown code comes first; its toast must equal the app's net_response_101000 string.
        // A valid code afterwards shows the backend's acceptance message.
        enterCode(activity, "SP999999");
        assertEquals(activity.getString(R.string.net_response_101000), MeSession.lastToast());
        enterCode(activity, "SP100001");
        assertEquals("Invitation code accepted", MeSession.lastToast());
    }

    private static void enterCode(MeUserInviteActivity activity, String code) throws Exception {
        MeSession.await(() -> true);
        activity.findViewById(R.id.write_invite_code).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_invite_code)).setText(code);
        // Records the toast text, which may be null, from before the submit. The wait then ends
        // only on a toast whose text differs from it.
        String before = MeSession.lastToast();
        dialog.findViewById(R.id.make_sure).performClick();
        MeSession.await(() -> MeSession.lastToast() != null && !MeSession.lastToast().equals(before));
    }

    private static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Reads the given text view from each attached row in on-screen order.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void partnersAreListedAndOneIsActivated() throws Exception {
        MeUserInviteActivity activity = open("13800000001", "123456");
        View pager = activity.findViewById(R.id.invite_viewpager);
        List<RecyclerView> lists = new ArrayList<>();
        // Each poll clears the list and walks the pager again, so repeated polls do not pile up
        // duplicates. The wait holds until exactly two lists exist and both have rows.
        MeSession.await(() -> {
            lists.clear();
            collect(pager, lists);
            return lists.size() == 2 && lists.get(0).getChildCount() > 0 && lists.get(1).getChildCount() > 0;
        });
        // Lists are found depth-first, so the first in layout order is taken as the partners list
        // and the second as the one to activate.
        RecyclerView myPartners = lists.get(0), toActivate = lists.get(1);
        assertEquals("[Bob]", rows(myPartners, R.id.my_partner_nickname).toString());
        assertEquals("[+50°]", rows(myPartners, R.id.my_partner_charging).toString());
        assertEquals("[Bob]", rows(toActivate, R.id.my_partner_nickname).toString());

        TextView activate = toActivate.getChildAt(0).findViewById(R.id.invate_ta);
        assertEquals("Activate", activate.getText().toString());
        activate.performClick();
        // First waits for the activate request to reach the stub, then awaits once more so the
        // reply can update the button text.
        MeSession.await(() -> session.backend.requestLog().toString().contains("call-up-invite-user"));
        MeSession.await(() -> true);
        assertEquals(activity.getString(R.string.activated), activate.getText().toString());
        // The logged request must carry userId=2, the id the test expects for the invited user in
        // that row.
        assertTrue(session.backend.requestLog().toString().contains("userId=2"));
    }

    /**
     * Pre-order walk. A RecyclerView is added without its children being searched, so nested lists
     * are not collected.
     */
    private static void collect(View view, List<RecyclerView> lists) {
        if (view instanceof RecyclerView) {
            lists.add((RecyclerView) view);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), lists);
            }
        }
    }

    @Test
    public void theShareSheetSharesTheCodeOrTextsIt() throws Exception {
        MeUserInviteActivity activity = open("13800000001", "123456");
        int[] buttons = {R.id.invite_wechat, R.id.invite_moment, R.id.invite_weibo, R.id.invite_qq, R.id.invite_qzon};
        // Clears the ShareSDK record so only the five shares below are counted.
        ShareSDK.shares.clear();
        // For each platform the share sheet is opened again, and the button is clicked in the
        // newest dialog.
        for (int id : buttons) {
            MeSession.await(() -> true);
            activity.findViewById(R.id.invite_now).performClick();
            ShadowDialog.getLatestDialog().findViewById(id).performClick();
        }
        // Waits for one record per button. The platform list must follow the button order, and
        // every text must include the code.
        MeSession.await(() -> ShareSDK.shares.size() == buttons.length);
        List<Object> platforms = new ArrayList<>();
        for (Map<String, Object> share : ShareSDK.shares) {
            platforms.add(share.get("platform"));
            assertTrue(String.valueOf(share.get("text")).contains("SP100001"));
        }
        assertEquals("[Wechat, WechatMoments, SinaWeibo, QQ, QZone]", platforms.toString());

        MeSession.await(() -> true);
        activity.findViewById(R.id.invite_now).performClick();
        // The message option does not go through ShareSDK. It starts an ACTION_SENDTO intent to
        // "smsto:" with the code in the sms_body extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.invite_msg).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(Uri.parse("smsto:"), sms.getData());
        assertTrue(sms.getStringExtra("sms_body").contains("SP100001"));
    }
}
