/*
 * Two text helpers: an MD5 hex digest of the UTF-8 bytes, and a length that weighs non-ASCII
 * characters double.
 */
package cn.dorbevik.toshow.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtils {

    /** The password digest the server stores: the MD5 of the text, in lower-case hex. */
    public static String encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and padding to two digits turns byte 10 into "0a" and byte -1
                // into "ff", so the result is always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The length with each character outside ASCII (Chinese, for one) counted as 2. */
    public static int getByteLength(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            // Counts UTF-16 chars, so "ab中" gives 4, and a character stored as two chars also
            // gives 4.
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }
}
