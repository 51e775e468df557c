/*
 * Checks TimeFormatUtil's relative-time and duration formats and two MD5 helpers, with Robolectric
 * supplying the Context used for string resources. Every time is built as Unix seconds counted
 * back from now.
 */
package cn.garretix.sightplus.general.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

@RunWith(RobolectricTestRunner.class)
public class FormatAndDigestTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static long secondsAgo(long seconds) {
        // A negative offset gives a time in the future.
        return System.currentTimeMillis() / 1000 - seconds;
    }

    @Test
    public void relativeTimesFollowTheElapsedBuckets() {
        // An hour ago falls in the same-day bucket and shows as HH:mm.
        long hourAgo = secondsAgo(3600);
        assertEquals(TimeFormatUtil.getFormatTime(new Date(hourAgo * 1000), "HH:mm"),
                TimeFormatUtil.getInterval(context, hourAgo));
        // 100000 seconds is about 27.8 hours, which falls in the yesterday bucket. 200000 seconds,
        // about 2.3 days, falls back to MM-dd.
        assertEquals("Yesterday", TimeFormatUtil.getInterval(context, secondsAgo(100000)));
        long old = secondsAgo(200000);
        assertEquals(TimeFormatUtil.getFormatTime(new Date(old * 1000), "MM-dd"),
                TimeFormatUtil.getInterval(context, old));
        // A time 60 seconds in the future gives an empty string, and a null context gives null.
        assertEquals("", TimeFormatUtil.getInterval(context, secondsAgo(-60)));
        assertNull(TimeFormatUtil.getInterval(null, old));

        // formatImTime names 200000 seconds ago as the day before yesterday. At 300000 seconds,
        // about 3.5 days, it shows the full date.
        assertEquals("The day before yesterday", TimeFormatUtil.formatImTime(context, secondsAgo(200000)));
        long older = secondsAgo(300000);
        assertEquals(TimeFormatUtil.getFormatTime(new Date(older * 1000), "yyyy-MM-dd"),
                TimeFormatUtil.formatImTime(context, older));
    }

    @Test
    public void durationsOmitZeroHours() {
        // 3723000 ms is 1 h 2 min 3 s, giving "1:02:03". 83000 ms is 1 min 23 s, which has no hour
        // field and gives "01:23".
        assertEquals("1:02:03", TimeFormatUtil.timeFormate(3723000));
        assertEquals("01:23", TimeFormatUtil.timeFormate(83000));
    }

    @Test
    public void digestsOfKnownInput() {
        // Both helpers must return the digest as 32 lowercase hex characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptUtil.toMD5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Utils.encode(""));
    }
}
