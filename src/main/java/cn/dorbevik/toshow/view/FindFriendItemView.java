/*
 * Shows a suggested friend from a NearbyUser: avatar, role badge, nickname, up to three work
 * thumbnails (or a tips text when there are none), and a follow button with an icon above its
 * text. The second line shows either the distance or the matching contact name, depending on
 * whether the caller runs updateDistance or updateLocation after setModel. A follow tap sends a
 * follow or unfollow request through a new BaseApi. FriendCallback holds the view weakly; on
 * success it flips the user's local follow flag and redraws the button, and on error it shows the
 * message. followPending blocks repeat taps while a request is in flight.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.BaseApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.network.entity.NearbyUser;
import cn.dorbevik.toshow.network.entity.WorkBrief;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.model.follow.WorkModel;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.util.ContactUtils;
import cn.dorbevik.toshow.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;

public class FindFriendItemView extends LinearLayout implements View.OnClickListener {

    private ImageLoader imageLoader;

    private AvatarView avatarView;
    private TextView nameText;
    private TextView timeText;
    private TextView followText;
    /**
     * Contains item1 to item3 and is hidden when the user has no works.
     */
    private LinearLayout worksLayout;
    private WorkItemView item1;
    private WorkItemView item2;
    private WorkItemView item3;
    private TextView tipsText;

    private NearbyUser model;

    /**
     * Set when a request is sent and cleared by either callback, while the view is still
     * reachable.
     */
    private boolean followPending;

    public FindFriendItemView(Context context) {
        super(context);
        initViews();
    }

    public FindFriendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FindFriendItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(21)
    public FindFriendItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_findfriend, this, true);
        avatarView = (AvatarView) findViewById(R.id.avatar);
        avatarView.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.name);
        timeText = (TextView) findViewById(R.id.time);
        followText = (TextView) findViewById(R.id.follow);
        followText.setOnClickListener(this);
        worksLayout = (LinearLayout) findViewById(R.id.works_layout);
        item1 = (WorkItemView) findViewById(R.id.item1);
        item2 = (WorkItemView) findViewById(R.id.item2);
        item3 = (WorkItemView) findViewById(R.id.item3);
        tipsText = (TextView) findViewById(R.id.tips);


        imageLoader = new ImageLoader(getContext());
    }

    /**
     * The model must be set before any tap or updateDistance/updateLocation call, since all of
     * them read it without a null check.
     */
    public void setModel(NearbyUser newModel) {
        this.model = newModel;
        bindData();
    }

    private void bindData() {
        imageLoader.loadImage(model.getUser().getAvatarUrl(), avatarView.getAvatarView());
        avatarView.setRoleView(model.getUser().getRoleType());
        nameText.setText(model.getUser().getNickname());
        showWorks(model.getWorks());
        updateFollowButton();
    }

    private void showWorks(List<WorkBrief> works) {
        // works must be non-null, since size() is called on it directly.
        if (works.size() == 0) {
            tipsText.setVisibility(VISIBLE);
            worksLayout.setVisibility(GONE);
        }


        // The thresholds add one item each. item2 and item3 are reset to GONE first so a reused
        // row bound to fewer works shows nothing stale. For example, 2 works show item1 and item2
        // and leave item3 hidden.
        if (works.size() > 0) {
            tipsText.setVisibility(GONE);
            worksLayout.setVisibility(VISIBLE);
            item1.setVisibility(VISIBLE);
            item2.setVisibility(GONE);
            item3.setVisibility(GONE);
            item1.setModel(toWorkModel(works.get(0)));
        }
        if (works.size() > 1) {
            item2.setVisibility(VISIBLE);
            item3.setVisibility(GONE);
            item2.setModel(toWorkModel(works.get(1)));
        }
        // Works past the third are never shown.
        if (works.size() > 2) {
            item3.setVisibility(VISIBLE);
            item3.setModel(toWorkModel(works.get(2)));
        }
    }

    /**
     * Copies six WorkBrief fields into the WorkModel shape that WorkItemView binds.
     */
    private WorkModel toWorkModel(WorkBrief brief) {
        return new WorkModel(brief.getWorkId(),
                brief.getPngUrl(),
                brief.getDescription(),
                brief.getPraised(),
                brief.getPraiseNum(),
                brief.getCreateTime());
    }

    private void updateFollowButton() {
        // The mutual case is checked first because a mutual user also passes isFollow alone.
        if (model.getUser().isFollow() && model.getUser().isFans()) {
            Drawable drawable = getResources().getDrawable(R.drawable.friend);
            // setCompoundDrawables uses the drawable's bounds, so they are set to its minimum
            // size; the icon goes in the top slot above the label.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            followText.setCompoundDrawables(null, drawable, null, null);
            followText.setText(R.string.fansandfollow);
        } else if (model.getUser().isFollow()) {
            Drawable drawable = getResources().getDrawable(R.drawable.eye_open);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            followText.setCompoundDrawables(null, drawable, null, null);
            followText.setText(R.string.follow);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.eye_close);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            followText.setCompoundDrawables(null, drawable, null, null);
            followText.setText(R.string.unfollow);
        }
    }

    /**
     * Only flips the local follow flag; the network request itself is sent from onClick.
     */
    private void toggleFollow() {
        if (model.getUser().isFollow()) {
            model.getUser().setIsFollow(0);
        } else {
            model.getUser().setIsFollow(1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.avatar) {
            Intent intent = new Intent(getContext(), ProfileActivity.class);
            intent.putExtra("profile_user_id", model.getUser().getUid());
            getContext().startActivity(intent);
        } else if (v.getId() == R.id.follow) {

            // A tap during a pending request is ignored, so at most one follow request per row is
            // in flight.
            if (followPending) {
                return;
            }
            followPending = true;
            // A fresh BaseApi is made for each tap; the branch picks unfollow or follow from the
            // state before the request.
            BaseApi api = new BaseApi();
            if (model.getUser().isFollow()) {
                api.unfollowUser(model.getUser().getUid(), FriendCallback.create(this));
            } else {
                api.followUser(model.getUser().getUid(), FriendCallback.create(this));
            }

        }
    }

    /**
     * Static and holding only a WeakReference, so the request does not keep the row alive; a
     * collected row simply drops the reply.
     */
    public static final class FriendCallback extends ResponseHandler<BaseResponse2> {

        private WeakReference<FindFriendItemView> viewRef;

        public static FriendCallback create(FindFriendItemView view) {
            WeakReference<FindFriendItemView> viewRef = new WeakReference<FindFriendItemView>(view);
            return new FriendCallback(viewRef);
        }

        public FriendCallback(WeakReference<FindFriendItemView> viewRef) {
            this.viewRef = viewRef;
        }

        @Override
        protected void deliverResult(BaseResponse2 response) {
            FindFriendItemView view = viewRef.get();
            if (view != null) {
                view.followPending = false;
                view.toggleFollow();
                view.updateFollowButton();
            }
        }

        @Override
        protected void deliverError(ApiError error) {
            FindFriendItemView view = viewRef.get();
            if(view != null) {
                view.followPending = false;
                // Besides unblocking taps, a failure shows the ApiError message and leaves the
                // button as it was.
                ToastUtils.showToast(view.getContext(), error.getMessage());
            }
        }
    }

    public void updateDistance() {
        String distance;
        // Up to 1000 the raw value gets an "m" suffix, so 850 gives "850m" and 1000 gives "1000m".
        // Above that it is divided by 1000 and formatted with "#.0", so 1234 gives "1.2km" and
        // 25000 gives "25.0km". The result is then placed into the distance string resource.
        if (model.getDistance() <= 1000) {
            distance = model.getDistance() + "m";
        } else {
            DecimalFormat df = new DecimalFormat("#.0");
            String format = df.format((double) model.getDistance() / 1000);
            distance = format + "km";
        }
        timeText.setText(getResources().getString(R.string.distance, distance));
    }

    public void updateLocation() {
        // Looks up the user's mobile number in the device contacts and shows the name found in the
        // same text view the distance uses.
        String user = ContactUtils.getNameByPhone(getContext(), model.getMobile());
        timeText.setText(user);
    }
}
