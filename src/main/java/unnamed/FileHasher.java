/*
 * File helpers: one appends text to a file, the other returns a file's MD5 digest as a
 * 32-character lowercase hex string.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileHasher {

    public static void appendToFile(String path, String newLine) {
        FileWriter script=null;
        try {

            // The true flag opens the file for appending, creating it if absent; no newline is
            // added, so the caller supplies one.
            script = new FileWriter(path, true);
            script.write(newLine);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(script!=null){
                try {
                    script.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Returns null when MD5 is unavailable or the file cannot be opened, but throws an unchecked
     * exception if reading fails partway.
     */
    public static String computeMd5(File file) {
        final int CHUNKSIZE = 8192;
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.e("FileUtils", "Exception while getting digest", e);
            return null;
        }
        InputStream is;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Log.e("FileUtils", "Exception while getting FileInputStream", e);
            return null;
        }
        byte[] buffer = new byte[CHUNKSIZE];
        int read;
        try {
            // Reads in 8192-byte chunks, hashing only the bytes actually read, until read returns
            // 0 or -1.
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            @SuppressLint("DefaultLocale") BigInteger bigInt = new BigInteger(1, md5sum);
            // The signed-magnitude 1 keeps the number positive; toString drops leading zeros, so a
            // digest starting with byte 0x0a gives 31 hex digits, and the format pads one space on
            // the left that becomes '0'.
            return String.format("%32s", bigInt.toString(16)).replace(' ', '0');
        } catch (IOException e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                // Runs on success and failure alike, so the stream opened above is closed in both
                // cases.
                is.close();
            } catch (IOException e) {
                Log.e("FileUtils", "Exception on closing MD5 input stream", e);
            }
        }
    }
}
