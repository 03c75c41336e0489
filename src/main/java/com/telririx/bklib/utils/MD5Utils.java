/*
 * Computes an MD5 digest of a string's UTF-8 bytes as lowercase hex.
 */
package com.telririx.bklib.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * MD5 of the UTF-8 bytes of text, as 32 lowercase hex digits. null gives "".
     */
    public static String stringToMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Java bytes are signed; masking maps -128..127 to 0..255, so byte -1 becomes 255
                // and prints as "ff".
                int v = b & 0xFF;
                // toHexString drops leading zeros, so 0x0A would give "a"; the padding keeps two
                // digits per byte and 32 characters in all.
                if (v < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
