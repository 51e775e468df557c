/*
 * Shows the barcode-scan and code-input fragments in a bare BaseActivity host. It checks the toast
 * texts and the messages sent to the player. UnityPlayer.sentMessages is cleared before every
 * test; lastMessage joins the second and third fields of its newest entry with a colon. A
 * successful verification, or an input of six digits, is expected to remove the fragment by its
 * tag and send one message.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calletix.weldevo.commonframe.base.BaseActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.garretix.sightplus.R;

@RunWith(RobolectricTestRunner.class)
public class ArCodePanelsTest {

    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The container gets a platform id, so that show can add fragments into it by that id.
            container.setId(android.R.id.custom);
            setContentView(container);
        }
    }

    private Host host;

    @Before
    public void setUp() {
        UnityPlayer.sentMessages.clear();
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    /**
     * Commits with a back stack entry and idles the main looper, so the fragment is attached and
     * its view exists before the caller uses it.
     */
    private <T extends Fragment> T show(T fragment, String tag) {
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.custom, fragment, tag).addToBackStack(tag).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static String toastText() {
        // Reads the R.id.text view of the latest toast, so each toast checked here must carry a
        // TextView with that id.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    private static String lastMessage() {
        String[] m = UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
        return m[1] + ":" + m[2];
    }

    @Test
    public void barcodeVerifyStatesShowTheirTextsAndSuccessClosesTheScan() {
        BarcodeScanFragment scan = show(new BarcodeScanFragment(), "main_code");
        scan.onVerifyStateChanged("1", "");
        assertEquals("Verifying", toastText());
        scan.onVerifyStateChanged("3", "");
        assertEquals("Wrong code", toastText());
        // State 4 puts its second argument, 5, into the text; states 1, 3 and 5 are called with an
        // empty second argument.
        scan.onVerifyStateChanged("4", "5");
        assertEquals("No scans left: scanned 5 times", toastText());
        scan.onVerifyStateChanged("5", "");
        assertEquals("Verification failed, check the network", toastText());
        scan.onVerifyStateChanged("2", "3");
        // Idling lets the closing of the scan run before the fragment lookup and the message
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Verified: scanned 3 times", toastText());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("main_code"));
        // The third field is empty, so the joined message ends in a colon.
        assertEquals("quitBarCodeScanMode:", lastMessage());
    }

    @Test
    public void inputCodeIsSentToThePlayerOnlyWithSixDigits() {
        InputCodeFragment input = show(new InputCodeFragment(), "main_input");
        EditText code = (EditText) input.getView().findViewById(R.id.input_edit_text);
        code.setText("12345");
        input.getView().findViewById(R.id.input_edit_bt).performClick();
        // With five digits nothing is sent and the fragment stays.
        assertEquals(0, UnityPlayer.sentMessages.size());

        code.setText("123456");
        input.getView().findViewById(R.id.input_edit_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("submitInvitationCode:123456", lastMessage());
        // A valid code both sends its message and removes the input fragment.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("main_input"));
    }
}
