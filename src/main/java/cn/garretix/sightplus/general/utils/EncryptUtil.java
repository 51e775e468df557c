/*
 * Produces the MD5 digest of a string as lower-case hex, which is 32 characters for MD5's 16
 * bytes. The string is first encoded with the platform default charset, and null is returned if
 * MD5 is unavailable.
 */
package cn.garretix.sightplus.general.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtil {
    public static String toMD5(String str)
    {
        String returnValue = null;
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(str.getBytes());
            returnValue = toHexString(md.digest(), "");
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        return returnValue;
    }

    private static String toHexString(byte[] b, String seperator)
    {
        StringBuilder sb = new StringBuilder();
        for (byte value : b)
        {
            // Masking stops sign extension: byte -1 gives ff rather than ffffffff, and 0x0A gives
            // a, which is padded below to 0a.
            String hex = Integer.toHexString(value & 0x00FF);
            if (hex.length() == 1)
                sb.append("0");
            sb.append(hex).append(seperator);
        }
        return sb.toString();
    }
}
