/*
 * Turns timestamps into display text: epoch seconds become a relative label (a clock time, a
 * yesterday-style string resource or a date) chosen by the seconds elapsed since now, and
 * millisecond durations become clock-style text. Both relative methods format through
 * getFormatTime, which uses the default locale and time zone.
 */
package cn.garretix.sightplus.general.utils;

import android.content.Context;

import cn.garretix.sightplus.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class TimeFormatUtil {
    /**
     * 描述：根据时间戳（秒）获得显示的时间
     * @param mContext Context
     * @param timeStamp long
     * @return String
     */
    public static String getInterval(Context mContext, long timeStamp) {
        // null is returned only for a null context; elapsed time is whole seconds clamped at 0, so
        // a future timestamp or one within the current second gives an empty string.
        String interval = null;
        if (mContext == null) {
            return interval;
        }
        Date sendTime = new Date(timeStamp * 1000);
        Date curTime = new Date();
        long inter = (curTime.getTime() - sendTime.getTime()) / 1000;
        inter = inter > 0 ? inter : 0;
        // Buckets use elapsed seconds, not calendar days: 90000 s ago (25 h) gives
        // R.string.yesterday, while 20 h ago gives HH:mm even if that fell on the previous date.
        if (inter > 0 && inter <= 86400) {
            interval = getFormatTime(sendTime, "HH:mm");
        } else if (inter > 86400 && inter <= 172800) {
            interval = mContext.getResources().getString(R.string.yesterday);
        } else if (inter > 172800) {
            interval = getFormatTime(sendTime, "MM-dd");
        } else {
            interval = "";
        }
        return interval;
    }

    /**
     * 描述：根据时间戳（秒）获得显示的时间，含“前天”
     * @param mContext Context
     * @param timeStamp long
     * @return String
     */
    public static String formatImTime(Context mContext, long timeStamp) {
        String interval = null;
        if (mContext == null) {
            return interval;
        }
        Date sendTime = new Date(timeStamp * 1000);
        Date curTime = new Date();
        long inter = (curTime.getTime() - sendTime.getTime()) / 1000;
        inter = inter > 0 ? inter : 0;
        if (inter > 0 && inter <= 86400) {
            interval = getFormatTime(sendTime, "HH:mm");
        } else if (inter > 86400 && inter <= 172800) {
            interval = mContext.getResources().getString(R.string.yesterday);
        } else if (inter > 172800 && inter <= 259200) {
            interval = mContext.getResources().getString(R.string.the_day_before_yesterday);
        } else if (inter > 172800) {
            interval = getFormatTime(sendTime, "yyyy-MM-dd");
        } else {
            interval = "";
        }
        return interval;
    }

    /**
     * time is in milliseconds and hours are not wrapped: 3725000 ms gives 1:02:05, while 65000 ms
     * has no hour part and gives 01:05.
     */
    public static String timeFormate(long time) {

        long second = time/1000L%60;
        long minute = time/(60*1000L)%60;
        long hour = time/(60*60*1000L);
        StringBuilder stringBuilder = new StringBuilder();
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
        stringBuilder.setLength(0);

        return hour>0?formatter.format("%d:%02d:%02d", hour,minute,second).toString():formatter.format("%02d:%02d", minute,second).toString();
    }

    /**
     * 描述：根据时间戳与格式获得相应字符串
     * @param timeStamp Date
     * @param format String
     * @return String
     */
    public static String getFormatTime(Date timeStamp, String format) {
        // A new SimpleDateFormat is built per call, so no formatter instance is shared across
        // threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(timeStamp);
    }
}
