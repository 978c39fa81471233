/*
 * Downloads one URL to a named file on a background thread and reports start, progress and outcome
 * to a FileDownloadListener. After writing the stream to disk, it compares the file's MD5 with the
 * expected hash and reports success only on a match. The listener and totalBytes are shared
 * between the background loop and the UI-thread callbacks.
 */
package cn.dorbevik.toshow.network;

import android.content.Context;
import android.os.AsyncTask;

import com.tencent.weibo.sdk.android.component.sso.tools.MD5Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadTask extends AsyncTask<String, Integer, Boolean> {

    /**
     * Callbacks for one download. onCancel can be called from the background thread inside the
     * copy loop as well as from onPostExecute.
     */
    public interface FileDownloadListener {

        void onProgress(long progress, long max);

        void onFailure();

        void onSuccess();

        void onDownloadStarted();

        void onCancel();

    }

    /**
     * Set from the Content-Length header before the copy loop. It is -1 when the server sends no
     * length, and onProgress then receives -1 as max.
     */
    private long totalBytes;
    private FileDownloadListener listener;
    private Context context;

    public FileDownloadTask(Context context, FileDownloadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String url = params[0];
        String filePath = params[1];
        String fileName = params[2];
        String fileMd5 = params[3];
        File dest = null;
        HttpURLConnection connection;
        InputStream in = null;
        OutputStream out = null;
        try {
            URL downloadUrl = new URL(url);
            connection = (HttpURLConnection) downloadUrl.openConnection();
            // Only the connect step is limited, to 10000 ms; no read timeout is set here.
            connection.setConnectTimeout(10000);
            connection.connect();

            in = connection.getInputStream();

            dest = new File(filePath, fileName);
            // Opening the output truncates any existing file with the same name.
            out = new FileOutputStream(dest);
            totalBytes = connection.getContentLength();
            byte[] buffer = new byte[256];
            int len = 0;
            int progress = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                progress += len;
                // Published after every read of up to 256 bytes, so a 1048576-byte file posts
                // about 4096 progress updates.
                publishProgress(progress);
                out.flush();
                // Cancellation is checked once per chunk, after that chunk is written, so it
                // leaves a partial file behind.
                if (isCancelled()) {
                    listener.onCancel();
                    break;
                }
            }
            connection.disconnect();
        } catch (Exception e) {
            // Any failure, such as a bad URL or an HTTP error, is only logged, and the MD5 check
            // below then decides the result.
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
            // Runs even after an exception or a cancel. A missing or partial file fails the
            // comparison, and the method returns false.
            if (dest != null && dest.exists()) {
                String md5 = MD5Tools.getFileMD5(dest);
                // Hex case is ignored, so an uppercase expected hash still matches.
                if (md5.equalsIgnoreCase(fileMd5)) {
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
        listener.onDownloadStarted();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // values[0] is the byte count so far; totalBytes is the length read on the background
        // thread.
        listener.onProgress(values[0], totalBytes);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // A cancelled task reports onCancel instead of success or failure.
        if (isCancelled()) {
            this.listener.onCancel();
            return;
        }
        if (success) {
            this.listener.onSuccess();
        } else {
            this.listener.onFailure();
        }
    }
}
