/*
 * Parses and formats dates, creating a new SimpleDateFormat on each call rather than sharing one.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static Date parseDate(String dateStr, String format) {
        Date date = null;
        // Returns null for empty input and for any parse failure; the failure is printed, not
        // thrown.
        if (!StringUtil.isEmpty(dateStr)) {
            try {
                DateFormat df = new SimpleDateFormat(format);
                date = df.parse(dateStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    public static String formatDate(Date date, String format) {
        return date != null ? new SimpleDateFormat(format).format(date) : "";
    }

}
