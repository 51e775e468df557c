/*
 * Types digits one at a time into a Phone344EditText and checks three things: the 3-4-4 grouping
 * of the display, the bare digits from getRawText, and that a twelfth digit is refused.
 */
package com.calletix.weldevo.commonframe.general.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Phone344EditTextTest {

    private static void type(Phone344EditText et, String digits) {
        for (char c : digits.toCharArray()) {
            // Each character is inserted at the cursor, so the widget's text handling sees one
            // character per edit, as with a keyboard.
            et.getText().insert(et.getSelectionStart(), String.valueOf(c));
        }
    }

    @Test
    public void digitsAreGrouped344AndATwelfthDigitIsRefused() {
        Phone344EditText et = new Phone344EditText(RuntimeEnvironment.getApplication());
        type(et, "1381234");
        // After seven digits the display is already padded to its full width of 13 characters: 3
        // digits, a space, 4 digits, a space and five trailing spaces.
        assertEquals("138 1234     ", et.getText().toString());

        type(et, "5678");
        assertEquals("138 1234 5678", et.getText().toString());
        assertEquals("13812345678", et.getRawText());

        type(et, "9");
        assertEquals("13812345678", et.getRawText());
        assertEquals("138 1234 5678", et.getText().toString());
    }
}
