/*
 * Implements JavaScript-style URL component encoding and decoding in UTF-8 on top of java.net's
 * form encoder and decoder. Both methods turn null or a failure into "" instead of throwing.
 */
package com.telririx.bklib.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL component coding as JavaScript's encodeURIComponent/decodeURIComponent do it (UTF-8), for
 * query strings read by web pages.
 */
public class EncodingUtils {

    /**
     * Encodes everything except A-Z a-z 0-9 - _ . ! ~ * ' ( ). null gives "".
     */
    public static String encodeURIComponent(String s) {
        if (s == null) {
            return "";
        }
        try {
            // URLEncoder does form encoding: a space becomes "+", and ! ' ( ) ~ are escaped. The
            // replacements undo exactly that, so "a b!" becomes "a+b%21" and then "a%20b!".
            // Turning "+" into %20 is sound because a literal "+" in the input has already been
            // encoded as %2B.
            return URLEncoder.encode(s, "UTF-8")
                    .replace("+", "%20")
                    .replace("%21", "!")
                    .replace("%27", "'")
                    .replace("%28", "(")
                    .replace("%29", ")")
                    .replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Decodes %XX sequences; "+" stays "+". null or a malformed sequence gives "".
     */
    public static String decodeURIComponent(String s) {
        if (s == null) {
            return "";
        }
        try {
            // URLDecoder turns "+" into a space; rewriting it as %2B first keeps it a literal
            // plus, so "a+b" decodes to "a+b".
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return "";
        }
    }
}
