/*
 * Writes a crash report as a timestamped .log file in a crash folder under the app's external
 * files directory. writeLog gets the folder from getCrashDir, which needs SocializeContext to hold
 * a context and external storage to be mounted. It writes the text to a .tmp file and then renames
 * that file to the final name. The helper methods print failures as stack traces rather than
 * throwing.
 */
package com.umeng.socialize.crash;

import android.os.Environment;
import android.text.TextUtils;

import com.umeng.socialize.utils.SocializeContext;
import com.umeng.socialize.utils.SocializeLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

class CrashLogWriter {

    private final String tag = CrashLogWriter.class.getSimpleName();

    private static final String DIR_NAME = "crash";

    /**
     * The name joins a timestamp at one-second resolution with the millisecond clock, so two
     * crashes in the same second still get different names unless they fall in the same
     * millisecond.
     */
    private String createFileName() {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        return "crash-" + format.format(new Date()) + "-" + System.currentTimeMillis() + ".log";
    }

    private boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        SocializeLog.debug(tag, "SD card not mounted");
        return false;
    }

    /**
     * 获取文件夹的路径
     */
    private File getCrashDir() {

        if (SocializeContext.getContext() == null) {
            return null;
        }
        if (!isSdCardMounted()) {
            return null;
        }

        // getExternalFilesDir can return null. In that case the path is built from the external
        // storage root and the package name.
        File file = SocializeContext.getContext().getExternalFilesDir(null);
        String path = null;
        if (file != null) {
            path = file.getPath();
        } else {
            // /storage/emulated/0/Android/data/[package_name]/files
            path = SocializeContext.getContext().getPackageName();
            path = Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator + "data"
                    + File.separator + path + File.separator + "files";
        }
        path = path + File.separator + DIR_NAME;
        File dir = new File(path);
        // mkdirs returns false when the folder already exists, so success is judged by exists()
        // instead.
        dir.mkdirs();
        if (!dir.exists()) {
            SocializeLog.debug(tag, "Directory not created");
            return null;
        }

        return dir;
    }

    /**
     * 写入日志
     */
    protected void writeLog(String crashLog) {
        if (TextUtils.isEmpty(crashLog)) {
            return;
        }
        File dir = getCrashDir();
        if (dir == null) {
            return;
        }

        String fileName = createFileName();
        // Writing goes to a .tmp file first, so a report gets its .log name only after the stream
        // is closed.
        String tmpName = fileName + ".tmp";
        File tmpFile = new File(dir, tmpName);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tmpFile, true);
            out.write(crashLog.getBytes());
        } catch (FileNotFoundException e) {
            SocializeLog.debug(tag, "write exception error");
            e.printStackTrace();
            deleteFile(tmpFile);

        } catch (IOException e) {
            SocializeLog.debug(tag, "write exception error");
            e.printStackTrace();
            deleteFile(tmpFile);
        } finally {
            // The stream is closed before the rename. If the rename fails, the tmp file is deleted
            // so no stray .tmp file is left.
            closeQuietly(out);
            if (!renameFile(tmpFile, fileName)) {
                // 如果重命名失败，则直接删除
                deleteFile(tmpFile);
            }
        }
    }

    /**
     * Renames within the same folder. It returns false both when renameTo refuses and when it
     * throws.
     */
    private boolean renameFile(File file, String name) {
        boolean success = false;
        try {
            File newFile = new File(file.getParent(), name);
            success = file.renameTo(newFile);
        } catch (Exception e) {
            SocializeLog.debug(tag, "rename file error");
            e.printStackTrace();
        }
        return success;
    }

    private void deleteFile(File file) {
        try {
            if (file != null) {
                file.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
	private void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
