/*
 * Runs the profile page and its nickname and signature editors against a session logged in as
 * Alice. Each change is checked both on screen and in the user info stored through ProfileUtil.
 * Row tests open the profile, tap a row, answer the dialog or the camera and crop intents it
 * starts, and then wait through MeSession until the stored value changes. Editor tests build the
 * editor directly and wait for it to finish. The session is made before each test and stopped
 * after it.
 */
package cn.garretix.sightplus.domain.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.garretix.sightplus.MeSession;
import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.UI.Me.EditNickNameActivity;
import cn.garretix.sightplus.UI.Me.EditSignatureActivity;
import cn.garretix.sightplus.general.utils.ProfileUtil;

/** The profile page and its nickname and signature pages, logged in as Alice. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePagesTest {
    private MeSession session;

    @Before
    public void start() throws Exception {
        session = new MeSession().login("13800000001", "123456");
    }

    @After
    public void stop() throws Exception {
        session.stop();
    }

    private static String stored(String key) {
        // Reads one field of the logged-in user as stored on the device, which is what the tests
        // compare against.
        return ProfileUtil.getUserInfo(SightPlusApplication.getApplication(), key);
    }

    /**
     * Builds the profile page, taps the given row and returns the page, calling MeSession.pause on
     * each side of the tap; callers then work with the dialog the tap opened.
     */
    private static ProfileActivity openAndTap(int row) throws Exception {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        MeSession.pause();
        profile.findViewById(row).performClick();
        MeSession.pause();
        return profile;
    }

    @Test
    public void anAvatarPickedFromTheGalleryIsCroppedAndUploaded() throws Exception {
        // The old avatar is kept so the wait below can tell when the upload has replaced it.
        String before = stored("avatar");
        ProfileActivity profile = openAndTap(R.id.profile_avatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photos).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        // A picked image goes through a crop request that asks for 240 pixels of width, and the
        // 240 by 240 bitmap returned from it must come back from the backend 240 wide.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(240, crop.getIntExtra("outputX", 0));
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)));
        MeSession.await(() -> !stored("avatar").equals(before));
        assertTrue(stored("avatar").startsWith(session.backend.baseUrl() + "/files/"));
        assertEquals(240, PersonCenterActivityTest.image(stored("avatar")).getWidth());
        assertEquals(profile.getString(R.string.msg_profile_avatar_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void genderIsChanged() throws Exception {
        ProfileActivity profile = openAndTap(R.id.profile_gender);
        ShadowDialog.getLatestDialog().findViewById(R.id.man).performClick();
        MeSession.await(() -> stored("gender").equals("1"));
        assertEquals("1", stored("gender"));
        assertEquals(profile.getString(R.string.man), ((TextView) profile.findViewById(R.id.profile_gender_edit)).getText().toString());
    }

    @Test
    public void birthdayIsPickedAndSavedInSeconds() throws Exception {
        ProfileActivity profile = openAndTap(R.id.profile_birthday);
        // The date dialog's button is found by position: the content view's first child, then that
        // child's first child, then its third child. A change to the dialog's layout moves this
        // click.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) buttons.getChildAt(0)).getChildAt(2).performClick();
        MeSession.await(() -> !stored("birthDay").isEmpty());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The stored value is parsed as a long and must format, through the page's own
        // formatTimestamp, to today's date, and the label on the page must show the same date.
        assertEquals(today, profile.formatTimestamp(Long.parseLong(stored("birthDay"))));
        assertEquals(today, ((TextView) profile.findViewById(R.id.profile_birthday_edit)).getText().toString());
    }

    @Test
    public void anEmptyNicknameIsRefusedAndAnotherSaved() throws Exception {
        EditNickNameActivity edit = Robolectric.buildActivity(EditNickNameActivity.class,
                new Intent().putExtra("nickName", "Alice")).setup().get();
        EditText input = edit.findViewById(R.id.username_input);
        input.setText("");
        // An empty field leaves the save button disabled; a field of only spaces can still be
        // clicked, but it must send no update-profile request to the backend.
        assertFalse(edit.findViewById(R.id.rightBtn).isEnabled());
        input.setText("   ");
        edit.findViewById(R.id.rightBtn).performClick();
        MeSession.await(() -> true);
        assertFalse(session.backend.requestLog().toString().contains("update-profile"));

        // Surrounding spaces are trimmed, so " Alicia " is stored and returned in the result
        // intent as "Alicia".
        input.setText(" Alicia ");
        edit.findViewById(R.id.rightBtn).performClick();
        MeSession.await(edit::isFinishing);
        assertEquals("Alicia", stored("nickname"));
        assertEquals("Alicia", shadowOf(edit).getResultIntent().getStringExtra("nickName"));
    }

    @Test
    public void theSignatureTakesFortyCharactersAtMost() throws Exception {
        EditSignatureActivity edit = Robolectric.buildActivity(EditSignatureActivity.class).setup().get();
        EditText input = edit.findViewById(R.id.signature_edit);
        input.setText("Fifty characters long, which is more than it takes");
        // The 50-character text is cut to 40, and the counter shows what is left: 40 minus 40
        // gives 0, and the 15 characters of "Likes AR scenes" leave 25.
        assertEquals(40, input.getText().length());
        assertEquals("0", ((TextView) edit.findViewById(R.id.signature_text_num)).getText().toString());
        input.setText("Likes AR scenes");
        assertEquals("25", ((TextView) edit.findViewById(R.id.signature_text_num)).getText().toString());
        edit.findViewById(R.id.rightBtn).performClick();
        MeSession.await(edit::isFinishing);
        assertEquals("Likes AR scenes", stored("signature"));
        assertNotEquals(null, shadowOf(edit).getResultIntent());
    }
}
