/*
 * The settings screen. It is a list of rows, and onClick sends each one to a screen, a dialog or
 * an action. TitleActivity.onCreate inserts the view from createContentView into its frame. Only
 * after that does onCreate here set the title, create the SyncApi and look up the rows. Clearing
 * the cache asks for confirmation, then deletes on a background task and refreshes the size shown.
 * Invite shows a two-item list, and the chosen item picks the share platform. Check update asks
 * the server; a returned result is stored in updateInfo and shown in UpdateDialog. A later
 * activity result with the matching codes opens the progress dialog from that stored info.
 */
package cn.dorbevik.toshow.mainui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.SyncApi;
import cn.dorbevik.toshow.update.UpdateResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.util.FileUtils;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.DialogUtil;
import cn.dorbevik.toshow.view.SettingItemView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.lang.ref.WeakReference;

public class SettingsActivity extends TitleActivity implements View.OnClickListener {

    /**
     * Used as the target URL of the invite share content.
     */
    private static final String APP_STORE_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=cn.dorbevik.toshow";
    private static final String INVITE_ACTION = "cn.dorbevik.toshow.invite";

    View accountView;

    View messagePushView;

    SettingItemView clearCacheView;

    View inviteView;

    View blockListView;

    View agreementView;

    View privacyView;

    View rateView;

    View aboutView;

    View checkUpdateView;

    /**
     * Set only when checkUpdate receives a non-null result; showUpdateProgress later passes it to
     * the progress dialog.
     */
    private UpdateResponse.UpdateResult updateInfo;
    private SyncApi syncApi;

    /**
     * Holds the activity weakly, so a pending deletion does not keep a closed screen alive. Each
     * step checks that the activity is still there and does nothing if it is gone.
     */
    private static class ClearCacheTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<SettingsActivity> activityRef;

        public ClearCacheTask (SettingsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Void doInBackground(Void... params) {
            SettingsActivity activity = activityRef.get();
            if (activity != null) {
                // Both the internal cache directory and the external files directory are deleted,
                // off the main thread.
                FileUtils.deleteSilently(activity.getCacheDir());
                FileUtils.deleteSilently(new File(FileUtils.getExternalFilesDirPath(activity)));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            SettingsActivity activity = activityRef.get();
            if (activity != null) {
                ToastUtils.showToast(activity, activity.getString(R.string.clear_cache_success));
                // Runs on the main thread after the deletion, so the size label can be updated
                // directly.
                activity.refreshCacheSize();
            }
        }
    }

    /**
     * Builds the invite share content when a list item is clicked. The activity is held weakly,
     * and a click after the activity is gone does nothing.
     */
    private static class InviteShareListener implements DialogInterface.OnClickListener {

        private WeakReference<SettingsActivity> activityRef;
        ShareContent shareContent;
        UMImage shareMedia;
        String shareTitle;
        String shareText;
        String shareUrl;

        public InviteShareListener(SettingsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Requires shareContent to be non-null; onClick creates it just before calling this.
         */
        private void prepareShareContent(Activity activity) {
            Resources res = activity.getResources();
            shareMedia = new UMImage(activity, R.mipmap.toshow_logo);
            shareTitle = res.getString(R.string.invite_title);
            shareText = res.getString(R.string.share_subtitle);
            shareUrl = APP_STORE_URL;
            shareContent.mMedia = shareMedia;
            shareContent.mText = shareText;
            shareContent.mTitle = shareTitle;
            shareContent.mTargetUrl = shareUrl;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            SettingsActivity activity = activityRef.get();
            if (activity != null) {
                // A fresh ShareContent is built for every click, so nothing from an earlier share
                // carries over.
                shareContent = new ShareContent();
                prepareShareContent(activity);
                // which is the index of the tapped item in the invite_selection array: 0 shares to
                // SHARE_MEDIA.WEIXIN, 1 to SHARE_MEDIA.QQ, and any other index shares nothing.
                switch (which) {
                    case 0:
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setShareContent(shareContent).share();
                        break;
                    case 1:
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setShareContent(shareContent).share();
                        break;
                }
            }
        }
    }

    private void checkUpdate () {
        syncApi.checkUpdate(new ResponseHandler<UpdateResponse>() {
            @Override
            protected void deliverResult(UpdateResponse response) {
                // A null result means there is nothing newer, so only a toast is shown and
                // updateInfo keeps its previous value.
                if (response.getResult() == null) {
                    ToastUtils.showToast(SettingsActivity.this, getString(R.string.update_latest));
                } else {
                    updateInfo = response.getResult();
                    // The update_log format is filled with the version name first and the
                    // description second.
                    UpdateDialog.show(SettingsActivity.this,
                            String.format(getString(R.string.update_log), updateInfo.getVersionName(), updateInfo.getDescription()),
                            R.string.update_title, R.string.update_confirm);
                }
            }

            @Override
            protected void deliverError(ApiError error) {
                // Network errors go through the activity's shared onError handling.
                SettingsActivity.this.onError(error);
            }
        });
    }

    private void confirmClearCache() {
        AlertDialog.Builder builder = DialogUtil.createBuilderForResource(this, R.string.clear_cache_hint);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The deletion runs on an AsyncTask; the dialog closes at once while the task
                // continues.
                new ClearCacheTask(SettingsActivity.this).execute();
            }

        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    private void showUpdateProgress() {
        UpdateProgressDialog.start(this, updateInfo);
    }

    private void bindViews() {
        accountView = findViewById(R.id.account);
        accountView.setOnClickListener(this);
        messagePushView = findViewById(R.id.message_push);
        messagePushView.setOnClickListener(this);
        clearCacheView = (SettingItemView) findViewById(R.id.clear_cache);
        clearCacheView.setOnClickListener(this);
        // Must come after clearCacheView is assigned, since refreshCacheSize writes into that
        // view.
        refreshCacheSize();
        inviteView = findViewById(R.id.invite_friend);
        inviteView.setOnClickListener(this);
        blockListView = findViewById(R.id.block_list);
        blockListView.setOnClickListener(this);
        agreementView = findViewById(R.id.agreement);
        agreementView.setOnClickListener(this);
        privacyView = findViewById(R.id.privacy_policy);
        privacyView.setOnClickListener(this);
        rateView = findViewById(R.id.rate);
        rateView.setOnClickListener(this);
        aboutView = findViewById(R.id.about);
        aboutView.setOnClickListener(this);
        checkUpdateView = findViewById(R.id.check_update);
        checkUpdateView.setOnClickListener(this);
    }

    private void showInviteDialog() {
        AlertDialog.Builder builder = DialogUtil.createBuilder(this);
        // InviteShareListener gets the index of the tapped list item and picks the platform from
        // it.
        builder.setItems(R.array.invite_selection, new InviteShareListener(this));
        builder.show();
    }

    private void openAgreement() {
        Intent intent = new Intent(this, WebViewActivity.class);
        // Both documents are local asset pages, opened in WebViewActivity through the webUrl
        // extra.
        intent.putExtra("webUrl", "file:///android_asset/WebViewFile/agreement.html");
        startActivity(intent);
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("webUrl", "file:///android_asset/WebViewFile/privacy.html");
        startActivity(intent);
    }

    private void refreshCacheSize() {
        // Only getCacheDir is measured, so the label does not include the external files directory
        // that clearing also deletes.
        clearCacheView.setRightText(FileUtils.getFormattedFileSize(getCacheDir()));
    }

    @Override
    View createContentView() {
        // Inflated with no parent; TitleActivity adds it to its content frame.
        return getLayoutInflater().inflate(R.layout.activity_settings, null);
    }

    @Override
    void onLeftClick() {
        finish();
    }

    void openAbout() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    void openMarket() {
        // Opens the store page for this app's own package name; nothing opens if no app
        // handles market links.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        if (goToMarket.resolveActivity(getPackageManager()) != null) {
            startActivity(goToMarket);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this pair of request and result codes opens the update progress dialog, using the
        // updateInfo stored by checkUpdate.
        if (requestCode == 32 && resultCode == 33) {
            showUpdateProgress();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account:
                startActivity(new Intent(this, AccountActivity.class));
                break;
            case R.id.message_push:
                startActivity(new Intent(this, PushActivity.class));
                break;
            case R.id.clear_cache:
                confirmClearCache();
                break;
            case R.id.invite_friend:
                showInviteDialog();
                break;
            case R.id.block_list:
                startActivity(new Intent(this, BlockListActivity.class));
                break;
            case R.id.agreement:
                openAgreement();
                break;
            case R.id.privacy_policy:
                openPrivacyPolicy();
                break;
            case R.id.rate:
                openMarket();
                break;
            case R.id.about:
                openAbout();
                break;
            case R.id.check_update:
                checkUpdate();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTitle is overridden by TitleActivity to write into its bound title view, which exists
        // only after super.onCreate.
        setTitle(R.string.settings);
        syncApi = new SyncApi();
        // Views can be looked up here because super.onCreate has already added the content view.
        bindViews();
    }
}
