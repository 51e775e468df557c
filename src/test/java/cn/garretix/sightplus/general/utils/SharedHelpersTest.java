/*
 * Checks three shared helpers under Robolectric. The three preference classes must read and write
 * one common store, so a value put through any one of them is seen by the others.
 * PhoneUtils.checkPhoneNum must accept an 86 number only as eleven digits starting with 1, and
 * must accept a ten-digit number for country 1 but refuse a fourteen-digit one. Toaster.getMessage
 * must give known error codes their text and quote the code when it does not know it.
 */
package cn.garretix.sightplus.general.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PreferenceUtils2;

@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aPreferenceWrittenUnderOneNameIsReadUnderTheOthers() {
        // Each value is written by one class and read by another, so each pair passes only if both
        // classes address the same preferences and key.
        PreferenceUtils2.insertInt(context, "REC_TIP_SHOW_TIMES", 2);
        assertEquals(2, SPSharedPreferencesUtil.getInt(context, "REC_TIP_SHOW_TIMES"));

        PreferenceUtils.insertBoolean(context, "suggest_first", true);
        assertTrue(PreferenceUtils2.getBoolean(context, "suggest_first"));

        SPSharedPreferencesUtil.insertString(context, "state_code", "+86");
        assertEquals("+86", PreferenceUtils.getString(context, "state_code", null));
        // A key that was never written reads as null when no default is given.
        assertEquals(null, PreferenceUtils2.getString(context, "never_written"));
    }

    @Test
    public void chinaNumbersNeedElevenDigitsFromOneOtherCountriesUpToThirteen() {
        assertTrue(PhoneUtils.checkPhoneNum("13800138000", "86"));
        // The three refused 86 numbers each fail for a different reason: ten digits, a leading 2,
        // and embedded spaces.
        assertFalse(PhoneUtils.checkPhoneNum("1380013800", "86"));
        assertFalse(PhoneUtils.checkPhoneNum("23800138000", "86"));
        assertFalse(PhoneUtils.checkPhoneNum("138 0013 800", "86"));
        assertTrue(PhoneUtils.checkPhoneNum("2025550143", "1"));
        assertFalse(PhoneUtils.checkPhoneNum("20255501431234", "1"));
    }

    @Test
    public void toasterNamesKnownErrorCodesAndQuotesUnknownOnes() {
        assertEquals("The network is down", Toaster.getMessage(context, "10000"));
        // Code 101001 is reported as a failed request with its code, while 424242 falls through to
        // the unknown-code text.
        assertEquals("Request failed (code 101001)", Toaster.getMessage(context, "101001"));
        assertEquals("Unknown error code 424242", Toaster.getMessage(context, "424242"));
    }
}
