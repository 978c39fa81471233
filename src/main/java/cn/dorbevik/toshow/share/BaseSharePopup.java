/*
 * Runs a share sheet as an activity that slides up and lets the user pick Meipai, Weibo, WeChat,
 * Moments, Qzone or QQ. Each pick first records the share through the WorkApi that subclasses
 * return from getShareService, then hands the returned ShareModel to the matching SDK. onCreate
 * binds the views, reads the intent extras into the id fields and wires the clicks. onClick stores
 * shareType before the server call, so onImageLoaded, which fires later when ShareImageLoader
 * delivers a bitmap, knows where to send it. Meipai fetches a video URL and checksum, reuses a
 * cached file whose MD5 matches, and otherwise downloads it behind a progress dialog.
 */
package cn.dorbevik.toshow.share;

import android.animation.Animator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.WorkApi;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.mainui.BaseActivity;
import cn.dorbevik.toshow.share2.ShareModel;
import cn.dorbevik.toshow.share2.ShareResponse;
import cn.dorbevik.toshow.api.video.VideoDetailResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.network.VideoDownloadTask;
import cn.dorbevik.toshow.util.AppUtils;
import cn.dorbevik.toshow.util.FileUtils;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.CurvedLine;
import cn.dorbevik.toshow.view.DialogUtil;
import cn.dorbevik.toshow.weibo.WeiboSharer;

import com.meitu.meipaimv.sdk.modelmsg.MeipaiMessage;
import com.meitu.meipaimv.sdk.modelmsg.MeipaiSendMessageRequest;
import com.meitu.meipaimv.sdk.modelmsg.MeipaiVideoObject;
import com.meitu.meipaimv.sdk.openapi.IErrrorCallback;
import com.meitu.meipaimv.sdk.openapi.IMeipaiAPI;
import com.meitu.meipaimv.sdk.openapi.MeipaiAPIFactory;
import com.tencent.weibo.sdk.android.component.sso.tools.MD5Tools;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Base class for all share popup
 */
public abstract class BaseSharePopup extends BaseActivity implements
        View.OnClickListener, ShareImageLoader.ImageLoadListener, UMShareListener,UMAuthListener {
    private static final String EXTRA_PREFIX = "cn.dorbevik.toshow.share";
    /**
     * Intent extra keys read once in readIntentExtras; missing int extras become 0, missing
     * strings null and the has-pic flag false.
     */
    public static final String EXTRA_WORK_ID = "cn.dorbevik.toshow.share.work_id";
    public static final String EXTRA_FEED_ID = "cn.dorbevik.toshow.share.feed_id";
    public static final String EXTRA_TOPIC_ID = "cn.dorbevik.toshow.share.topic_id";
    public static final String EXTRA_COLLECTION_NAME = "cn.dorbevik.toshow.share.collection_name";
    public static final String EXTRA_UID = "cn.dorbevik.toshow.share.uid";
    public static final String EXTRA_URL = "cn.dorbevik.toshow.share.url";
    public static final String EXTRA_HAS_PIC = "cn.dorbevik.toshow.sharehaspic";
    public static final String EXTRA_DIY_WORK_ID = "cn.dorbevik.toshow.share.diy_work_id";

    /**
     * Values held in shareType; buildShareAction also switches on them to pick a platform, so they
     * are local codes and not SDK constants.
     */
    private static final int SHARE_TYPE_WEIBO = 0;
    private static final int SHARE_TYPE_WECHAT = 1;
    private static final int SHARE_TYPE_MOMENTS = 2;
    private static final int SHARE_TYPE_QZONE = 3;
    private static final int SHARE_TYPE_QQ = 4;
    private static final int SHARE_TYPE_MEIPAI = 5;

    /**
     * Compared with ShareModel.getShareType(): 1 means only an image is shared, which must first
     * be loaded as a bitmap, and 2 means a link card with title, text and target URL.
     */
    private static final int CONTENT_TYPE_IMAGE = 1;
    private static final int CONTENT_TYPE_WEB = 2;
    /**
     * Milliseconds used by both the slide-in and the slide-out of rootLayout.
     */
    private static final int ANIMATION_DURATION = 350;

    /**
     * ButterKnife fills these fields in onCreate; they are null until ButterKnife.bind has run.
     */
    @BindView(R.id.action_layout)FrameLayout actionLayout;
    @BindView(R.id.share_close)ImageView share_close;
    @BindView(R.id.line)CurvedLine line;

    @BindView(R.id.share_root_layout)View rootLayout;
    @BindView(R.id.share_meipai)View meipai;
    @BindView(R.id.share_weibo)View weibo;
    @BindView(R.id.share_moments)View moments;
    @BindView(R.id.share_wechat)View wechat;
    @BindView(R.id.share_qqzone)View qqZone;
    @BindView(R.id.share_qq)View qqFriends;

    /**
     * Share context passed unchanged to every server share call; extras that were not supplied
     * leave 0 or null here.
     */
    public int workId;
    public int feedId;
    public int topicId;
    protected String collectionName;
    private int userId;
    public String url;
    public boolean hasPic;
    public int diyWorkId;

    private WeiboSharer weiboSharer;

    /**
     * Created by showShareProgressDialog; dismissProgress and updateProgress dereference it, so
     * they are only meaningful after startDownloadProgress has shown the dialog.
     */
    private MaterialDialog progressDialog;
    /**
     * Simulated percentage advanced by progressTimer while the video details are being fetched;
     * reset to 0 once the server answers.
     */
    protected int progress = 0;
    protected Timer progressTimer;


    /**
     * Loads share images and calls back onImageLoaded or onImageError; created last in onCreate
     * and detached in onDestroy.
     */
    private ShareImageLoader helper;


    /*
    Used for performing the actual share when image is loaded.
     */
    private int shareType;
    /**
     * Weibo description kept between performWeiboShare and onImageLoaded, because the loader
     * returns only the bitmap.
     */
    private String shareText;

    /**
     * Obtained in onCreate; onActivityResult forwards results to it so the Umeng SDK can complete
     * its flows.
     */
    private UMShareAPI mShareAPI ;


    /**
     * Server endpoints that record each share and return the Meipai video details.
     */
    abstract WorkApi getShareService();

    /**
     * Create the action view shown in the popup, or null for none.
     */
    abstract View createActionView();

    /**
     * Reached from onClick for any view id this class does not handle, such as controls inside the
     * subclass's action view.
     */
    abstract void handleOtherClick(View view);

    /**
     * Offered when Meipai is missing or lacks API support; the positive button opens a download
     * page through ACTION_VIEW, and the negative button only closes the dialog.
     */
    private void showMeipaiUninstallDialog() {
        AlertDialog.Builder builder = DialogUtil.createBuilderForResource(BaseSharePopup.this, R.string.meipai_uninstall);
        builder.setNegativeButton(R.string.no, null);
        builder.setPositiveButton(R.string.go_download, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri url = Uri.parse("http://u.meitu.com/eu2e6re");
                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    /**
     * Download the video and call the Meipai share interface.
     */
    private void downloadVideo() {
        // call api to get the video download url and checksum
        startDownloadProgress();
        getShareService().getShareVideo(workId, new ResponseHandler<VideoDetailResponse>() {

            @Override
            protected void deliverResult(final VideoDetailResponse response) {
                // A response without a video takes the else branch: the timer stops and a failure
                // toast is shown.
                if (response.getVideo() != null) {
                    // The simulated timer stops here because real progress, or an immediate send,
                    // takes over from this point.
                    progressTimer.cancel();
                    progress = 0;
                    final String wurl = response.getVideo().getVideoUrl();
                    // The file name is the last path segment minus its extension: a URL ending in
                    // /abc123.mp4 gives abc123, which is appended straight to the external files
                    // path with .mp4.
                    String time = wurl.substring(wurl.lastIndexOf("/") + 1,
                            wurl.lastIndexOf("."));
                    final String filePath = FileUtils
                            .getExternalFilesDirPath(getApplicationContext())
                            + time + ".mp4";
                    File localFile = new File(filePath);
                    // A cached file is reused only if its MD5 equals the server checksum, ignoring
                    // case; a missing file or a mismatch leads to a fresh download.
                    boolean fileisOK = false;
                    if (localFile.exists()) {
                        try {
                            if (MD5Tools.getFileMD5(localFile).equalsIgnoreCase(
                                    response.getVideo().getMd5())) {
                                fileisOK = true;
                                sendMeipaiVideo(filePath);
                                dismissProgress();
                            }
                        } catch (FileNotFoundException e) {
                            // A FileNotFoundException leaves fileisOK false, so the video is
                            // downloaded again below.
                            e.printStackTrace();
                        }
                    }

                    if (!fileisOK) {
                        // start a background thread to download the file.
                        VideoDownloadTask task = new VideoDownloadTask(
                                getApplication(), new VideoDownloadTask.DownloadListener2() {

                                    @Override
                                    public void onStart() {
                                        updateProgress(0, null,
                                                getString(R.string.share_downvideo));
                                    }

                                    @Override
                                    public void onSuccess() {
                                        dismissProgress();
                                        sendMeipaiVideo(filePath);
                                    }

                                    @Override
                                    public void onFailure() {
                                        dismissProgress();
                                        ToastUtils.showToast(
                                                getApplicationContext(),
                                                getResources().getString(
                                                        R.string.download_failure));

                                    }

                                    @Override
                                    public void onCancel() {
                                        dismissProgress();
                                    }

                                    @Override
                                    public void onProgress(long downloaded, long total) {
                                        // Converts bytes to a percent: 2,500,000 of 10,000,000
                                        // gives 25. updateProgress ignores any value that is not
                                        // above the current bar.
                                        updateProgress((int) (downloaded * 100 / total), null,
                                                null);
                                    }

                                });
                        // The URL and the expected MD5 go to the task as its execute parameters.
                        task.execute(response.getVideo().getVideoUrl(),
                                response.getVideo().getMd5());
                    }

                } else {
                    progressTimer.cancel();
                    dismissProgress();
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.download_failure));
                }

            }

            @Override
            protected void deliverError(ApiError error) {
                // Same cleanup as the success path: stop the timer, reset progress and close the
                // dialog before showing the server's message.
                progressTimer.cancel();
                progress = 0;
                dismissProgress();
                ToastUtils.showToast(getApplication(), error.getErrorMessage());
            }

        });
    }

    /**
     * Call the API to register the share to Meipai.
     */
    private void shareToMeipai() {
        // The video download starts only after the server accepts the share record; on an error,
        // deliverError takes no action and the flow stops.
        getShareService().shareToMeipai(feedId, workId, topicId,
                collectionName, userId, url, diyWorkId, new ResponseHandler<ShareResponse>() {

                    @Override
                    protected void deliverResult(ShareResponse response) {
                        downloadVideo();
                    }

                    @Override
                    protected void deliverError(ApiError error) {
                    }
                });
    }

    /**
     * Perform share to Moments related operations
     */
    private void shareToMoments() {
        // Same pattern as the other server share calls: the response's ShareModel drives the SDK
        // call, and an error ends the flow with no further action.
        getShareService().shareToMoments(feedId, workId, topicId,
                collectionName, userId, url, diyWorkId, new ResponseHandler<ShareResponse>() {

                    @Override
                    protected void deliverResult(ShareResponse response) {
                        performMomentsShare(response.getShareModel());
                    }

                    @Override
                    protected void deliverError(ApiError error) {
                    }
                });
    }

    /**
     * Perform share to QQ related operations
     */
    private void shareToQq() {
        getShareService().shareToQq(feedId, workId, topicId,
                collectionName, userId, url, diyWorkId, new ResponseHandler<ShareResponse>() {

                    @Override
                    protected void deliverResult(ShareResponse response) {
                        // call share api
                        performQqShare(response.getShareModel());
                    }

                    @Override
                    protected void deliverError(ApiError error) {
                    }
                });
    }

    /**
     * Perform share to QQ ZONE related operations
     */
    private void shareToQzone() {
        getShareService().shareToQzone(feedId, workId, topicId,
                collectionName, userId, url, diyWorkId, new ResponseHandler<ShareResponse>() {

                    @Override
                    protected void deliverResult(ShareResponse response) {
                        // call share api
                        performQzoneShare(response.getShareModel());
                    }

                    @Override
                    protected void deliverError(ApiError error) {
                    }
                });
    }

    /**
     * Perform share to WeChat related operations
     */
    private void shareToWechat() {
        getShareService().shareToWechat(feedId, workId, topicId,
                collectionName, userId, url, diyWorkId, new ResponseHandler<ShareResponse>() {
                    @Override
                    protected void deliverResult(ShareResponse response) {
                        performWechatShare(response.getShareModel());
                    }

                    @Override
                    protected void deliverError(ApiError error) {
                    }
                });
    }



    /**
     * Perform share to Weibo related operations
     */
    private void shareToWeibo() {
        getShareService().shareToWeibo(feedId, workId, topicId,
                collectionName, userId, url, diyWorkId, new ResponseHandler<ShareResponse>() {

                    @Override
                    protected void deliverResult(ShareResponse response) {
                        // call share api
                        performWeiboShare(response.getShareModel());
                    }

                    @Override
                    protected void deliverError(ApiError error) {
                    }
                });
    }

    /**
     * Animate the root layout in
     */
    private void animateRootIn() {
        // Starts offset down by the share_popup_location dimension and slides to 0, with an
        // OvershootInterpolator of tension 1 giving a slight bounce.
        int startY = getResources().getDimensionPixelSize(R.dimen.share_popup_location);
        rootLayout.setTranslationY(startY);
        rootLayout.animate().translationY(0).setInterpolator(new OvershootInterpolator(1)).setStartDelay(0)
                .setDuration(ANIMATION_DURATION).start();
    }

    /**
     * Read the data passed through intent extras
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        this.workId = intent.getIntExtra(BaseSharePopup.EXTRA_WORK_ID, 0);
        this.feedId = intent.getIntExtra(BaseSharePopup.EXTRA_FEED_ID, 0);
        this.topicId = intent.getIntExtra(BaseSharePopup.EXTRA_TOPIC_ID, 0);
        this.collectionName = intent.getStringExtra(BaseSharePopup.EXTRA_COLLECTION_NAME);
        this.userId = intent.getIntExtra(BaseSharePopup.EXTRA_UID, 0);
        this.url = intent.getStringExtra(BaseSharePopup.EXTRA_URL);
        this.hasPic = getIntent().getBooleanExtra(BaseSharePopup.EXTRA_HAS_PIC, false);
        this.diyWorkId = intent.getIntExtra(BaseSharePopup.EXTRA_DIY_WORK_ID, 0);
    }

    private void initWeiboSharer() {
        // Created once in onCreate so that onNewIntent can pass Weibo's reply intent to it.
        weiboSharer = new WeiboSharer(this);
    }

    /**
     * Animate the root layout out
     */
    public void animateRootOut() {
        // Slides back to the same offset that animateRootIn starts from; the activity finishes
        // from onAnimationEnd, so it closes only after the slide.
        int startY = getResources().getDimensionPixelSize(R.dimen.share_popup_location);
        rootLayout.animate().translationY(startY).setInterpolator(new OvershootInterpolator(1)).setStartDelay(0)
                .setDuration(ANIMATION_DURATION).setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        }).start();
    }

    protected void startDownloadProgress() {
        showShareProgressDialog();
        updateProgress(0, getResources().getString(R.string.downloading),
                getResources().getString(R.string.share_getvideo));
        // The Handler binds to the thread that calls this method, while the Timer runs its task on
        // its own thread; each tick therefore posts back before it touches the dialog.
        final Handler handler = new Handler();
        final TimerTask task = new TimerTask() {

            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // Closes 10% of the remaining gap on each tick, with the int cast
                        // truncating: 0 → 10 → 19 → 27 → 34, and at 91 the step (91.9) truncates
                        // back to 91, so it settles there.
                        progress = (int) (100 - (100 - progress) * 0.9);

                        updateProgress(progress, null, null);
                    }

                });
            }
        };
        progressTimer = new Timer();
        // First tick after 500 ms, then one every second until cancelled.
        progressTimer.schedule(task, 500, 1000);
    }

    protected void hideCurvedLine() {
        line.setVisibility(View.GONE);
    }

    /**
     * The close button and the root layout both lead to animateRootOut through onClick.
     */
    protected void bindClickListeners() {
        meipai.setOnClickListener(this);
        weibo.setOnClickListener(this);
        wechat.setOnClickListener(this);
        moments.setOnClickListener(this);
        qqZone.setOnClickListener(this);
        qqFriends.setOnClickListener(this);
        share_close.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
    }

    protected boolean isSelfUser() {
        // True only when the extras carried a non-zero uid equal to the session's user id; 0
        // stands for "no uid passed", so it never matches.
        return (userId == SessionState.userId && userId != 0);
    }

    protected void setMeipaiVisible(boolean visible) {
        if (visible) {
            meipai.setVisibility(View.VISIBLE);
        } else {
            meipai.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Umeng SDK, first to its QQ error handler with this activity as
        // the auth listener, then to the general handler.
        UMShareAPI.get(this).HandleQQError(this,requestCode, this);
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_meipai:
                // shareType must be set before the server call, because onImageLoaded reads it
                // when a bitmap arrives later; the Meipai app is checked by its package name.
                shareType = SHARE_TYPE_MEIPAI;
                if (!AppUtils.isAppInstalled(this, "com.meitu.meipaimv")) {
                    showMeipaiUninstallDialog();
                } else {
                    shareToMeipai();
                }
                break;
            case R.id.share_weibo:
                shareType = SHARE_TYPE_WEIBO;
                shareToWeibo();
                break;
            case R.id.share_wechat:
                shareType = SHARE_TYPE_WECHAT;
                shareToWechat();
                break;
            case R.id.share_moments:
                shareType = SHARE_TYPE_MOMENTS;
                shareToMoments();
                break;
            case R.id.share_qqzone:
                shareType = SHARE_TYPE_QZONE;
                shareToQzone();
                break;
            case R.id.share_qq:
                shareType = SHARE_TYPE_QQ;
                shareToQq();
                break;
            case R.id.share_close:
                animateRootOut();
                break;
            // Clicks on rootLayout that no child consumes dismiss the popup, just like the close
            // button.
            case R.id.share_root_layout:
                animateRootOut();
                break;
            default:
                handleOtherClick(view);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_base_layout);
        // The window is sized to full width with wrapped height before binding; ButterKnife then
        // binds before any @BindView field is used.
        mShareAPI = UMShareAPI.get(this);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this);
        // Extras are read before createActionView, so subclasses can use the ids when they build
        // their view.
        readIntentExtras();
        View actionView = createActionView();
        if(actionView != null) {
            actionLayout.addView(actionView);
        }
        bindClickListeners();
        initWeiboSharer();
        animateRootIn();

        // Created after the views exist; it reports back to this activity through
        // ImageLoadListener.
        helper = new ShareImageLoader(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the loader's listener so that a late image does not call back into a destroyed
        // activity.
        helper.clearListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo returns its share result as a new intent to this activity, and WeiboSharer parses
        // it.
        weiboSharer.handleResponseIntent(intent);
    }

    private void performQqShare(ShareModel model) {
        if(model.getShareType() == CONTENT_TYPE_IMAGE) { // If only image need to share, load the image.
            helper.loadImage(model.getFirstImageUrl(), 0, 0);
        } else {
            // Link card for QQ: the image is passed as a URL-based UMImage together with the
            // title, text and target link.
            ShareContent shareContent = new ShareContent();
            UMImage image = new UMImage(this, model.getFirstImageUrl());
            shareContent.mMedia = image;
            shareContent.mTitle = model.getShareTitle();
            shareContent.mTargetUrl = model.getUrl();
            shareContent.mText = model.getShareDescription();
            new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
                    .setShareContent(shareContent).setCallback(this).share();
        }
    }

    private void performQzoneShare(ShareModel model) {
        // Qzone always gets the title, text and link from buildShareAction, whatever the content
        // type.
        ShareAction shareAction = buildShareAction(SHARE_TYPE_QZONE, model);
        shareAction.setCallback(this);
        shareAction.share();

    }

    private void performWechatShare(ShareModel model) {
        ShareAction shareAction = buildShareAction(SHARE_TYPE_WECHAT, model);
        shareAction.setCallback(this);
        shareAction.share();
    }

    private void performWeiboShare(ShareModel model) {
        // Weibo always goes through the bitmap loader, even for link content; the text waits in
        // shareText until onImageLoaded.
        shareText = model.getShareDescription();
        helper.loadImage(model.getFirstImageUrl(), 0, 0);
    }

    /**
     * Only the WeChat, Moments and Qzone channels set a platform. Text, title and link are added
     * for link content and always for Qzone; otherwise only the image is sent, as in an image-only
     * WeChat share.
     */
    private ShareAction buildShareAction(int channel, ShareModel model) {
        ShareAction shareAction = new ShareAction(this);
        switch (channel) {
            case SHARE_TYPE_WECHAT:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case SHARE_TYPE_MOMENTS:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case SHARE_TYPE_QZONE:
                shareAction.setPlatform(SHARE_MEDIA.QZONE);
                break;
        }

        ShareContent shareContent = new ShareContent();
        UMImage image = new UMImage(this, model.getFirstImageUrl());
        shareContent.mMedia = image;
        if(model.getShareType() == CONTENT_TYPE_WEB || channel == SHARE_TYPE_QZONE) {
            shareContent.mText = model.getShareDescription();
            shareContent.mTitle = model.getShareTitle();
            shareContent.mTargetUrl = model.getUrl();
        }
        shareAction.setShareContent(shareContent);
        return shareAction;
    }

    @Override
    public void onImageLoaded(Bitmap image) {
        // Dispatches on the shareType from the last click. Weibo, Moments and QQ are handled, and
        // a bitmap for any other type is ignored. Moments and QQ send the bitmap alone, without
        // text.
        switch (shareType) {
            case SHARE_TYPE_WEIBO:{
                weiboSharer.shareTextAndImage(shareText, image);
                break;
            }
            case SHARE_TYPE_MOMENTS:
                ShareContent shareContent = new ShareContent();
                UMImage momentsImage = new UMImage(this, image);
                shareContent.mMedia = momentsImage;
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setShareContent(shareContent).setCallback(this).share();
                break;
            case SHARE_TYPE_QQ:{
                ShareContent qqContent = new ShareContent();
                UMImage qqImage = new UMImage(this, image);
                qqContent.mMedia = qqImage;
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
                        .setShareContent(qqContent).setCallback(this).share();
                break;
            }
        }
    }

    @Override
    public void onImageError(VolleyError error) {

    }


    /**
     * Builds a video message that points at the local file and sends it through the Meipai SDK;
     * the transaction string is the current time in milliseconds.
     */
    public void sendMeipaiVideo(String videoPath) {
        MeipaiMessage msg = new MeipaiMessage();
        MeipaiVideoObject mediaObject = new MeipaiVideoObject();
        mediaObject.videoPath = videoPath;
        msg.setMediaObject(mediaObject);
        MeipaiSendMessageRequest req = new MeipaiSendMessageRequest();

        req.setMessage(msg);
        // 用于唯一标识一个请求
        req.setTransaction(String.valueOf(System.currentTimeMillis()));
        req.setScene(0);

        final IMeipaiAPI api = MeipaiAPIFactory.createMeipaiApi(this,
                "YOUR_MEIPAI_APP_KEY");

        api.setIErrorCallbackInterface(new IErrrorCallback() {

            @Override
            public void errorCall(String url) {

                Log.e("Toshow", url);

            }

        });

        api.sendRequest(BaseSharePopup.this, req);
        // When the installed Meipai app does not support the API, the install/download dialog is
        // offered.
        if (!api.isMeipaiAppSupportAPI()) {

            showMeipaiUninstallDialog();

        }

    }


    private void performMomentsShare(ShareModel model) {
        if(model.getShareType() == CONTENT_TYPE_IMAGE) { // If only image need to share, load the image.
            helper.loadImage(model.getFirstImageUrl(), 0, 0);
        } else {
            // Link card for Moments with the image URL, title, text and target link.
            ShareContent shareContent = new ShareContent();
            UMImage image = new UMImage(this, model.getFirstImageUrl());
            shareContent.mMedia = image;
            shareContent.mTitle = model.getShareTitle();
            shareContent.mTargetUrl = model.getUrl();
            shareContent.mText = model.getShareDescription();
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setShareContent(shareContent).setCallback(this).share();
        }
    }



    public void showShareProgressDialog() {
        // Determinate bar with a maximum of 100, so the values passed to updateProgress are
        // percentages.
        progressDialog = new MaterialDialog.Builder(this).title(R.string.shareing)
                .content(R.string.share_getvideo).progress(false, 100, false)
                .progressNumberFormat("%1d/%2d").show();
    }

    public void dismissProgress() {
        progressDialog.dismiss();
    }

    public void updateProgress(int progress, String title, String contentText) {
        // The bar only moves forward. If the timer has reached 40, the download's onStart call
        // with 0 leaves it at 40, while the content text still changes.
        if (progressDialog.getCurrentProgress() < progress) {
            progressDialog.setProgress(progress);
        }
        if (title != null) progressDialog.setTitle(title);
        if (contentText != null)
            progressDialog.setContent((CharSequence) contentText);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {

    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

    }
}
