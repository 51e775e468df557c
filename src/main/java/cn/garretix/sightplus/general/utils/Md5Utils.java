/*
 * Hashes a string's default-charset bytes with MD5 into lowercase hex, and returns an empty string
 * if MD5 is unavailable.
 */
package cn.garretix.sightplus.general.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String encode(String origin) {
        String resultString = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(origin.getBytes());
            StringBuffer sb = new StringBuffer();
            for(byte b : bytes){
                // Masking with 0xff turns negative bytes positive. A value below 16, such as 10
                // giving "a", gets a leading zero so that each byte takes two characters.
                String temp = Integer.toHexString(b & 0xff);
                if(temp.length() == 1){
                    sb.append("0");
                }
                sb.append(temp);
            }
            resultString = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return resultString;
    }

}
