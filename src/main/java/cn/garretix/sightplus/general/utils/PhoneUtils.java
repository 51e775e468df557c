package cn.garretix.sightplus.general.utils;

public class PhoneUtils {

    /**
     * A China number ("86" or no code) is 11 digits starting with 1; other countries take 1 to 13
     * digits.
     */
    public static boolean checkPhoneNum(String phoneNumber, String countryCode) {
        if (phoneNumber == null) {
            return false;
        }
        // A null or empty country code is treated as China.
        if (countryCode == null || countryCode.length() == 0 || "86".equals(countryCode)) {
            // The whole string must match, so "+", spaces or dashes fail the check.
            return phoneNumber.matches("1\\d{10}");
        }
        return phoneNumber.matches("\\d{1,13}");
    }
}
