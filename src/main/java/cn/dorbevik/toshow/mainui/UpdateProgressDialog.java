/*
 * Download dialog for an app update. start passes the version name, file URL and MD5 from an
 * update result. onCreate fills in the message, derives the file name and starts a
 * FileDownloadTask with this dialog as its listener. Progress callbacks move the bar on a 0 to 100
 * scale. Success launches the package installer for the saved file and failure shows a toast; both
 * then close the dialog. The back key is ignored while the dialog is open.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.update.UpdateResponse;
import cn.dorbevik.toshow.network.FileDownloadTask;
import cn.dorbevik.toshow.util.FileUtils;
import cn.dorbevik.toshow.util.ToastUtils;

import java.io.File;

public class UpdateProgressDialog extends BaseDialog implements FileDownloadTask.FileDownloadListener {

    ProgressBar progressBar;
    TextView messageText;

    public static String EXTRA_VERSION_NAME = "version.name";
    public static String EXTRA_FILE_URL = "file.url";
    public static String EXTRA_FILE_MD5 = "file.md5";

    /**
     * The initial value is replaced in onCreate by the intent extra, which may be null.
     */
    private String versionName = "3.4.0";
    private String fileUrl;
    private String fileMd5;

    /**
     * Directory and file name are computed in onCreate and reused by onSuccess to locate the
     * downloaded file.
     */
    private String downloadDir;
    private String fileName;

    private FileDownloadTask downloadTask;

    @Override
    protected View createContentView() {
        return getLayoutInflater().inflate(R.layout.dialog_update_progress, null);
    }

    public static void start(Context context, UpdateResponse.UpdateResult updateInfo) {
        Intent intent = new Intent(context, UpdateProgressDialog.class);
        intent.putExtra(EXTRA_VERSION_NAME, updateInfo.getVersionName());
        intent.putExtra(EXTRA_FILE_URL, updateInfo.getUrl());
        intent.putExtra(EXTRA_FILE_MD5, updateInfo.getMd5());
        context.startActivity(intent);
    }

    @Override
    public void onDownloadStarted() {

    }

    @Override
    public void onProgress(long currentSize, long totalSize) {
        // The ratio is computed as a float before scaling, so it is not truncated to 0 by integer
        // division. For example, 512 of 2048 bytes gives 0.25 * 100, a progress of 25.
        progressBar.setProgress((int) ((float)currentSize/ totalSize * 100));
    }

    @Override
    public void onSuccess() {
        File apkFile = new File(downloadDir, fileName);
        // The intent carries a file URI for the downloaded file, and the new-task flag lets the
        // installer start as its own task.
        Intent intent = new Intent( "android.intent.action.INSTALL_PACKAGE" );
        intent.setData( Uri.fromFile( apkFile) );
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        startActivity( intent );
        finish();
    }

    @Override
    public void onFailure() {
        ToastUtils.showToast(this, getString(R.string.update_download_error));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        versionName = intent.getStringExtra(EXTRA_VERSION_NAME);
        fileUrl = intent.getStringExtra(EXTRA_FILE_URL);
        fileMd5 = intent.getStringExtra(EXTRA_FILE_MD5);
        messageText = ButterKnife.findById(this,R.id.update_text);
        progressBar = ButterKnife.findById(this,R.id.update_progress_bar);
        // Formats the version name into the update_progress string.
        messageText.setText(getString(R.string.update_progress, versionName));
        // Matches the 0 to 100 scale produced in onProgress.
        progressBar.setMax(100);
        downloadDir = FileUtils.getExternalFilesDirPath(this);
        fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        downloadTask = new FileDownloadTask(this,this);
        // Arguments are passed in the order URL, target directory, file name, expected MD5.
        downloadTask.execute(fileUrl, downloadDir, fileName, fileMd5);
    }

    @Override
    protected void onButtonClicked(View button) {

    }

    @Override
    public void onCancel() {
        finish();
    }

    /**
     * Left empty so the back key cannot close the dialog during the download.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    @Override
    protected void onDismiss() {

    }
}
