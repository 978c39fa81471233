/*
 * Downloads a video URL into the app's external files directory as an .mp4 file and reports start,
 * progress and outcome to a DownloadListener2. The directory is resolved in onPreExecute, on the
 * UI thread, before the background download reads it. After the stream is written, the file's MD5
 * is compared with the expected hash, and only a match counts as success.
 */
package cn.dorbevik.toshow.network;

import android.content.Context;
import android.os.AsyncTask;

import com.tencent.weibo.sdk.android.component.sso.tools.MD5Tools;

import cn.dorbevik.toshow.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoDownloadTask extends AsyncTask<String, Integer, Boolean> {

    public interface DownloadListener2 {

        void onStart();

        void onProgress(long progress, long max);

        void onSuccess();

        void onFailure();

        void onCancel();

    }

    private DownloadListener2 listener;
    private Context context;

    /**
     * Set in onPreExecute. doInBackground relies on it being filled first, which AsyncTask's call
     * order ensures.
     */
    private String saveDir;
    private long totalBytes;

    public VideoDownloadTask(Context context, DownloadListener2 listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        HttpURLConnection connection;
        InputStream in = null;
        OutputStream out = null;
        File dest = null;
        try {
            URL url = new URL(params[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.connect();

            in = connection.getInputStream();

            String fileName = url.getPath();
            // The name is the last path segment without its extension, so /media/clip.flv gives
            // clip and the file clip.mp4. A segment with no dot makes substring throw; the catch
            // below leaves dest null, and the task returns false.
            fileName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.lastIndexOf("."));
            dest = new File(saveDir, fileName + ".mp4");
            // An existing file with the same name is overwritten.
            out = new FileOutputStream(dest);
            totalBytes = connection.getContentLength();
            byte[] buffer = new byte[256];
            int len = 0;
            int progress = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                progress += len;
                publishProgress(progress);
                out.flush();
                // Checked after each 256-byte chunk is written. A cancel leaves a partial file,
                // which the hash check then rejects.
                if (isCancelled()) {
                    listener.onCancel();
                    break;
                }
            }
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) out.close();
                if (in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // check file md5
        try {
            // Reached after success, failure or cancel; a missing file returns false.
            if (dest != null && dest.exists()) {
                String fileMd5 = MD5Tools.getFileMD5(dest);
                // Case-insensitive comparison with the expected hash.
                if (fileMd5.equalsIgnoreCase(params[1])) {
                    return true;
                } else {
                    dest.deleteOnExit();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPreExecute() {
        saveDir = FileUtils.getExternalFilesDirPath(context);
        listener.onStart();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // totalBytes is -1 when the server sent no Content-Length.
        listener.onProgress(values[0], totalBytes);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Cancellation takes priority over the download result.
        if (isCancelled()) {
            listener.onCancel();
            return;
        }
        if (result) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }
}
