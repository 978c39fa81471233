/*
 * Shows one feed card for a WorkModel: cover, description, like icon and like count. Tapping the
 * cover opens the work's detail screen. Tapping the like area sends a like or unlike request
 * through a lazily created ShareApi. Its WorkItemCallback records the work id and like state at
 * send time. On success it flips the model's state and count, but only if the card still shows
 * that work in that state. Errors go to ErrorHandler. The model is never changed when the request
 * is sent, only after the server replies.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.ErrorHandler;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.ShareApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.model.follow.WorkModel;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WorkItemView extends LinearLayout implements View.OnClickListener {

    private ImageLoader imageLoader;
    private WorkModel workModel;

    private View likeLayout;
    private TextView likeCount;
    private ImageView workImage;
    private ImageView likeIcon;
    private TextView description;

    private ShareApi itemManager;

    public WorkItemView(Context context) {
        super(context);
        initViews();
    }

    public WorkItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WorkItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WorkItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_work, this, true);

        workImage = (ImageView) findViewById(R.id.work_img);
        workImage.setOnClickListener(this);
        description = (TextView) findViewById(R.id.description);
        likeLayout = findViewById(R.id.like_layout);
        likeLayout.setOnClickListener(this);
        likeIcon = (ImageView) findViewById(R.id.like_icon);
        likeCount = (TextView) findViewById(R.id.like_count);

        imageLoader = new ImageLoader(getContext());
    }

    private void openDetail() {
        Intent intent = new Intent(getContext(), WorkDetailActivity.class);
        ArrayList<Integer> workIds = new ArrayList<>();
        workIds.add(workModel.getWorkId());
        intent.putIntegerArrayListExtra("workIds", workIds);

        Context context = getContext();
        // Only an Activity can receive a result, so any other context falls back to a plain start
        // with no result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 4);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cover and the like area have this listener; any other id matches no case and
        // does nothing.
        switch (v.getId()) {
            case R.id.work_img:
                openDetail();
                break;
            case R.id.like_layout:
                toggleLike();
                break;
        }
    }

    private void toggleLike() {
        // The request sent depends on the state shown now; the model itself stays unchanged until
        // the reply arrives.
        if (workModel.isPraised()) {
            getItemManager().unpraiseWork(workModel.getWorkId(), WorkItemCallback.create(this));
        } else {
            getItemManager().praiseWork(workModel.getWorkId(), WorkItemCallback.create(this));
        }
    }

    private void bindData() {
        imageLoader.loadImage(workModel.getCoverUrl(), workImage);
        description.setText(workModel.getDescription());
        refreshLikeView();
    }

    /**
     * Flips the praise flag and moves the count one step the matching way: liked with 10 likes
     * becomes unliked with 9, and unliked with 9 becomes liked with 10. It must run before
     * refreshLikeView, which reads these values.
     */
    private void updateLikeCount() {
        if (workModel.isPraised()) {
            workModel.setPraise(0);
            workModel.setPraiseNum(workModel.getPraiseNum() - 1);
        } else {
            workModel.setPraise(1);
            workModel.setPraiseNum(workModel.getPraiseNum() + 1);
        }
    }

    private void refreshLikeView() {
        if (workModel.isPraised()) {
            likeIcon.setImageResource(R.drawable.likedpoint);
        } else {
            likeIcon.setImageResource(R.drawable.unlikepoint);
        }
        // Appending an empty string turns the int into text; passing the bare int to setText would
        // be taken as a string resource id.
        likeCount.setText(workModel.getPraiseNum() + "");
    }

    public void setModel(WorkModel model) {
        workModel = model;
        this.bindData();
    }

    /**
     * Created on the first like or unlike, so a card that is never liked creates no ShareApi.
     */
    private ShareApi getItemManager() {
        if (itemManager == null) {
            itemManager = new ShareApi();
        }
        return itemManager;
    }

    private void showError(ApiError apiError) {
        ErrorHandler errorHandler = new ErrorHandler(getContext());
        errorHandler.handleError(apiError);
    }

    /**
     * Static, with only a WeakReference, so a pending request does not keep the card alive.
     */
    private static final class WorkItemCallback extends ResponseHandler<BaseResponse2> {

        private WeakReference<WorkItemView> viewRef;
        private int workId;
        private boolean wasPraised;

        private WorkItemCallback(WeakReference<WorkItemView> viewRef) {
            this.viewRef = viewRef;
        }

        public static WorkItemCallback create(WorkItemView view){
            WeakReference<WorkItemView> viewRef = new WeakReference<>(view);
            WorkItemCallback callback = new WorkItemCallback(viewRef);
            callback.workId = view.workModel.getWorkId();
            callback.wasPraised = view.workModel.isPraised();
            return callback;
        }

        @Override
        public void deliverResult(BaseResponse2 response) {
            WorkItemView view = viewRef.get();
            // The reply is applied only if the card is still alive, still bound to the same work,
            // and still in the state the request was sent from. Example: work 7 is shown unliked
            // and a tap sends praise. If the card is meanwhile rebound to work 8, or another reply
            // has already flipped it to liked, this reply changes nothing.
            if (view != null && view.workModel.getWorkId() == workId && view.workModel.isPraised() == wasPraised) {
                view.updateLikeCount();
                view.refreshLikeView();
            }
        }

        @Override
        public void deliverError(ApiError error) {
            WorkItemView view = viewRef.get();
            if (view != null) {
                // Errors are reported without the work check; they change no model state.
                view.showError(error);
            }
        }
    }
}
