// Stand-in for the Umeng share SDK's ImageFormat: the image type from the data's first bytes.
package com.umeng.socialize.common;

public class ImageFormat {

    /** "png", "jpeg", "gif", "bmp" or "webp"; "" when unknown or null. */
    public static String getFormat(byte[] d) {
        if (d == null || d.length < 12) return "";
        if ((d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "png";
        if ((d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) return "jpeg";
        if (d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "gif";
        if (d[0] == 'B' && d[1] == 'M') return "bmp";
        if (d[0] == 'R' && d[1] == 'I' && d[2] == 'F' && d[3] == 'F' && d[8] == 'W' && d[9] == 'E') return "webp";
        return "";
    }
}
