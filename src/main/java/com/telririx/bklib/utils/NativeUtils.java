/*
 * Builds request signatures by joining the arguments with "|" and hashing them with MD5Utils, and
 * reverses Base64 download addresses back into file addresses. The decoding path goes through the
 * private decode, which maps a null address or invalid Base64 to null, and each public method then
 * turns that null into "".
 */
package com.telririx.bklib.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Request signing and download-address decoding. This is the rule the backend (stubs/backend)
 * uses too: state = lowercase hex MD5 of the arguments joined with "|"; a download address is the
 * file URL Base64-encoded (standard alphabet, UTF-8), for the 3-argument form as
 * sys + "|" + timestamp + "|" + url.
 */
public class NativeUtils {

    /**
     * Signature of a signed request, e.g. getState("android", "1700000000", "[\"a\",\"b\"]") =
     * md5("android|1700000000|[\"a\",\"b\"]").
     */
    public static String getState(String sys, String timestamp, String data) {
        // Pieces are joined with string concatenation, so a null argument becomes the text "null"
        // in the signed string.
        return MD5Utils.stringToMD5(sys + "|" + timestamp + "|" + data);
    }

    /**
     * Same rule with four parts: sys|timestamp|userId|goodsId.
     */
    public static String getState(String sys, String timestamp, String userId, String goodsId) {
        return MD5Utils.stringToMD5(sys + "|" + timestamp + "|" + userId + "|" + goodsId);
    }

    /**
     * The file URL from a Base64 address, or "" when it does not decode.
     */
    public static String getDownAddr(String addr) {
        String decoded = decode(addr);
        return decoded == null ? "" : decoded;
    }

    /**
     * The file URL from a Base64 address of sys + "|" + timestamp + "|" + url, or "" when it does
     * not decode or the prefix does not match.
     */
    public static String getDownAddr(String sys, String timestamp, String addr) {
        String decoded = decode(addr);
        String prefix = sys + "|" + timestamp + "|";
        // For sys "android" and timestamp "1700000000", a decoded "android|1700000000|file.pdf"
        // yields "file.pdf". A different timestamp or sys gives "".
        if (decoded == null || !decoded.startsWith(prefix)) {
            return "";
        }
        return decoded.substring(prefix.length());
    }

    private static String decode(String addr) {
        if (addr == null) {
            return null;
        }
        try {
            // The basic decoder accepts only the standard alphabet with no line breaks; URL-safe
            // characters or a newline make it throw, which gives null here.
            return new String(Base64.getDecoder().decode(addr), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
