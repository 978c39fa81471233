/*
 * A list-item view that shows one drawing work: the author header, the image, like, comment and
 * repost counts, the description, tags, the topic card and a customize entry, and it can replay
 * the drawing step by step. setModel stores the WorkInfo and refreshViews pushes it into the child
 * views that initViews looked up, so a model must be set before any click or update reads it.
 * Replay runs from togglePlay to loadWorkJson, which reads the cached JSON on a background thread
 * and posts it to WorkDetailHandler. On a cache miss the CDN copy is fetched through
 * WorkJsonCallback, which caches it, and both paths end in displayWork. Follow and like requests
 * change the model only when the server answers, through callbacks that hold this view weakly.
 */
package cn.dorbevik.toshow.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.ErrorHandler;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.ShareApi;
import cn.dorbevik.toshow.config.ApiPaths;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.mainui.EditworkActivity;
import cn.dorbevik.toshow.mainui.OrderPayWebViewActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.RepostWorkActivity;
import cn.dorbevik.toshow.mainui.WorkDetailFragment.DownloadInterface;
import cn.dorbevik.toshow.mainui.WorkListActivity;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.work.WorkInfo;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.Callback;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.paint.ScanPaintingView;
import cn.dorbevik.toshow.paint.WorkJsonStore;
import cn.dorbevik.toshow.util.TimeUtils;
import cn.dorbevik.toshow.util.ToastUtils;

import com.google.android.flexbox.FlexboxLayout;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * One instance handles its own clicks, long clicks and seek bar drags, the scan progress and
 * finish callbacks from ScanPaintingView, and link clicks in the description.
 */
public class WorkDetailView extends LinearLayout implements View.OnClickListener, ScanPaintingView.ScanListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, LinkEnabledTextView.OnTextLinkClickListener {
    /**
     * Held while a replay runs so the screen stays bright. A new lock is made on every startPlay,
     * and the lock is released in stopPlay and release.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Created lazily by getItemManager, so always go through that getter, because the field can
     * still be null.
     */
    private ShareApi itemManager;
    private ImageLoader imageLoader;
    private StatusListener statusListener;
    private WorkInfo model;
    /**
     * True from the moment a follow or unfollow request is sent until its FollowCallback returns.
     * requestFollowChange ignores taps while it is set, so only one follow request is in flight.
     */
    private boolean followPending;
    private AvatarView avatar;
    private TextView authorName;
    private TextView drawTime;
    private ImageView penIcon;
    private TextView fromAuthor;
    private ImageView editFollowIcon;
    private TextView editFollowText;
    private LinearLayout editFollowLayout;
    private ScanPaintingView workImage;
    private android.widget.SeekBar progressBar;
    private CurvedLine progressLine;
    private ImageView likeIcon;
    private LinearLayout likeLayout;
    private TextView likeCount;
    private LinearLayout commentLayout;
    private LinearLayout repostLayout;
    private ImageView playIcon;
    private TextView playOperation;
    private LinkEnabledTextView description;
    private FlexboxLayout collectionLayout;
    private CommentListener listener;
    /**
     * Adapter position, handed back unchanged to CommentListener.onCommentClick.
     */
    private int position;
    private DownloadInterface  downloadInterface;
    private  TextView repostCount;
    private LinearLayout topicLayout;
    private TopicItemView topicItem;
    private TextView commentCountView;
    private ImageView lockIcon;
    /**
     * Filled by ButterKnife.bind in initViews through WorkDetailView_ViewBinding, which writes the
     * field directly, so it cannot be private. It is null until that bind runs.
     */
    @BindView(R.id.customize_layout)
    LinearLayout customizeLayout;
    @BindView(R.id.customize_description)
    TextView customizeDescription;
    /**
     * Created on the first error by showError.
     */
    private ErrorHandler errorHandler;

    public WorkDetailView(Context context) {
        super(context);
        initViews();
    }

    private ShareApi getItemManager() {
        if (itemManager == null) {
            itemManager = new ShareApi();
        }
        return itemManager;
    }

    /**
     * Replaces the follow icon's background with a frame animation and starts it: friend_anim when
     * the author's user reports isFans, follow_anim otherwise. It runs just before a follow
     * request, and FollowCallback later either keeps the animated icon on success or repaints the
     * button on error.
     */
    private void startFollowAnimation() {
        if (model == null) {
            return;
        }

        AnimationDrawable drawable;

        if (model.getUser().isFans()) {
            // 好友动画
            drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.friend_anim);
        } else {
            // 关注动画
            drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.follow_anim);
        }
        editFollowIcon.setBackgroundDrawable(drawable);
        drawable.start();
    }

    /**
     * Play and stop toggle shared by the play row and a tap on the image. While scanning, it
     * restores the lock icon, stops drawing and resets the row. Otherwise it starts loading the
     * JSON, and the playback UI appears only when displayWork receives it.
     */
    private void togglePlay() {
        if (workImage.isScanning()) {
            updateLockView();
            workImage.stop();
            stopPlay();
        } else {
            // The lock icon is hidden before the model check, so with no model it simply stays
            // hidden.
            lockIcon.setVisibility(GONE);
            if (model == null) {
                return;
            }
            loadWorkJson("" + model.getWorkId());
            // Resets the seek bar for the new run; onProgress then sets its max and position as
            // drawing advances.
            progressBar.setProgress(0);
        }
    }

    /**
     * Rebuilds the tag chips on every refresh. removeAllViews stops tags from a previously bound
     * work from piling up when the view is reused. Each chip carries the work owner's id.
     */
    private void showTags() {
        List<String> tags = model.getCollections();
        if (model.isCollectionsEmpty()) {
            collectionLayout.setVisibility(GONE);
        } else {
            collectionLayout.setVisibility(VISIBLE);
            collectionLayout.removeAllViews();
            for (int i = 0; i < tags.size(); i++) {
                CollectionTagView view = new CollectionTagView(getContext());
                view.setTagText(tags.get(i));
                view.setUid(model.getUserId());
                collectionLayout.addView(view);
            }
        }
    }

    /**
     * Hidden when there are no comments; otherwise the count is formatted through the comment_num
     * string resource.
     */
    private void updateCommentCount() {
        if (model.getCommentNum() == 0) {
            commentCountView.setVisibility(GONE);
        } else {
            commentCountView.setVisibility(VISIBLE);
            commentCountView.setText(getContext().getString(R.string.comment_num, model.getCommentNum()));
        }
    }

    /**
     * Shown only when the work has a DIY url and the session is VIP; if either is missing, the
     * entry is hidden.
     */
    private void updateCustomizeLayout(){
        if(model.hasDiyUrl() && (SessionState.isVip)){
            customizeLayout.setVisibility(VISIBLE);
        } else {
            customizeLayout.setVisibility(GONE);
        }
    }

    /**
     * A non-empty description is wrapped in curly quotes, so hello is shown as “hello”. A null or
     * empty description hides the view.
     */
    private void updateDescription() {
        String desc = model.getDescription();
        if (TextUtils.isEmpty(desc)) {
            description.setVisibility(GONE);
        } else {
            description.setVisibility(VISIBLE);
            description.setLinkText("“" + desc + "”");
        }
    }

    /**
     * Full follow button repaint. For your own work it sets the edit icon as the image and the
     * edit text. For others it sets the background from three states: following plus isFans gives
     * friend, following alone gives eye_o, anything else gives unfollow.
     */
    private void updateFollowButton() {
        if (isOwnWork()) {
            editFollowIcon.setImageResource(R.drawable.follow_editwork);
            editFollowText.setText(R.string.edit_work);
        } else {
            boolean isFollow = model.getUser().isFollow();
            if (model.getUser().isFans() && isFollow) {
                editFollowIcon.setBackgroundResource(R.drawable.friend);
                editFollowText.setText(R.string.fansandfollow);
            } else if (isFollow) {
                editFollowIcon.setBackgroundResource(R.drawable.eye_o);
                editFollowText.setText(R.string.following);
            } else {
                editFollowIcon.setBackgroundResource(R.drawable.unfollow);
                editFollowText.setText(R.string.unfollow);
            }
        }
    }

    /**
     * Lighter refresh used after a successful request. For the two following states only the text
     * changes, so the animation started by startFollowAnimation stays as the icon. Only the
     * not-following state resets the icon.
     */
    private void updateFollowState() {
        boolean isFollow = model.getUser().isFollow();
        if (model.getUser().isFans() && isFollow) {
            editFollowText.setText(R.string.fansandfollow);
        } else if (isFollow) {
            editFollowText.setText(R.string.following);
        } else {
            editFollowIcon.setBackgroundResource(R.drawable.unfollow);
            editFollowText.setText(R.string.unfollow);
        }
    }

    /**
     * Flips the model's follow flag locally, 1 for following and 0 for not following, once the
     * server has accepted the change. The isFans flag is left alone.
     */
    private void toggleFollow() {
        boolean isFollow = model.getUser().isFollow();
        if (isFollow) {
            model.getUser().setIsFollow(0);
        } else {
            model.getUser().setIsFollow(1);
        }
    }

    /**
     * When the work belongs to a topic, shows the topic author's nickname with the pen icon. The
     * from_author click handler depends on that topic being present.
     */
    private void updateFromAuthor() {
        if (model.getTopic() != null) {
            String author = model.getTopic().getUser().getNickname();
            fromAuthor.setVisibility(VISIBLE);
            penIcon.setVisibility(VISIBLE);
            fromAuthor.setText(author);
        } else {
            fromAuthor.setVisibility(GONE);
            penIcon.setVisibility(GONE);
        }
    }

    /**
     * Flips the liked flag and moves the count by one, so 5 and unliked becomes 6 and liked, and a
     * second call returns it to 5. It is called only after the server confirms.
     */
    private void toggleLike() {
        if (model.isPraised()) {
            model.setPraised(0);
            model.setPraiseNum(model.getPraiseNum() - 1);
        } else {
            model.setPraised(1);
            model.setPraiseNum(model.getPraiseNum() + 1);
        }
    }

    /**
     * Zero likes shows the like label instead of 0. The like_count click branch uses the same zero
     * test to decide between opening the likers list and liking the work.
     */
    private void updateLikeView() {
        likeIcon.setImageResource(model.isPraised() ? R.drawable.like : R.drawable.unlike);
        if (model.getPraiseNum() == 0) {
            likeCount.setText(R.string.like);
        } else {
            likeCount.setText(String.valueOf(model.getPraiseNum()));
        }
    }

    /**
     * The lock icon appears only on the viewer's own works that are hidden.
     */
    private void updateLockView() {
        if (isOwnWork()) {
            if (model.isHidden()) {
                lockIcon.setVisibility(VISIBLE);
            } else {
                lockIcon.setVisibility(GONE);
            }
        } else {
            lockIcon.setVisibility(GONE);
        }
    }

    /**
     * Restores the action row after replay; called from togglePlay and onFinished. Because the
     * lock is not reference counted, one release frees it however many times it was acquired.
     * statusListener is told false.
     */
    private void stopPlay() {
        playIcon.setImageResource(R.drawable.play1);
        playOperation.setText(R.string.play);
        if(wakeLock!=null){
            wakeLock.release();
        }
        progressBar.setVisibility(GONE);
        progressLine.setVisibility(GONE);
        likeLayout.setVisibility(VISIBLE);
        commentLayout.setVisibility(VISIBLE);
        repostLayout.setVisibility(VISIBLE);
        if (statusListener != null) {
            statusListener.onStatusChanged(false);
        }
    }

    /**
     * Releases any earlier lock before making a new one, so repeated starts do not leave an old
     * lock held. The seek bar and curve then replace the like, comment and repost rows, and
     * statusListener is told true.
     */
    private void startPlay() {
        if (wakeLock != null) {
            wakeLock.release();
        }
        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while the drawing
        // replays.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "goodev");
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();

        playIcon.setImageResource(R.drawable.pause1);
        playOperation.setText(R.string.stop);
        progressBar.setVisibility(VISIBLE);
        progressLine.setVisibility(VISIBLE);
        likeLayout.setVisibility(GONE);
        commentLayout.setVisibility(GONE);
        repostLayout.setVisibility(GONE);
        if (statusListener != null) {
            statusListener.onStatusChanged(true);
        }
    }

    /**
     * A positive forward count is shown as a number; zero or less shows the repost label.
     */
    private void updateRepostCount(){
        int count = model.getForwardNum();
        if (count > 0) {
            repostCount.setText(String.valueOf(count));
        } else {
            repostCount.setText(R.string.repost);
        }
    }

    private void updateTopic() {
        if (model.getTopic() != null) {
            topicLayout.setVisibility(VISIBLE);
            topicItem.setModel(model.getTopic());
        } else {
            topicLayout.setVisibility(GONE);
        }
    }

    /**
     * ScanPaintingView calls this when the replay reaches its end, returning the row to its
     * stopped state.
     */
    @Override
    public void onFinished() {
        stopPlay();
    }

    private void loadWorkImage() {
        String thumbUrl = model.getImageUrl();
        imageLoader.loadImage(thumbUrl, workImage);
    }

    /**
     * One handler for every clickable child registered in initViews, dispatched by view id. It
     * does nothing until a model is set.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (model == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.author_avatar:
                openAuthorProfile();
                break;
            // Your own work opens the editor; anyone else's work sends a follow or unfollow.
            case R.id.edit_follow:
                if (isOwnWork()) {
                    openEditWork();
                } else {
                    requestFollowChange();
                }
                break;
            case R.id.play_ll:
                togglePlay();
                break;
            case R.id.work_img:
                togglePlay();
                break;
            case R.id.comment_num:
                WorkListActivity.startComments(getContext(), model.getWorkId(), isOwnWork());
                break;
            case R.id.like_count:
                if (model.getPraiseNum() > 0) {
                    WorkListActivity.startLikes(getContext(), model.getWorkId());
                    break;
                }
                // With no likes the count reads "like" and likes the work like the rest of the row.
            case R.id.like_ll:
                if (model == null) {
                    return;
                }
                // The direction is chosen from the current liked state. The model and icon change
                // only when LikeCallback reports success.
                if (model.isPraised()) {
                    getItemManager().unpraiseWork(model.getWorkId(), LikeCallback.create(this));
                } else {
                    getItemManager().praiseWork(model.getWorkId(), LikeCallback.create(this));
                }
                break;
            case R.id.comment_ll:
                // Commenting needs a login, judged by a non-empty phone number in the session.
                if(TextUtils.isEmpty(SessionState.phoneNumber)){
                    ToastUtils.showToast(getContext(), getResources().getString(R.string.need_login));
                    return;
                }
                if (model == null) {
                    return;
                }
                // setListener must have been called before a comment tap reaches this line.
                listener.onCommentClick(model, position);
                break;
            case R.id.repost_ll:
                // Stops any running replay before leaving for the repost screen.
                if(workImage.isScanning()){
                    workImage.stop();
                }
                RepostWorkActivity.startFromWork(getContext(), model.getWorkId(), model.getUserAvatar(), model.getDescription(), model.getImageUrl());
                break;
            case R.id.from_author:
                Intent intent = new Intent(getContext(), ProfileActivity.class);
                // Opens the topic author's profile by user id. This view is only visible when
                // updateFromAuthor found a topic.
                intent.putExtra("profile_user_id", model.getTopic().getUser().getUid());
                getContext().startActivity(intent);
                break;
            case R.id.customize_layout:
                // A tap is ignored when the work has no DIY url.
                if(TextUtils.isEmpty(model.getDiyUrl())) return;
                Intent intentCustomize = new Intent(getContext(), OrderPayWebViewActivity.class);
                intentCustomize.putExtra("webUrl",model.getDiyUrl());
                intentCustomize.putExtra("workId",model.getWorkId());
                getContext().startActivity(intentCustomize);
                break;
        }
    }


    /**
     * A long press on the image passes the work's share URL, with the work id as a string, to
     * downloadInterface. setDownloadInterface must have been called first. Returning true consumes
     * the press, so no click follows it.
     */
    @Override
    public boolean onLongClick(View view) {
        if (model != null) {
            downloadInterface.startDownload(ApiPaths.API_HOST + "share/work/" + model.getWorkId(), "" + model.getWorkId(), true);
        }
        return true;
    }

    /**
     * Drawing pauses while the thumb is dragged.
     */
    @Override
    public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
        workImage.pause();
    }

    /**
     * When the drag ends, the drawing is redrawn up to the chosen step and resumed. Seeking is
     * applied once at the end of the drag rather than on every change.
     */
    @Override
    public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
        workImage.drawUpTo(seekBar.getProgress());
        workImage.resume();
    }

    @Override
    public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {

    }

    public void setDownloadInterface(DownloadInterface  downloadInterface) {
        this.downloadInterface = downloadInterface;
    }

    /**
     * Receives true when replay starts and false when it stops.
     */
    public interface StatusListener {
        void onStatusChanged(boolean status);
    }

    public interface CommentListener {
        void onItemAction(int touchAction, String cookie, int position);

        void onCommentClick(WorkInfo model, int position);
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    /**
     * Entry point for binding a work. Every call repaints all child views, and the update methods
     * read the model without null checks, so pass a non-null model.
     */
    public void setModel(WorkInfo model) {
        this.model = model;
        refreshViews();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Inflates the layout into this view itself and then binds ButterKnife. Every constructor
     * calls it, and the listeners set here all point back to this instance.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_workdetail, this, true);
        // Must come after inflate, because the binding finds ids in the inflated hierarchy.
        // customizeLayout and customizeDescription, used further down, depend on it.
        ButterKnife.bind(this);
        avatar = (AvatarView) findViewById(R.id.author_avatar);
        avatar.setOnClickListener(this);
        authorName = (TextView) findViewById(R.id.author_name);
        drawTime = (TextView) findViewById(R.id.draw_time);
        penIcon = (ImageView) findViewById(R.id.pen);
        fromAuthor = (TextView) findViewById(R.id.from_author);
        fromAuthor.setOnClickListener(this);
        editFollowIcon = (ImageView) findViewById(R.id.edit_follow_iv);
        editFollowText = (TextView) findViewById(R.id.edit_follow_tv);
        editFollowLayout = (LinearLayout) findViewById(R.id.edit_follow);
        editFollowLayout.setOnClickListener(this);
        workImage = (ScanPaintingView) findViewById(R.id.work_img);
        workImage.setOnClickListener(this);
        workImage.setOnLongClickListener(this);
        workImage.setListener(this);
        progressBar = (android.widget.SeekBar) findViewById(R.id.progressbar);
        progressBar.setOnSeekBarChangeListener(this);
        progressLine = (CurvedLine) findViewById(R.id.progressline);
        likeIcon = (ImageView) findViewById(R.id.like);
        likeLayout = (LinearLayout) findViewById(R.id.like_ll);
        likeLayout.setOnClickListener(this);
        likeCount = (TextView) findViewById(R.id.like_count);
        likeCount.setOnClickListener(this);
        commentLayout = (LinearLayout) findViewById(R.id.comment_ll);
        commentLayout.setOnClickListener(this);
        repostLayout = (LinearLayout) findViewById(R.id.repost_ll);
        repostLayout.setOnClickListener(this);
        repostCount = (TextView)findViewById(R.id.repost);
        playIcon = (ImageView) findViewById(R.id.play);
        LinearLayout playLayout = (LinearLayout) findViewById(R.id.play_ll);
        playLayout.setOnClickListener(this);
        playOperation = (TextView) findViewById(R.id.play_operation);
        description = (LinkEnabledTextView) findViewById(R.id.description);
        description.setOnTextLinkClickListener(this);
        description.setMovementMethod(LinkMovementMethod.getInstance());
        collectionLayout = (FlexboxLayout) findViewById(R.id.collection_layout);
        topicLayout = (LinearLayout) findViewById(R.id.topic_parent);
        topicItem = (TopicItemView) findViewById(R.id.topic);
        topicItem.hideLine();
        topicItem.setVerticalMargin(0);
        commentCountView = (TextView) findViewById(R.id.comment_num);
        commentCountView.setOnClickListener(this);
        lockIcon = (ImageView) findViewById(R.id.lock);
        customizeLayout.setOnClickListener(this);
        // The customize description shows the session's device id.
        customizeDescription.setText(SessionState.deviceId);
        imageLoader = new ImageLoader(getContext());
    }

    /**
     * A work is your own when the session user id equals the work owner's id. This needs a
     * non-null model.
     */
    private boolean isOwnWork() {
        return SessionState.userId == model.getUserId();
    }

    private void openAuthorProfile() {
        if (model == null) {
            return;
        }
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        intent.putExtra("profile_user_id", model.getUserId());
        getContext().startActivity(intent);
    }

    private void openEditWork() {
        if (model == null) {
            return;
        }
        Context context = getContext();
        if (context instanceof Activity) {
            EditworkActivity.start((Activity) context, model.getWorkId(), 2);
        }
    }

    /**
     * If you already follow the author, a confirm dialog appears and the request is sent only on
     * confirm. If not, the animation starts and the request goes out at once. followPending is set
     * right before each request and cleared in FollowCallback.
     */
    private void requestFollowChange() {
        if (model == null || followPending) {
            return;
        }
        if (model.getUser().isFollow()) {
            AlertDialog.Builder builder = DialogUtil.createBuilderForResource(getContext(), R.string.cancel_follow);
            builder.setNegativeButton(R.string.cancel, null);
            builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The flag is set only on confirm, so cancelling the dialog leaves the button
                    // free for further taps.
                    followPending = true;
                    getItemManager().unfollowUser(model.getUserId(), FollowCallback.create(WorkDetailView.this));
                }
            });
            builder.create().show();
        } else {
            startFollowAnimation();
            followPending = true;
            getItemManager().followUser(model.getUserId(), FollowCallback.create(this));
        }
    }

    public WorkDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WorkDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Pushes the model into every child view. It reads the model without null checks, so it is
     * reached only through setModel.
     */
    private void refreshViews() {
        imageLoader.loadImage(model.getUserName(), avatar.getAvatarView());
        avatar.setRoleView(model.getUserScore());
        authorName.setText(model.getUserAvatar());
        drawTime.setText(TimeUtils.getRelativeTime(model.getCreateTime()));
        updateLockView();
        updateFollowButton();
        updateFromAuthor();
        loadWorkImage();
        updateLikeView();
        updateRepostCount();
        updateDescription();
        showTags();
        updateTopic();
        updateCommentCount();
        updateCustomizeLayout();
    }

    // Reads the cached work JSON off the main thread and hands it to WorkDetailHandler
    private void loadWorkJson(String workId) {
        if (workId == null) {
            return;
        }
        final String url = workId;
        // The handler is created on the calling UI thread, so it is tied to that looper and
        // handleMessage runs there, not on the worker thread.
        final WorkDetailHandler handler = new WorkDetailHandler(WorkDetailView.this);
        new Thread() {
            @Override
            public void run() {
                super.run();
                // A null result marks a cache miss, which the handler turns into a CDN request.
                String json = WorkJsonStore.getInstance(WorkDetailView.this.getContext()).loadJson(url);
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                // The key must match the one read in WorkDetailHandler.handleMessage.
                bundle.putString("WORKJSON", json);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Saved under the work id as a string, the same key loadWorkJson reads, so the next play is
     * served from the cache.
     */
    private void cacheWork(String json) {
        WorkJsonStore.getInstance(getContext()).saveJson("" + model.getWorkId(), json);
    }

    /**
     * startPlay runs before loadDocument, so the wake lock and playback row are in place when
     * drawing begins.
     */
    private void displayWork(String workJson) {
        startPlay();
        workImage.loadDocument(workJson);
    }

    /**
     * Static, with a weak reference, so a pending message does not keep a discarded view alive; a
     * collected view makes the message a no-op.
     */
    public static class WorkDetailHandler extends Handler {
        private WeakReference<WorkDetailView> viewRef;

        public WorkDetailHandler(WorkDetailView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WorkDetailView view = viewRef.get();
            if (view == null) {
                return;
            }
            Bundle data = msg.getData();
            String workJson = data.getString("WORKJSON");
            // On a cache miss, requests the raw JSON from the work's CDN url.
            if (workJson == null) {
                view.getItemManager().requestRaw(view.model.getCdnUrl(), WorkJsonCallback.create(view));
            } else {
                view.displayWork(workJson);
            }
        }
    }

    /**
     * A link in the description opens a profile looked up by user name rather than by id.
     */
    @Override
    public void onLinkClick(View btn, String link) {
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        intent.putExtra("profile_user_name", link);
        getContext().startActivity(intent);
    }

    /**
     * Releases the wake lock and stops the replay. It does not call stopPlay, so the row is not
     * restored and statusListener is not notified.
     */
    public void release(){
        if (wakeLock != null) {
            wakeLock.release();
        }
        workImage.stop();
    }

    /**
     * The max is reset on every call, so the seek bar follows the total step count. For example,
     * progress 30 of 120 puts the thumb a quarter of the way along.
     */
    @Override
    public void onProgress(int progress, int total) {
        progressBar.setMax(total);
        progressBar.setProgress(progress);
    }

    /**
     * Follow and unfollow response handler. Both outcomes clear followPending. Success flips the
     * flag and refreshes the label; an error repaints the whole button, replacing the animation,
     * and shows the error.
     */
    private static final class FollowCallback extends ResponseHandler<BaseResponse2> {

        private WeakReference<WorkDetailView> viewRef;

        private FollowCallback(WeakReference<WorkDetailView> viewRef) {
            this.viewRef = viewRef;
        }

        public static FollowCallback create(WorkDetailView view) {
            return new FollowCallback(new WeakReference<>(view));
        }

        @Override
        public void deliverResult(BaseResponse2 response) {
            WorkDetailView view = viewRef.get();
            if (view == null) {
                return;
            }
            // Cleared first, so the button accepts taps again whatever happens next.
            view.followPending = false;
            view.toggleFollow();
            view.updateFollowState();
        }

        @Override
        public void deliverError(ApiError error) {
            WorkDetailView view = viewRef.get();
            if (view == null) {
                return;
            }
            view.followPending = false;
            view.updateFollowButton();
            view.showError(error);
        }
    }

    /**
     * Like response handler. The local toggle happens only on success; an error leaves the model
     * and icon as they were and shows the error.
     */
    private static final class LikeCallback extends ResponseHandler<BaseResponse2> {

        private WeakReference<WorkDetailView> viewRef;

        private LikeCallback(WeakReference<WorkDetailView> viewRef) {
            this.viewRef = viewRef;
        }

        public static LikeCallback create(WorkDetailView view) {
            return new LikeCallback(new WeakReference<>(view));
        }

        @Override
        public void deliverResult(BaseResponse2 response) {
            WorkDetailView view = viewRef.get();
            if (view == null) {
                return;
            }
            view.toggleLike();
            view.updateLikeView();
        }

        @Override
        public void deliverError(ApiError error) {
            WorkDetailView view = viewRef.get();
            if (view == null) {
                return;
            }
            view.showError(error);
        }
    }

    /**
     * Creates the ErrorHandler on first use and reuses it afterwards.
     */
    private void showError(ApiError error) {
        if (errorHandler == null) {
            errorHandler = new ErrorHandler(getContext());
        }
        errorHandler.handleError(error);
    }

    /**
     * Handles the raw CDN response. onError is empty, so a failed download starts no replay and
     * shows no message.
     */
    private static class WorkJsonCallback extends Callback{

        private WeakReference<WorkDetailView> viewRef;

        @Override
        protected void onError(String msg) {
            // load fail
        }

        @Override
        protected void onResult(Object result) {
            // The cast expects the raw request to deliver the body as a String.
            handleWorkJson((String)result);
        }

        private WorkJsonCallback(WeakReference<WorkDetailView> viewRef) {
            this.viewRef = viewRef;
        }

        protected void handleWorkJson(String workJson) {
            WorkDetailView view = viewRef.get();
            if (view == null) {
                return;
            }
            // The JSON is cached before it is shown, so later plays skip the network.
            view.cacheWork(workJson);
            view.displayWork(workJson);
        }

        public static WorkJsonCallback create(WorkDetailView view) {
            return new WorkJsonCallback(new WeakReference<>(view));
        }
    }
}
