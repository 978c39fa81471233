/*
 * Specialises the share popup for a single work by adding favourite toggling, report or delete,
 * saving the work's image or video, and sending it to a friend. The action row built in
 * createActionView supplies the views that bindClickListeners and showFavouriteState use later,
 * and handleOtherClick routes their clicks. The favourited field is shared state: it is filled
 * from the server when the popup is created, and FavouriteCallback reads it to tell whether a
 * completed request was a favourite or an unfavourite. Server callbacks hold the popup only
 * weakly, so replies that arrive after it is gone are ignored.
 */
package cn.dorbevik.toshow.share;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.WorkApi;
import cn.dorbevik.toshow.config.ApiPaths;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.api.video.VideoDetailResponse;
import cn.dorbevik.toshow.work.SuccessResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.network.VideoDownloadTask;
import cn.dorbevik.toshow.util.FileUtils;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.DialogUtil;

import com.tencent.weibo.sdk.android.component.sso.tools.MD5Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

public class WorkSharePopup extends BaseSharePopup {
    private View favouriteView;
    private ImageView favouriteIcon;
    private TextView favouriteText;
    private ImageView reportIcon;
    private TextView reportText;
    private View savePicView;
    private View saveVideoView;
    private View sendView ;
    /**
     * Last known favourite state of the work for the current user, false until checkFavorite
     * answers. It keeps its old value while a toggle request is in flight.
     */
    private boolean favourited;

    @Override
    View createActionView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View ret = inflater.inflate(R.layout.share_work, null);
        favouriteView = ret.findViewById(R.id.favourite_work);
        favouriteIcon = (ImageView) ret.findViewById(R.id.favourite_icon);
        favouriteText = (TextView) ret.findViewById(R.id.favourite_text);
        reportIcon = (ImageView) ret.findViewById(R.id.report_icon);
        reportText = (TextView) ret.findViewById(R.id.report_text);
        savePicView = ret.findViewById(R.id .save_pic);
        sendView = ret.findViewById(R.id.send_icon);
        saveVideoView = ret.findViewById(R.id.save_video);

        // On one's own work the report entry becomes a delete entry. handleOtherClick makes the
        // same isSelfUser check to choose delete over report.
        if (isSelfUser()) {
            reportText.setText(R.string.delete);

        }

        return ret;
    }

    @Override
    WorkApi getShareService() {
        // Called for every request, and scoped to the current workId.
        return WorkApi.forWork(workId);
    }

    @Override
    protected void bindClickListeners() {
        // These fields are set in createActionView, which must have run before this point, or the
        // calls below fail on null.
        super.bindClickListeners();
        favouriteView.setOnClickListener(this);
        // The click goes on the report icon, not on its text.
        reportIcon.setOnClickListener(this);
        savePicView.setOnClickListener(this);
        sendView.setOnClickListener(this);
        saveVideoView.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The favourite state is loaded at once so the icon is correct as soon as the popup opens.
        loadFavouriteState();
        // The flag passed here is the login state read once at creation; this class does not
        // refresh it later.
        setMeipaiVisible(SessionState.isLoggedIn);
    }

    private void deleteCurrentWork() {
        AlertDialog.Builder builder = DialogUtil.createBuilderForResource(this, R.string.delete_asker);
        // Cancel only closes the dialog.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The delete request is sent only after the user confirms.
                deleteWork();
            }
        });
        builder.show();
    }

    /**
     * Fetches the video details and saves the video, either from the cached file or after a
     * download.
     */
    private void saveVideo() {
        // Starts the progress UI and progressTimer. Every branch below cancels the timer before it
        // finishes.
        startDownloadProgress();
        getShareService().getShareVideo(workId, new ResponseHandler<VideoDetailResponse>() {
            @Override
            protected void deliverResult(final VideoDetailResponse schemeResponse) {
                if (schemeResponse.getVideo() != null) {
                    progressTimer.cancel();
                    progress = 0;
                    String fileUrl = schemeResponse.getVideo().getVideoUrl();
                    // The name is the text between the last slash and the last dot of the URL, so
                    // .../v/abc123.mp4 gives abc123, and the cached copy is abc123.mp4 under the
                    // external files directory.
                    final String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.lastIndexOf("."));

                    final String localPath = FileUtils.getExternalFilesDirPath(getApplicationContext()) + fileName + ".mp4";
                    File targetFile = new File(localPath);
                    // Reuse an already downloaded file when its checksum matches
                    if (targetFile.exists()) {
                        try {
                            // A case-insensitive match with the server's MD5 skips the download. A
                            // mismatch or a missing file falls through to a fresh download.
                            if (MD5Tools.getFileMD5(targetFile).equalsIgnoreCase(
                                    schemeResponse.getVideo().getMd5())) {
                                dismissProgress();
                                saveVideoFile(localPath);
                                return;
                            }
                        } catch (FileNotFoundException e) {
                            // The error is only logged, and the download below goes ahead.
                            e.printStackTrace();
                        }
                    }
                    // The task gets the URL and the expected MD5. onSuccess then copies from
                    // localPath, the same path the cache check used.
                    new VideoDownloadTask(getApplication(), new VideoDownloadTask.DownloadListener2() {
                        @Override
                        public void onStart() {
                            updateProgress(0, getResources().getString(R.string.downloading), null);
                        }

                        @Override
                        public void onSuccess() {
                            dismissProgress();
                            saveVideoFile(localPath);
                        }

                        @Override
                        public void onFailure() {
                            dismissProgress();
                            ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.download_failure));
                        }

                        @Override
                        public void onCancel() {
                            dismissProgress();
                        }

                        @Override
                        public void onProgress(long progress, long target) {
                            // Converts to a percentage: 512 of 2048 gives 25.
                            updateProgress((int) (progress * 100 / target), null, null);
                        }
                    }).execute(schemeResponse.getVideo().getVideoUrl(), schemeResponse.getVideo().getMd5());
                } else {
                    // A reply with no video is treated as a download failure.
                    progressTimer.cancel();
                    dismissProgress();
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.download_failure));
                }
            }

            @Override
            protected void deliverError(ApiError apiError) {
                progressTimer.cancel();
                progress = 0;
                dismissProgress();
                // The toast shows the server's error message.
                ToastUtils.showToast(getApplication(), apiError.getMessage());
            }
        });
    }

    private void loadFavouriteState() {
        // The callback holds the popup weakly, so a reply that arrives after the popup is gone is
        // dropped.
        getShareService().checkFavorite(new FavouriteStateCallback(this));
    }

    private void showReportDialog() {
        AlertDialog.Builder builder = DialogUtil.createBuilder(this);
        TextInputLayout textInputLayout = (TextInputLayout) LayoutInflater.from(this).inflate(
                R.layout.report_edit, null);
        final EditText editText = textInputLayout.getEditText();
        int spacing = getResources().getDimensionPixelSize(R.dimen.feedback_edit_spacing);
        builder.setView(textInputLayout, spacing, spacing, spacing, 0)        // Apply padding for EditText
                .setPositiveButton(R.string.feedback_submit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String report = editText.getText().toString();
                // An empty report is not sent, but the button still closes the dialog.
                if (TextUtils.isEmpty(report)) {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.report_not_empty));
                } else {
                    submitReport(report);
                }
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    private void deleteWork() {
        // On success the server's message is shown and the popup closes; on error only the error
        // message is shown.
        getShareService().deleteWork(new DeleteCallback(this));
    }

    private void showReportFailure() {
        ToastUtils.showToast(getApplicationContext(), getString(R.string.report_failure));
    }

    private void showReportSuccess() {
        ToastUtils.showToast(getApplicationContext(), getString(R.string.report_success));
        animateRootOut();
    }

    /**
     * Reached from FavouriteCallback after a successful favourite request. The field flips only
     * here, once the server has confirmed.
     */
    private void onFavourited() {
        favourited = true;
        showFavouriteState();
        ToastUtils.showToast(this, getString(R.string.favourite_work_success));
        animateRootOut();

    }

    private void submitReport(String text) {
        getShareService().reportWork(text, new ReportCallback(this));
    }

    /**
     * The weak reference stops an in-flight report from holding the popup. Success closes the
     * popup; failure only shows a toast.
     */
    private static class ReportCallback extends ResponseHandler<BaseResponse2> {
        private WeakReference<WorkSharePopup> popupRef;

        public ReportCallback(WorkSharePopup popup) {
            this.popupRef = new WeakReference<>(popup);
        }

        @Override
        public void deliverResult(BaseResponse2 response) {
            WorkSharePopup popup = this.popupRef.get();
            if (popup != null) {
                popup.showReportSuccess();
            }
        }

        @Override
        public void deliverError(ApiError apiError) {
            WorkSharePopup popup = this.popupRef.get();
            if (popup != null) {
                popup.showReportFailure();
            }
        }
    }

    private static class DeleteCallback extends ResponseHandler<BaseResponse2> {
        private WeakReference<WorkSharePopup> popupRef;

        public DeleteCallback(WorkSharePopup popup) {
            this.popupRef = new WeakReference<>(popup);
        }

        @Override
        public void deliverResult(BaseResponse2 response) {
            WorkSharePopup activity = this.popupRef.get();
            if(activity != null){
                ToastUtils.showToast(activity.getApplicationContext(),response.getMessage());
                activity.animateRootOut();
            }
        }

        @Override
        public void deliverError(ApiError apiError) {
            WorkSharePopup activity = this.popupRef.get();
            if(activity != null){
                ToastUtils.showToast(activity.getApplicationContext(), apiError.getMessage());
            }
        }
    }

    private static class FavouriteStateCallback extends ResponseHandler<SuccessResponse> {
        private WeakReference<WorkSharePopup> popupRef;

        public FavouriteStateCallback(WorkSharePopup popup) {
            this.popupRef = new WeakReference<>(popup);
        }

        @Override
        public void deliverResult(SuccessResponse response) {
            WorkSharePopup popup = this.popupRef.get();
            if (popup != null) {
                popup.onFavouriteStateLoaded(response);
            }
        }

        /**
         * Errors are ignored: favourited stays false, and showFavouriteState is not called.
         */
        @Override
        public void deliverError(ApiError apiError) {

        }
    }

    private void onFavouriteStateLoaded(SuccessResponse response) {
        // isSuccess on the check reply is read as whether the work is already a favourite.
        favourited = response.isSuccess();
        showFavouriteState();
    }

    /**
     * The argument is the current state, not the target: true sends unfavorite and false sends
     * favorite. Assigning it keeps the field at its pre-toggle value, so FavouriteCallback can
     * tell which request completed.
     */
    private void toggleFavourite(boolean favourited) {
        this.favourited = favourited;
        WorkApi workApi = getShareService();
        if (favourited) {
            workApi.unfavorite(new FavouriteCallback(this));
        } else {
            workApi.favorite(new FavouriteCallback(this));
        }
    }

    /**
     * Decides the outcome from popup.favourited. If it was false before the request, the request
     * was a favourite, so onFavourited runs and sets it to true.
     */
    private static class FavouriteCallback extends ResponseHandler<BaseResponse2> {
        private WeakReference<WorkSharePopup> popupRef;

        public FavouriteCallback(WorkSharePopup popup) {
            this.popupRef = new WeakReference<>(popup);
        }

        @Override
        public void deliverResult(BaseResponse2 response) {
            WorkSharePopup popup = this.popupRef.get();
            if (popup != null) {
                if (popup.favourited) {
                    popup.onUnfavourited();
                } else {
                    popup.onFavourited();
                }
            }
        }

        @Override
        public void deliverError(ApiError apiError) {
        }
    }

    /**
     * Counterpart of onFavourited: clears the flag, updates the icon and closes the popup.
     */
    private void onUnfavourited() {
        favourited = false;
        showFavouriteState();
        ToastUtils.showToast(this, getString(R.string.unfavourite_work_success));
        animateRootOut();
    }

    /**
     * Only updates the favourite icon and text from the favourited field.
     */
    private void showFavouriteState() {
        // The label names the action a tap will take, so a favourited work shows the unfavourite
        // text.
        if (favourited) {
            favouriteIcon.setImageResource(R.drawable.share_favour);
            favouriteText.setText(R.string.unfavourite_work);
        } else {
            favouriteIcon.setImageResource(R.drawable.share_favourate);
            favouriteText.setText(R.string.favourite_work);
        }
    }

    @Override
    void handleOtherClick(View v) {
        switch (v.getId()) {
            case R.id.favourite_work:
                if (hasLoginToken()) {
                    // Passes the current state, and toggleFavourite sends the opposite request.
                    toggleFavourite(favourited);
                } else {
                    ToastUtils.showToast(this, getString(R.string.need_login));
                }
                break;
            case R.id.report_icon:
                if (hasLoginToken()) {
                    if(isSelfUser()){
                        deleteCurrentWork();
                    }else {
                        showReportDialog();
                    }
                } else {
                    ToastUtils.showToast(this, getString(R.string.need_login));
                }
                break;
            // Saving the picture needs no login. For work 42 it downloads API_HOST + share/work/42
            // and saves it as ToShow_42.jpg through SaveImageTask.
            case R.id.save_pic:
                new SaveImageTask(this).execute(ApiPaths.API_HOST + "share/work/" + workId, workId+"");
                break;
            case R.id.send_icon:
                if (hasLoginToken()) {
                    // The work id is sent as a string with the RC:TSWork tag, so 42 becomes "42".
                    ShareToFriendActivity.start(this, workId + "", "RC:TSWork");
                } else {
                    ToastUtils.showToast(this, getString(R.string.need_login));
                }
                break;
            case R.id.save_video:
                // Saving the video needs no login either.
                saveVideo();
                break;
        }
    }

    private void saveVideoFile(String localPath){
        String path = FileUtils.getAppExternalDir();
        // The public copy is named by work id, for example 42.mp4, whatever the cached file is
        // called.
        String filename = workId + ".mp4";

        File file = new File(path, filename);
        file.deleteOnExit();
        FileUtils.copyFile(localPath, FileUtils.getAppExternalDir() + filename);

        // Asks the media scanner to index the copy so gallery apps can find it.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(FileUtils.getAppExternalDir(), filename))));
        ToastUtils.showToast(this, getString(R.string.download_complete));
    }

    /**
     * The work id and the uid are passed as extras under the share package keys.
     */
    public static void start(Context context, int workId, int uid) {
        Intent intent = new Intent(context, WorkSharePopup.class);
        intent.putExtra("cn.dorbevik.toshow.share.work_id", workId);
        intent.putExtra("cn.dorbevik.toshow.share.uid", uid);
        context.startActivity(intent);
    }
}
