/*
 * Screen shown after an upload: it replays a drawing in a ScanPaintingView and offers play/stop,
 * save, finish, customize and several share targets, plus a progress dialog while a share runs.
 * Every button only forwards to the AfterUploadListener set through setListener, so the host
 * decides what each action does. The view itself only keeps its play/stop controls in step with
 * the replay. It registers itself as the painting view's scan listener and gets share progress,
 * errors and completion through ShareProgressListener.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.ErrorHandler;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.work.WorkItem;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.listener.ShareProgressListener;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.paint.ScanPaintingView;

public class AfterUploadView extends LinearLayout implements ShareProgressListener, ScanPaintingView.ScanListener {

    @BindView(R.id.scanpaint)
    ScanPaintingView scanpaintView;
    @BindView(R.id.play_iv)
    ImageView play_iv;
    @BindView(R.id.play_tv)
    TextView play_tv;
    @BindView(R.id.share_meipai)
    LinearLayout meipaiLayout;
    @BindView(R.id.customize_layout)
    LinearLayout customizeLayout;
    @BindView(R.id.customize_description)
    TextView customizeDescription;
    MaterialDialog progressDialog;

    private AfterUploadListener listener;

    public AfterUploadView(Context context) {
        super(context);
        initView();
    }

    public AfterUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_publish, this, true);
        ButterKnife.bind(this);
        scanpaintView.setListener(this);
        // Session state is read once here; later changes to the login state or device id do not
        // update this view.
        customizeDescription.setText(SessionState.deviceId);
        if (SessionState.isLoggedIn) {
            meipaiLayout.setVisibility(VISIBLE);
        } else {
            meipaiLayout.setVisibility(GONE);
        }
    }

    /**
     * A loaded document replays at once, so the controls show "stop".
     */
    public void setJsonData(String data) {
        scanpaintView.loadDocument(data);
        setPlaying(true);
    }

    /**
     * The customize layout shows only for a DIY work in a VIP session; every other case hides it.
     */
    public void setModel(WorkItem model) {
        ImageLoader imageLoader = new ImageLoader(getContext());
        imageLoader.loadImage(model.getImageUrl(), scanpaintView);
        if (model.isDiy() && SessionState.isVip) {
            customizeLayout.setVisibility(VISIBLE);
        } else {
            customizeLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onShareStart() {
        // Must run before updateProgress or onFinish, which use this dialog without creating it;
        // it is a determinate bar with a maximum of 100.
        progressDialog = new MaterialDialog.Builder(getContext())
                .title(R.string.shareing)
                .content(R.string.share_getvideo)
                .progress(false, 100, false)
                .progressNumberFormat("%1d/%2d")
                .show();
    }

    @Override
    public void onProgress(int progress, int total) {

    }

    @Override
    public void onFinished() {
        // Only the controls change: stop() would report the end again.
        play_iv.setImageResource(R.drawable.play1);
        play_tv.setText(R.string.play);
    }

    /**
     * Progress only moves forward: with the dialog at 40, a call with 30 leaves it at 40 and a
     * call with 60 sets 60. A null title or content keeps the current text.
     */
    public void updateProgress(int progress, String title, String content) {
        if (progressDialog.getCurrentProgress() < progress) {
            progressDialog.setProgress(progress);
        }
        if (title != null) {
            progressDialog.setTitle(title);
        }
        if (content != null) {
            progressDialog.setContent(content);
        }
    }

    @Override
    public void onFinish() {
        progressDialog.dismiss();
    }

    @Override
    public void handleError(ApiError err) {
        ErrorHandler errorHandler = new ErrorHandler(getContext());
        errorHandler.handleError(err);
        // Besides reporting the error, this stops any replay and resets the controls to "play".
        setPlaying(false);
    }

    /**
     * true only switches the controls to "stop" and leaves the replay to the caller; false also
     * stops the painting view before showing "play".
     */
    private void setPlaying(boolean play) {
        if (play) {
            play_iv.setImageResource(R.drawable.pause1);
            play_tv.setText(R.string.stop);
        } else {
            scanpaintView.stop();
            play_iv.setImageResource(R.drawable.play1);
            play_tv.setText(R.string.play);
        }
    }

    /**
     * These click handlers call the listener with no null check, so setListener must run before
     * the user can tap.
     */
    @OnClick(R.id.save_video)
    void save_video() {
        listener.onSaveVideo();
    }

    @OnClick(R.id.play_iv)
    void play_iv() {
        togglePlay();
    }

    @OnClick(R.id.play_tv)
    void play_tv() {

        togglePlay();
    }

    @OnClick(R.id.finish)
    void finish() {
        listener.onFinishClick();
    }

    /**
     * Reads the scanning state once: a running replay is stopped; otherwise the controls switch to
     * "stop" and starting the replay is left to the listener's onPlay.
     */
    private void togglePlay() {
        boolean scanning = scanpaintView.isScanning();
        setPlaying(!scanning);
        if (!scanning) {
            listener.onPlay();
        }
    }

    @OnClick(R.id.share_weibo)
    void share_weibo() {
        listener.onShareWeibo();
    }

    @OnClick(R.id.share_wechat)
    void share_wechat() {
        listener.onShareWechat();
    }

    @OnClick(R.id.share_moments)
    void share_moments() {
        listener.onShareMoments();
    }

    @OnClick(R.id.share_qqzone)
    void share_qqzone() {
        listener.onShareQqZone();
    }

    @OnClick(R.id.share_qq)
    void share_qq() {
        listener.onShareQq();
    }

    @OnClick(R.id.share_meipai)
    void share_meipai() {
        listener.onShareMeipai();
    }

    @OnClick(R.id.customize_button)
    void customize() {
        listener.onCustomize();
    }


    public void setListener(AfterUploadListener listener) {
        this.listener = listener;
    }

    /**
     * Passes an activity result straight to the listener, which must also be set before this is
     * called.
     */
    public void onActivityResult(int req, int ret, Intent data) {
        listener.onActivityResult(req, ret, data);
    }
    /**
     * Callbacks through which the host carries out this view's actions: one per button, plus
     * onActivityResult for results routed through the view.
     */
    public interface AfterUploadListener {
        void onFinishClick();
        void onPlay();
        void onShareMoments();
        void onShareMeipai();
        void onShareWeibo();
        void onShareQq();
        void onSaveVideo();
        void onCustomize();
        void onShareQqZone();

        void onShareWechat();

        void onActivityResult(int req, int ret, Intent data);
    }
}
