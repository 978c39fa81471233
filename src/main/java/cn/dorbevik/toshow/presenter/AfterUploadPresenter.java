/*
 * Drives the screen shown after a work is uploaded, turning view button events into share
 * requests, video downloads and playback data. Each share button records a platform in shareState
 * and asks WorkApi for a ShareModel. The result is either handed to Umeng's ShareAction as a link
 * share or, for image-only shares and Weibo, sent through ShareImageLoader, whose onImageLoaded
 * callback reads shareState to pick the target. Meipai sharing and saving both fetch video
 * details, then reuse a cached file whose MD5 matches or download it, driving the view's progress
 * bar through a shared Timer and progress counter. onDestroy nulls the view, and callbacks that
 * check it for null then skip their UI updates.
 */
package cn.dorbevik.toshow.presenter;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.ShareApi;
import cn.dorbevik.toshow.api.WorkApi;
import cn.dorbevik.toshow.mainui.AfterUploadActivity;
import cn.dorbevik.toshow.share2.ShareModel;
import cn.dorbevik.toshow.share2.ShareResponse;
import cn.dorbevik.toshow.api.video.VideoDetailResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.Callback;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.network.VideoDownloadTask;
import cn.dorbevik.toshow.paint.WorkJsonStore;
import cn.dorbevik.toshow.share.ShareImageLoader;
import cn.dorbevik.toshow.util.AppUtils;
import cn.dorbevik.toshow.util.FileUtils;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.AfterUploadView;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AfterUploadPresenter
  implements BasePresenter, AfterUploadView.AfterUploadListener, ShareImageLoader.ImageLoadListener, UMShareListener, UMAuthListener {
	private static final String SHARE_PACKAGE = "cn.dorbevik.toshow.share";
	/**
	 * Platform codes stored in shareState; onImageLoaded switches on them. STATE_QZONE is also
	 * passed as an action code to buildShareAction, so its value must stay distinct from the
	 * ACTION_ codes there.
	 */
	private static final int STATE_SINA = 0;
	private static final int STATE_WEIXIN = 1;
	private static final int STATE_WEIXIN_CIRCLE = 2;
	private static final int STATE_QZONE = 3;
	private static final int STATE_QQ = 4;
	/**
	 * Action codes read only by buildShareAction's switch; they equal STATE_WEIXIN and
	 * STATE_WEIXIN_CIRCLE numerically but are never stored in shareState.
	 */
	private static final int ACTION_SHARE_WEIXIN = 1;
	private static final int ACTION_SHARE_WEIXIN_CIRCLE = 2;
	/**
	 * Created fresh by each showDownloadProgress call and cancelled by the video-detail callbacks,
	 * which also reset progress to 0 so the next download starts the curve from the bottom.
	 */
	private  Timer progressTimer; //视频下载进度条
	private int progress = 0; //视频下载进度条
	private AfterUploadActivity activity;
	private AfterUploadView view;
	private int videoId;
	private String dataUrl;
	private ShareApi dataLoader;
	/**
	 * Loads share images for the image-only and Weibo paths; its results come back to this
	 * presenter through onImageLoaded or onImageError.
	 */
	private ShareImageLoader shareHelper;
	/**
	 * Weibo text captured in prepareSinaShare and read later in onImageLoaded, once the bitmap has
	 * arrived.
	 */
	private String shareText;
	private WeiboSharer imageSaver;
	private UMShareAPI shareApi;
	private WorkApi apiClient;
	/**
	 * Last platform the user chose, as a STATE_ value; set before each share request so the
	 * asynchronous onImageLoaded knows where the bitmap goes. It starts at 0, which is STATE_SINA.
	 */
	private int shareState;

	/**
	 * Registers itself as the view's listener and as the image loader's callback, so view events
	 * and image results all return to this object; dataUrl is the address onPlay fetches raw JSON
	 * from and cancelRequests cancels.
	 */
	public AfterUploadPresenter(AfterUploadActivity activity, AfterUploadView view, int videoId, String dataUrl) {
		this.activity = activity;
		this.view = view;
		this.videoId = videoId;
		this.dataUrl = dataUrl;
		this.dataLoader = new ShareApi();
		view.setListener(this);
		this.shareHelper = new ShareImageLoader(this);
		this.imageSaver = new WeiboSharer(this.activity);
		this.shareApi = UMShareAPI.get(activity);
	}

	/**
	 * Creates the WorkApi on first use and reuses it for every later share request.
	 */
	private WorkApi getApiClient() {
		if (this.apiClient == null) {
			this.apiClient = new WorkApi();
		}
		return this.apiClient;
	}

	/**
	 * Requests QQ share data for this video, passing zero or null for every other argument; errors
	 * are dropped silently and a result goes to shareQq.
	 */
	private void loadQqShare() {
		getApiClient().shareToQq(0, videoId, 0, null, 0, null, 0, new ResponseHandler<ShareResponse>(){
			@Override
			protected void deliverError(ApiError error) {

			}

			@Override
			protected void deliverResult(ShareResponse response) {
				AfterUploadPresenter.this.shareQq(response.getShareModel());
			}
		});
	}
	private void loadQzoneShare() {
		getApiClient().shareToQzone(0, videoId, 0, null, 0, null, 0, new ResponseHandler<ShareResponse>(){
			@Override
			protected void deliverError(ApiError error) {

			}

			@Override
			protected void deliverResult(ShareResponse response) {
				AfterUploadPresenter.this.shareQzone(response.getShareModel());
			}
		});
	}

	/**
	 * Unlike the other share loaders, a failure here is shown to the user as a toast with the
	 * error message.
	 */
	private void loadSinaShare() {
		getApiClient().shareToWeibo(0, videoId, 0, null, 0, null, 0, new ResponseHandler<ShareResponse>(){
			@Override
			protected void deliverError(ApiError error) {
				ToastUtils.showToast(activity, error.getMessage());
			}

			@Override
			protected void deliverResult(ShareResponse response) {
				AfterUploadPresenter.this.prepareSinaShare(response.getShareModel());
			}
		});
	}
	private void loadWeixinCircleShare() {
		getApiClient().shareToMoments(0, videoId, 0, null, 0, null, 0, new ResponseHandler<ShareResponse>(){
			@Override
			protected void deliverError(ApiError error) {

			}

			@Override
			protected void deliverResult(ShareResponse response) {
				AfterUploadPresenter.this.shareWeixinCircle(response.getShareModel());
			}
		});
	}

	private void loadWeixinShare() {
		getApiClient().shareToWechat(0, videoId, 0, null, 0, null, 0, new ResponseHandler<ShareResponse>(){
			@Override
			protected void deliverError(ApiError error) {
			}
			@Override
			protected void deliverResult(ShareResponse response) {
				AfterUploadPresenter.this.shareWeixin(response.getShareModel());
			}
		});
	}

	/**
	 * Weibo always takes the image path; the text is stored first because onImageLoaded, which
	 * runs after the image download, reads it from shareText.
	 */
	private void prepareSinaShare(ShareModel model) {
		this.shareText = model.getShareDescription();
		this.shareHelper.loadImage(model.getFirstImageUrl(), 0, 0);
	}

    /**
     * Share type 1 means image only: the bitmap is fetched and onImageLoaded shares it to QQ
     * because onShareQq set shareState to STATE_QQ. Any other type posts a link share with image
     * URL, title, description and target URL.
     */
    private void shareQq(ShareModel model) {
        if (model.getShareType() == 1) {
            this.shareHelper.loadImage(model.getFirstImageUrl(), 0, 0);
            return;
        }
        ShareContent content = new ShareContent();
        content.mMedia = new UMImage(this.activity, model.getFirstImageUrl());
        content.mText = model.getShareDescription();
        content.mTitle = model.getShareTitle();
        content.mTargetUrl = model.getUrl();
        ShareAction action = new ShareAction(this.activity);
        action.setPlatform(SHARE_MEDIA.QQ);
        action.setShareContent(content);
        action.setCallback(this);
        action.share();
    }

    /**
     * Qzone always gets the full link content, since buildShareAction fills text, title and URL
     * whenever the action is STATE_QZONE.
     */
    private void shareQzone(ShareModel model) {
        ShareAction action = buildShareAction(STATE_QZONE, model);
        action.setCallback(this);
        action.share();
    }

    /**
     * WeChat never takes the bitmap path; for share type 1 buildShareAction sends only the image
     * built from its URL.
     */
    private void shareWeixin(ShareModel model) {
        ShareAction action = buildShareAction(ACTION_SHARE_WEIXIN, model);
        action.setCallback(this);
        action.share();
    }

    /**
     * Maps the action code to a platform, then builds content. Text, title and target URL are
     * added only for share type 2 or Qzone; for example WeChat with type 1 gets an image-only
     * share. A code matching no case leaves the platform unset.
     */
    private ShareAction buildShareAction(int action, ShareModel model) {
        ShareAction shareAction = new ShareAction(this.activity);
        switch (action) {
            case ACTION_SHARE_WEIXIN:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case ACTION_SHARE_WEIXIN_CIRCLE:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case STATE_QZONE:
                shareAction.setPlatform(SHARE_MEDIA.QZONE);
                break;
        }
        ShareContent content = new ShareContent();
        content.mMedia = new UMImage(this.activity, model.getFirstImageUrl());
        if (model.getShareType() == 2 || action == STATE_QZONE) {
            content.mText = model.getShareDescription();
            content.mTitle = model.getShareTitle();
            content.mTargetUrl = model.getUrl();
        }
        shareAction.setShareContent(content);
        return shareAction;
    }

    /**
     * Same split as shareQq: type 1 loads the bitmap, which onImageLoaded posts to WEIXIN_CIRCLE
     * because shareState is STATE_WEIXIN_CIRCLE; other types share a link.
     */
    private void shareWeixinCircle(ShareModel model) {
        if (model.getShareType() == 1) {
            this.shareHelper.loadImage(model.getFirstImageUrl(), 0, 0);
            return;
        }
        ShareContent content = new ShareContent();
        content.mMedia = new UMImage(this.activity, model.getFirstImageUrl());
        content.mText = model.getShareDescription();
        content.mTitle = model.getShareTitle();
        content.mTargetUrl = model.getUrl();
        ShareAction action = new ShareAction(this.activity);
        action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        action.setShareContent(content);
        action.setCallback(this);
        action.share();
    }

    /**
     * Offers to open the download page through an ACTION_VIEW intent; the negative button only
     * dismisses the dialog.
     */
    private void showMeipaiNotInstalledDialog() {
        AlertDialog.Builder builder = DialogUtil.createBuilderForResource(this.activity, R.string.meipai_uninstall);
        builder.setNegativeButton(R.string.no, null);
        builder.setPositiveButton(R.string.go_download, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse("http://u.meitu.com/eu2e6re");
                AfterUploadPresenter.this.activity.startActivity(new Intent("android.intent.action.VIEW", uri));
            }
        });
        builder.create().show();
    }
    //视频下载进度条
    private void showDownloadProgress(){
        // Puts the view into its sharing state and shows 0% with the downloading and
        // fetching-video labels before the first timer tick.
        this.view.onShareStart();
        this.view.updateProgress(0, this.activity.getResources().getString(R.string.downloading), this.activity.getResources().getString(R.string.share_getvideo));
        // The Handler binds to the calling thread's looper, so each tick's view update is posted
        // back there instead of running on the Timer's own thread.
        final Handler handler = new Handler();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AfterUploadPresenter presenter = AfterUploadPresenter.this;
                        // Closes a tenth of the remaining gap each tick and truncates, giving 0,
                        // 10, 19, 27, 34 and so on; it slows down and never reaches 100, so the
                        // bar keeps moving until a callback cancels the timer.
                        presenter.progress = (int) (100 - (0.9d * (100 - presenter.progress)));
                        if (AfterUploadPresenter.this.view != null) {
                            AfterUploadPresenter.this.view.updateProgress(AfterUploadPresenter.this.progress, null, null);
                        }
                    }
                });
            }
        };
        this.progressTimer = new Timer();
        // First tick after 500 ms, then one every second.
        this.progressTimer.schedule(task, 500, 1000);
    }

	@Override
	public void cancelRequests() {
		// Only the raw JSON request for dataUrl is cancelled here; share and video-detail requests
		// are not cancelled by this method.
		this.dataLoader.cancelRequest(this.dataUrl);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets Umeng process QQ error results with this presenter as listener, then forwards the
        // activity result to UMShareAPI so share flows started from this activity can report back.
        UMShareAPI.get(this.activity).HandleQQError(this.activity, requestCode, this);
        this.shareApi.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void onCancel(SHARE_MEDIA target) {

	}

	@Override
	public void onCancel(SHARE_MEDIA target, int action) {

	}

	@Override
	public void onFinishClick() {
		this.activity.finish();
	}

	@Override
	public void onComplete(SHARE_MEDIA target, int action, Map<String, String> map) {

	}

	@Override
	public void onDestroy() {
		// Cancels the JSON request first, then drops the view so later callbacks that null-check
		// it skip their UI work.
		cancelRequests();
		this.view = null;
	}

	@Override
	public void onError(SHARE_MEDIA target, int action, Throwable throwable) {

	}

	@Override
	public void onError(SHARE_MEDIA target, Throwable throwable) {

	}

	@Override
	public void onResult(SHARE_MEDIA target) {

	}

	@Override
	public void onImageError(com.android.volley.VolleyError err) {
		// Image load failures on the bitmap share paths reach the view as an ApiError with code
		// -1.
		this.view.handleError(new ApiError(-1, err.getMessage()));
	}

	@Override
	public void onImageLoaded(Bitmap bitmap) {
		// Routes the loaded bitmap by shareState: Moments and QQ get an image-only Umeng share,
		// Weibo gets the stored text plus the bitmap through WeiboSharer, and any other state does
		// nothing with it.
		switch (shareState) {
		case STATE_WEIXIN_CIRCLE:
			ShareContent shareContentWeixinCircle = new ShareContent();
			shareContentWeixinCircle.mMedia = new UMImage(this.activity, bitmap);
			ShareAction shareActionWeixinCircle = new ShareAction(this.activity);
			shareActionWeixinCircle.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
			shareActionWeixinCircle.setShareContent(shareContentWeixinCircle);
			shareActionWeixinCircle.setCallback(this);
			shareActionWeixinCircle.share();
			break;
		case STATE_QQ:
			ShareContent shareContentQq = new ShareContent();
			shareContentQq.mMedia = new UMImage(this.activity, bitmap);
			ShareAction shareActionQq = new ShareAction(this.activity);
			shareActionQq.setPlatform(SHARE_MEDIA.QQ);
			shareActionQq.setShareContent(shareContentQq);
			shareActionQq.setCallback(this);
			shareActionQq.share();
			break;
		case STATE_SINA:
			this.imageSaver.shareTextAndImage(this.shareText, bitmap);
			break;
		}
	}

	@Override
	public void onCustomize() {
		this.activity.openDesignPage();
	}

	@Override
	public void onPlay() {
		// Work JSON is looked up on a worker thread in WorkJsonStore under the video id as a
		// string; a cache miss falls back to fetching raw text from dataUrl.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String json = WorkJsonStore.getInstance(activity).loadJson(videoId + "");
				if (json == null) {
					dataLoader.requestRaw(dataUrl, new Callback(){
						@Override
						public void onResult(Object result) {
							onJsonLoaded((String) result);
						}

						public void onJsonLoaded(String json) {
							// A null body is ignored, leaving the view as it was.
							if (view != null && json != null) {
								view.setJsonData(json);
							}
						}

						@Override
						public void onError(String msg) {
							if (view != null) {
								view.handleError(new ApiError(-1, msg));
							}
						}
					});
				} else {
					// This branch runs on the worker thread, so the cached JSON is handed to the
					// view on the UI thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (view != null) {
								view.setJsonData(json);
							}
						}
					});
				}
			}
		}).start();
	}

	@Override
	public void onShareMeipai() {
		// Sharing needs the Meipai app installed; otherwise only the install dialog is shown and
		// no request is made.
		if (AppUtils.isAppInstalled(this.activity, "com.meitu.meipaimv")) {
            showDownloadProgress();//开启下载进度条
			this.dataLoader.getShareVideo(this.videoId, new ResponseHandler<VideoDetailResponse>(){
				@Override
				protected void deliverError(ApiError error) {
                    // Stops the simulated progress and resets the counter so a later attempt
                    // starts again from 0.
                    progressTimer.cancel();
                    progress = 0;
					if (view != null) {
						view.onFinish();
					}
					ToastUtils.showToast(activity, error.getMessage());
				}

				@Override
				protected void deliverResult(VideoDetailResponse response) {
					if (response.getVideo() != null) {
                        progressTimer.cancel();
                        progress = 0;
						String url = response.getVideo().getVideoUrl();
						// The file is named after the URL's last path segment without its
						// extension; a URL ending in /clip42.mp4 gives clip42.mp4 under the
						// external files directory.
						String videoName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
						final String localPath = FileUtils.getExternalFilesDirPath(activity) + videoName + ".mp4";
						File file = new File(localPath);
						if (file.exists()) {
							try {
								// A cached file is reused only when its MD5 matches the server's
								// value, compared case-insensitively; a mismatch or
								// FileNotFoundException falls through to a fresh download.
								String fileMD5 = MD5Tools.getFileMD5(file);
								if (fileMD5.equalsIgnoreCase(response.getVideo().getMd5())) {
									shareToMeipai(localPath);
									if (view != null) {
										view.onFinish();
									}
									return;
								}
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
						}
						// The download reports real byte counts into the same progress view and
						// shares the file only after onSuccess.
						VideoDownloadTask downloadTask = new VideoDownloadTask(activity, new VideoDownloadTask.DownloadListener2(){
							@Override
							public void onStart() {
								if (view != null) {
									view.updateProgress(0, null, activity.getResources().getString(R.string.share_downvideo));
								}
							}

							@Override
							public void onSuccess() {
								if (view != null) {
									view.onFinish();
								}
								shareToMeipai(localPath);
							}

							@Override
							public void onFailure() {
								if (view != null) {
									view.onFinish();
								}
								ToastUtils.showToast(activity, activity.getResources().getString(R.string.download_failure));
							}

							@Override
							public void onCancel() {
								view.onFinish();
							}

							@Override
							public void onProgress(long loaded, long total) {
								if (view != null) {
									// Long arithmetic gives a whole percent: 512 of 2048 bytes
									// shows 25.
									view.updateProgress((int) ((100 * loaded) / total), null, null);
								}
							}
						});
						// The task receives the video URL and the expected MD5 as its two
						// parameters.
						downloadTask.execute(new String[] { response.getVideo().getVideoUrl(), response.getVideo().getMd5() });
					}
				}
			});
            return;
        }
        showMeipaiNotInstalledDialog();
    }

	/**
	 * Wraps the local file path in a Meipai video message and sends it; the transaction id is the
	 * current time in milliseconds so each request gets its own id, and SDK errors are only
	 * logged.
	 */
	public void shareToMeipai(String filePath) {
		MeipaiMessage message = new MeipaiMessage();
		MeipaiVideoObject video = new MeipaiVideoObject();
		video.videoPath = filePath;
		message.setMediaObject(video);
		MeipaiSendMessageRequest request = new MeipaiSendMessageRequest();
		request.setMessage(message);
		request.setTransaction(String.valueOf(System.currentTimeMillis()));
		request.setScene(0);
		IMeipaiAPI api = MeipaiAPIFactory.createMeipaiApi(this.activity, "YOUR_MEIPAI_APP_KEY");
		api.setIErrorCallbackInterface(new IErrrorCallback() {
            @Override
            public void errorCall(String description) {
				Log.e("Toshow", description);
            }
        });
		api.sendRequest(this.activity, request);
        // If the installed Meipai version does not support the API, the install dialog is shown as
        // well, after the send attempt.
        if (!api.isMeipaiAppSupportAPI()) {
            showMeipaiNotInstalledDialog();
        }
	}

	@Override
	public void onSaveVideo() {
		// Saving follows the same fetch, MD5 check and download sequence as onShareMeipai but
		// without the install check, and ends in saveVideoToGallery instead of a share.
		showDownloadProgress();
		this.dataLoader.getShareVideo(this.videoId, new ResponseHandler<VideoDetailResponse>(){
			@Override
			protected void deliverError(ApiError error) {
                progressTimer.cancel();
                progress = 0;
                if (view != null) {
                    view.onFinish();
                }
                ToastUtils.showToast(activity, error.getMessage());
			}

			@Override
			protected void deliverResult(VideoDetailResponse response) {
				if (response.getVideo() != null) {
                    progressTimer.cancel();
                    progress = 0;
					String url = response.getVideo().getVideoUrl();
					final String saveDirPath = FileUtils.getExternalFilesDirPath(activity);
					File file = new File(saveDirPath, url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")) + ".mp4");
					if (file.exists()) {
						try {
							String fileMD5 = MD5Tools.getFileMD5(file);
							if (fileMD5.equalsIgnoreCase(response.getVideo().getMd5())) {
								saveVideoToGallery(file.getPath());
								if (view != null) {
									view.onFinish();
								}
								return;
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
					VideoDownloadTask downloadTask = new VideoDownloadTask(activity, new VideoDownloadTask.DownloadListener2(){
						@Override
						public void onStart() {
							if (view != null) {
								view.updateProgress(0, null, activity.getResources().getString(R.string.share_downvideo));
							}
						}

						@Override
						public void onCancel() {
							view.onFinish();
						}

						@Override
						public void onFailure() {
							if (view != null) {
								view.onFinish();
							}
							ToastUtils.showToast(activity, activity.getResources().getString(R.string.download_failure));
						}

						@Override
						public void onProgress(long loaded, long total) {
							if (view != null) {
								view.updateProgress((int) ((100 * loaded) / total), null, null);
							}
						}

						@Override
						public void onSuccess() {
							if (view != null) {
								view.onFinish();
							}
							// file is effectively final, so the listener can read its path once
							// the download finishes.
							saveVideoToGallery(file.getPath());
						}
					});
					downloadTask.execute(new String[] { response.getVideo().getVideoUrl(), response.getVideo().getMd5() });
                }
			}
		});
	}

	@Override
	public void onShareQq() {
		// shareState must be set before the request, since the image path reads it later in
		// onImageLoaded.
		this.shareState = STATE_QQ;
		loadQqShare();
	}

	@Override
	public void onShareQqZone() {
		this.shareState = STATE_QZONE;
		loadQzoneShare();
	}

	@Override
	public void onShareWeibo() {
		this.shareState = STATE_SINA;
		loadSinaShare();
	}

	@Override
	public void onShareMoments() {
		this.shareState = STATE_WEIXIN_CIRCLE;
		loadWeixinCircleShare();
	}

	@Override
	public void onShareWechat() {
		this.shareState = STATE_WEIXIN;
		loadWeixinShare();
	}

	@Override
	public void refresh() {

	}

	/**
	 * Copies the video into the app's external directory as the video id plus .mp4, broadcasts a
	 * media-scanner request for that copy so gallery apps can list it, then tells the user it is
	 * done.
	 */
	private void saveVideoToGallery(final String path) {
        String fileName = FileUtils.getAppExternalDir();
		String targetName = videoId + ".mp4";
		new File(fileName, targetName).deleteOnExit();
		FileUtils.copyFile(path, FileUtils.getAppExternalDir() + targetName);
		this.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(FileUtils.getAppExternalDir(), targetName))));
		ToastUtils.showToast(this.activity, this.activity.getString(R.string.download_complete));
	}
}
