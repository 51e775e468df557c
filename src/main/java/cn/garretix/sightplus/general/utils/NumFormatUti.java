package cn.garretix.sightplus.general.utils;

import android.content.Context;

import cn.garretix.sightplus.R;

public class NumFormatUti {

    /**
     * A count as shown on tabs: below 10000 as it is, above in ten-thousands with one decimal
     * (12345 gives "1.2w"). Text that is not a number is returned unchanged.
     */
    public static String formateNum(Context context, String num) {
        long n;
        try {
            // A null num also throws NumberFormatException, so null comes back unchanged.
            n = Long.parseLong(num);
        } catch (NumberFormatException e) {
            return num;
        }
        // Negative numbers fall here as well, and parsing normalises "007" to "7".
        if (n < 10000) {
            return String.valueOf(n);
        }
        // The resource's format decides the decimals; 12345 is passed as 1.2345.
        return context.getString(R.string.num_ten_thousands, n / 10000.0);
    }
}
