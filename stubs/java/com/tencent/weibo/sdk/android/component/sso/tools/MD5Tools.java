// Stand-in for the Tencent Weibo SDK's MD5Tools: the file's MD5 as 32 lower-case hex digits.
package com.tencent.weibo.sdk.android.component.sso.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Tools {

    /** Throws FileNotFoundException for a missing file; "" when it cannot be read. */
    public static String getFileMD5(File file) throws FileNotFoundException {
        FileInputStream in = new FileInputStream(file);
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) md5.update(buf, 0, n);
            StringBuilder hex = new StringBuilder(32);
            for (byte b : md5.digest()) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
