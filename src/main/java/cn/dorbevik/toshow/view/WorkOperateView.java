/*
 * Shows the like, comment and repost actions for a feed item. ButterKnife.bind fills the three
 * TextViews and routes their clicks to like, comment and repost. Comment and repost only call the
 * OperateListener. Like sends a praise or unpraise request for the FeedItem through ExploreApi. On
 * success the matching callback sets the praise flag, moves the praise count by one and redraws
 * the bar. On failure it shows the error through ErrorHandler. setModel must come before any
 * click, and setListener before comment or repost.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.ErrorHandler;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;

import java.lang.ref.WeakReference;

public class WorkOperateView extends RelativeLayout {

    @BindView(R.id.like)
    TextView like;
    @BindView(R.id.comment)
    TextView comment;
    @BindView(R.id.repost)
    TextView repost;

    private OperateListener listener;
    private ExploreApi manager;
    private FeedItem model;

    public WorkOperateView(Context context) {
        super(context);
        initViews();
    }

    public WorkOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WorkOperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WorkOperateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_work_operate, this, true);
        // Binding looks up the inflated children, so it must follow inflate; it fills like,
        // comment and repost and attaches their click handlers.
        ButterKnife.bind(this);

        manager = new ExploreApi();
    }

    @OnClick(R.id.like)
    void like(){
        int feedId = model.getFeedId();
        // The request and callback are chosen from the state shown now; the model changes only
        // when the reply succeeds.
        if (model.isPraised()) {
            manager.unpraiseFeed(feedId, UnlikeCallback.create(this));
        } else {
            manager.praiseFeed(feedId, LikeCallback.create(this));
        }
    }

    @OnClick(R.id.comment)
    void comment(){
        listener.onComment();
    }

    @OnClick(R.id.repost)
    void repost(){
        listener.onRepost();
    }

    public void setListener(OperateListener listener) {
        this.listener = listener;
    }

    public void setModel(FeedItem model) {
        this.model = model;
        refreshViews();
    }

    private void refreshViews() {
        refreshLikeIcon();
        like.setText(String.valueOf(model.getPraiseCount()));
        comment.setText(String.valueOf(model.getCommentCount()));
        int forwardCount = model.getForwardCount();
        // A count of zero or below shows the repost label instead of a number.
        if (forwardCount > 0) {
            repost.setText(String.valueOf(forwardCount));
        } else {
            repost.setText(R.string.repost);
        }
    }

    private void refreshLikeIcon() {
        Drawable drawable;
        if (model.isPraised()) {
            drawable = getResources().getDrawable(R.drawable.like);
        } else {
            drawable = getResources().getDrawable(R.drawable.unlike);
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
        // first set to its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        like.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Static, with only a weak reference, so a pending request does not keep the bar alive.
     */
    private static final class LikeCallback extends ResponseHandler<BaseResponse2> {

        private WeakReference<WorkOperateView> viewRef;

        private LikeCallback(WeakReference<WorkOperateView> viewRef) {
            this.viewRef = viewRef;
        }

        public static LikeCallback create(WorkOperateView view){
            WeakReference<WorkOperateView> viewRef = new WeakReference<>(view);
            return new LikeCallback(viewRef);
        }

        @Override
        protected void deliverResult(BaseResponse2 response) {
            WorkOperateView view = viewRef.get();
            if (view == null) {
                return;
            }

            // Marks the item liked and adds one to the count, e.g. 5 becomes 6, then redraws the
            // icon and all three counts.
            view.model.setPraise(1);
            view.model.setPraiseCount(view.model.getPraiseCount() + 1);
            view.refreshViews();
        }

        @Override
        protected void deliverError(ApiError error) {
            WorkOperateView view = viewRef.get();
            if (view == null) {
                return;
            }
            ErrorHandler errorHandler = new ErrorHandler(view.getContext());
            errorHandler.handleError(error);
        }
    }

    private static final class UnlikeCallback extends ResponseHandler<BaseResponse2> {

        private WeakReference<WorkOperateView> viewRef;

        private UnlikeCallback(WeakReference<WorkOperateView> viewRef) {
            this.viewRef = viewRef;
        }

        public static UnlikeCallback create(WorkOperateView view){
            WeakReference<WorkOperateView> viewRef = new WeakReference<>(view);
            return new UnlikeCallback(viewRef);
        }

        @Override
        protected void deliverResult(BaseResponse2 response) {
            WorkOperateView view = viewRef.get();
            // As in LikeCallback, a collected view means the response is ignored.
            if (view == null) {
                return;
            }
            // Mirror of LikeCallback: clears the flag and subtracts one, e.g. 6 becomes 5.
            view.model.setPraise(0);
            view.model.setPraiseCount(view.model.getPraiseCount() - 1);
            view.refreshViews();
        }

        @Override
        protected void deliverError(ApiError error) {
            WorkOperateView view = viewRef.get();
            if (view == null) {
                return;
            }
            ErrorHandler errorHandler = new ErrorHandler(view.getContext());
            errorHandler.handleError(error);
        }
    }

    /**
     * Like is handled inside the bar; only comment and repost are handed to the owner.
     */
    public interface OperateListener {
        void onRepost();
        void onComment();
    }
}
