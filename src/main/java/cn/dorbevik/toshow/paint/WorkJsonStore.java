/*
 * Keeps JSON strings as files named by a key in a workjson folder under the app's external files
 * path. saveJson writes once per key on a new thread, and loadJson reads the whole file back on
 * the calling thread.
 */
package cn.dorbevik.toshow.paint;

import android.content.Context;
import android.text.TextUtils;

import cn.dorbevik.toshow.util.FileUtils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class WorkJsonStore {
    private String directory;

    private WorkJsonStore(Context context) {
        directory = FileUtils.getExternalFilesDirPath(context) + "workjson" + File.separator;
    }

    /**
     * Each call builds a new store; instances share nothing but the folder.
     */
    public static WorkJsonStore getInstance(Context context) {
        return new WorkJsonStore(context);
    }

    public void saveJson(String key, String json) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(json)) {
            return;
        }
        final File file = new File(directory + key);
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        // A non-empty file for the key is never overwritten, so later saves under the same key are
        // ignored.
        if (file.exists() && file.length() > 0) return;
        // The write runs on a background thread, so this method returns before the file is
        // written, and a loadJson right after may get null or partial text.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    FileWriter fileWriter = new FileWriter(file, false);
                    fileWriter.write(json);
                    fileWriter.flush();
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Returns null for an empty key or a missing file; on a read error it returns whatever was
     * read before the failure, possibly an empty string.
     */
    public String loadJson(String key) {
        File file = new File(directory + key);
        if (TextUtils.isEmpty(key)) return null;
        if (!file.exists()) return null;
        FileReader fin = null;
        StringBuilder sb = new StringBuilder();
        try {
            fin = new FileReader(file);
            char[] buffer = new char[1024];
            int len = 0;
            while ((len = fin.read(buffer)) != -1) {
                sb.append(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fin != null)
                try {
                    fin.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        return sb.toString();
    }
}
