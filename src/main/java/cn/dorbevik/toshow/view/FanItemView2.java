/*
 * Shows one user in a fans list: avatar, role badge, nickname, and a follow button whose icon and
 * text reflect mutual, one-way or no follow. Tapping the avatar opens the user's profile. Tapping
 * the follow icon sends a follow or unfollow request through a ShareApi created on first use. The
 * followPending flag blocks further taps until FollowCallback answers. The callback holds the view
 * weakly; on success it flips the model's local follow flag and redraws the button, and on error
 * it only clears the pending flag.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.ShareApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.model.profile.UserSummary;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;

import java.lang.ref.WeakReference;

public class FanItemView2 extends LinearLayout implements View.OnClickListener{

    /**
     * Created once in initViews and reused each time a model is bound.
     */
    private ImageLoader imageLoader;

    private AvatarView avatarView;
    private TextView nameText;
    private ImageView followIcon;
    private TextView followText;

    /**
     * Created on the first follow tap by getItemManager and kept for later requests.
     */
    private ShareApi itemManager;

    private UserSummary model;

    /**
     * True from sending a request until its callback runs on a view that is still reachable.
     */
    private boolean followPending;

    public FanItemView2(Context context) {
        super(context);
        initViews();
    }

    public FanItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FanItemView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(21)
    public FanItemView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Every click path and updateFollowButton read the model, so this must be called before the
     * row is tapped.
     */
    public void setModel(UserSummary model) {
        this.model = model;
        bindData();
    }

    private void bindData() {
        imageLoader.loadImage(model.getAvatarUrl(), avatarView.getAvatarView());
        avatarView.setRoleView(model.getRoleType());
        nameText.setText(model.getNickname());
        updateFollowButton();
    }

    private void initViews() {

        imageLoader = new ImageLoader(getContext());

        LayoutInflater.from(getContext()).inflate(R.layout.item_fans, this, true);
        avatarView = (AvatarView)findViewById(R.id.fan_avatar);
        avatarView.setOnClickListener(this);
        nameText = (TextView)findViewById(R.id.fan_name);
        followIcon = (ImageView) findViewById(R.id.follow_icon);
        followIcon.setOnClickListener(this);
        followText = (TextView) findViewById(R.id.follow_text);
    }

    private void updateFollowButton() {
        // The mutual case is tested first because a mutual user also passes isFollowing; for
        // example, following plus fans shows the friend icon, not the open eye.
        if(model.isFollowing() && model.isFans()) {
            followIcon.setImageResource(R.drawable.friend);
            followText.setText(getResources().getString(R.string.fansandfollow));
        } else if(model.isFollowing()) {
            followIcon.setImageResource(R.drawable.eye_open);
            followText.setText(getResources().getString(R.string.followed));
        } else {
            followIcon.setImageResource(R.drawable.eye_close);
            followText.setText(getResources().getString(R.string.unfollow));
        }
    }

    /**
     * Runs only after the server confirms, turning isFollowing true into setIsFollow(0) and false
     * into setIsFollow(1).
     */
    private void switchFollowState() {
        if (model.isFollowing()) {
            model.setIsFollow(0);
        } else {
            model.setIsFollow(1);
        }
    }

    private void openProfile() {
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        intent.putExtra("profile_user_id", model.getUid());
        getContext().startActivity(intent);
    }

    /**
     * The branch uses the state before the request, and the local flag is switched only in the
     * success callback, so taps are ignored until the pending request replies.
     */
    private void toggleFollow() {
        if (followPending) {
            return;
        }
        followPending = true;
        if (model.isFollowing()) {
            getItemManager().unfollowUser(model.getUid(), FollowCallback.create(this));
        } else {
            getItemManager().followUser(model.getUid(), FollowCallback.create(this));
        }
    }

    /**
     * A single ShareApi per row, built lazily so rows that are never tapped create none.
     */
    private ShareApi getItemManager() {
        if (itemManager == null) {
            itemManager = new ShareApi();
        }
        return itemManager;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.fan_avatar:
                openProfile();
                break;
            case R.id.follow_icon:
                toggleFollow();
                break;
        }
    }

    /**
     * Static and holding only a WeakReference, so a pending request does not keep the row alive;
     * if the row has been collected, the reply is dropped.
     */
    private static final class FollowCallback extends ResponseHandler<BaseResponse2>{

        private WeakReference<FanItemView2> viewRef;

        private FollowCallback(WeakReference<FanItemView2> viewRef) {
            this.viewRef = viewRef;
        }

        public static FollowCallback create(FanItemView2 view) {
            WeakReference<FanItemView2> viewRef = new WeakReference<FanItemView2>(view);
            return new FollowCallback(viewRef);
        }

        @Override
        public void deliverResult(BaseResponse2 response) {
            FanItemView2 view = viewRef.get();
            // Success clears the pending flag, then flips the local state before redrawing, so the
            // button shows the new relationship.
            if(view != null) {
                view.followPending = false;
                view.switchFollowState();
                view.updateFollowButton();
            }
        }

        @Override
        public void deliverError(ApiError error) {
            FanItemView2 view = viewRef.get();
            if(view != null) {
                view.followPending = false;
            }
        }
    }
}
