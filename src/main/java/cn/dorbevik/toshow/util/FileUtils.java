/*
 * File helpers built on java.io and the ContentResolver: recursive delete and size, folder paths,
 * stream copies, turning a picked Uri into a File, and Base64 encoding. copy is the shared loop
 * behind copyFile and the cache copy in getFileFromUri, and sizeOf backs getFormattedFileSize.
 */
package cn.dorbevik.toshow.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class FileUtils {

    /** Deletes a file or a whole folder, ignoring failures. */
    public static void deleteSilently(File file) {
        // Children go first because a folder can only be deleted once it is empty; listFiles
        // returns null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteSilently(child);
            }
        }
        file.delete();
    }

    /** The app's external files folder, ending in "/". */
    public static String getExternalFilesDirPath(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath() + File.separator;
    }

    /** The shared pictures folder the app saves into, ending in "/". */
    public static String getAppExternalDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "toshow");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** The size of a file or folder, e.g. "1.2 MB". */
    public static String getFormattedFileSize(File file) {
        double size = sizeOf(file);
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // 1258291 bytes divides to about 1228.8 KB and then 1.2 MB; GB is the largest unit, so
        // bigger sizes stay in GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Plain bytes print as a whole number such as "512 B", and Locale.US keeps the dot as the
        // decimal separator.
        return unit == 0 ? (long) size + " B" : String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // A null listing means a plain file, or a folder that cannot be listed, and its own length
        // is used instead.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /** Copies a file; a failure leaves the target incomplete or missing. */
    public static void copyFile(String from, String to) {
        // Both streams close on the way out, even after a failure, and the error is only printed,
        // so the caller cannot tell that it happened.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 at the end of the stream, which stops the loop.
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * The file a picked content or file Uri points at; content is copied to the cache when it has
     * no path. Null when it cannot be read.
     */
    public static File getFileFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // First asks the provider for a file path column, and uses the path only when it is not
        // null.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return new File(cursor.getString(0));
            }
        }
        try {
            // With a null suffix the temp file gets a .tmp ending; each call makes a new file, and
            // nothing here deletes it.
            File copy = File.createTempFile("picked", null, context.getCacheDir());
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                copy(in, out);
            }
            return copy;
        } catch (IOException e) {
            return null;
        }
    }

    /** The file's bytes in Base64; null when it cannot be read. */
    public static String encodeFileToBase64(File file) {
        // The array is sized once from the file length, and the loop keeps reading because one
        // read may return fewer bytes than asked.
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int offset = 0;
            while (offset < bytes.length) {
                offset += in.read(bytes, offset, bytes.length - offset);
            }
        } catch (IOException e) {
            return null;
        }
        // NO_WRAP gives one line with no line breaks.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
