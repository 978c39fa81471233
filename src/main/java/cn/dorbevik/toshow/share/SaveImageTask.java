/*
 * Downloads an image through Glide on a background thread, copies the cached file into the app's
 * external directory as a JPEG, then asks the media scanner to index it and toasts the outcome.
 * The name passed to execute is kept in a field so the main-thread completion step can rebuild the
 * same target name.
 */
package cn.dorbevik.toshow.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.util.FileUtils;
import cn.dorbevik.toshow.util.ToastUtils;

import java.io.File;

public class SaveImageTask extends AsyncTask<String, Void, Boolean> {
  private Context context;
  /**
   * Written in doInBackground and read in onPostExecute, which AsyncTask runs after it.
   */
  private String fileName;

  public SaveImageTask(Context context) {
    this.context = context;
  }

  @Override
  protected Boolean doInBackground(String... params) {
    String imageUrl = params[0];
    fileName = params[1];
    try {
      // Integer.MIN_VALUE for both sizes asks Glide for the original, unscaled image, and get()
      // blocks this worker thread until the file is cached.
      File file = Glide.with(context)
          .load(imageUrl).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();

      String path = FileUtils.getAppExternalDir();
      if (path != null) {
        // The directory is joined directly, with no separator added here, so name 42 becomes
        // ToShow_42.jpg.
        FileUtils.copyFile(file.getAbsolutePath(), path + "ToShow_" + fileName + ".jpg");
        return true;
      }
      return false;
    } catch (Exception e) {
      return false;
    }
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    ToastUtils.showToast(context, context.getString(R.string.start_download));
  }

  @Override
  protected void onPostExecute(Boolean aBoolean) {
    String path = FileUtils.getAppExternalDir();
    // It is also sent when the copy failed.
    String filename = "ToShow_" + fileName + ".jpg";

    context.sendBroadcast(
        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path, filename))));

    if (aBoolean) {
      ToastUtils.showToast(context, context.getString(R.string.download_complete));
    } else {
      ToastUtils.showToast(context, context.getString(R.string.download_failure));
    }
  }
}
