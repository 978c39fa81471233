/*
 * Search result row for a user, with a follow toggle. setModel binds the avatar, role badge,
 * nickname and description, plus a follow button whose icon and label come from the item's follow
 * flag, where 0 means not followed. Tapping the button sends the opposite action through UserApi,
 * and when the server reports success FollowCallback writes the new flag into the model and
 * redraws the button. Tapping anywhere else opens ProfileActivity for the user.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.ShareApi;
import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.workgroup.WorkItem;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.util.ToastUtils;

import java.lang.ref.WeakReference;

public class SearchUserItemView extends RelativeLayout implements View.OnClickListener {

    private AvatarView avatarView;
    private TextView nicknameView;
    private TextView descView;
    private TextView followButton;

    /**
     * Shared with FollowCallback, which changes its follow flag after a successful request.
     */
    private WorkItem model;
    private ImageLoader imageLoader;

    public SearchUserItemView(Context context) {
        super(context);
        initViews();
    }

    public SearchUserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void bindData() {
        imageLoader.loadImage(model.getHeadPicUrl(), avatarView.getAvatarView());
        avatarView.setRoleView(model.getRoleType());
        nicknameView.setText(model.getNickname());
        descView.setText(model.getDescription());
        // Only 0 counts as not followed; any other value is drawn as followed.
        if (model.getFollow() == 0) {
            Drawable nav_down = getResources().getDrawable(R.drawable.eye_close);
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its minimum size first.
            nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
            followButton.setCompoundDrawables(null, nav_down, null, null);
            followButton.setText(R.string.unfollow);
        } else {
            Drawable nav_down = getResources().getDrawable(R.drawable.eye_open);
            nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
            followButton.setCompoundDrawables(null, nav_down, null, null);
            followButton.setText(R.string.followed);
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_search_user, this, true);
        avatarView = (AvatarView) findViewById(R.id.icon_iv);
        nicknameView = (TextView) findViewById(R.id.nickname_tv);
        descView = (TextView) findViewById(R.id.desc_tv);
        followButton = (TextView) findViewById(R.id.follow_tv);
        followButton.setOnClickListener(this);
        // The whole row is a click target too; onClick tells it from the follow button by view id.
        setOnClickListener(this);
        imageLoader = new ImageLoader(getContext());
    }

    public void setModel(WorkItem model) {
        this.model = model;
        bindData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.follow_tv:
                // Toggle the follow state of this user
                UserApi api = new UserApi();
                int action;
                if (model.getFollow() == 0) {
                    // The action is the inverse of the flag: 0 sends 1 to follow, and any other
                    // value sends 0 to unfollow. The model is not touched here; only the callback
                    // changes it, after success.
                    action = 1;
                } else {
                    action = 0;
                }
                // The callback receives the action, so it knows which state to apply when the
                // response arrives.
                api.sendFollow(model.getUserId(), action, FollowCallback.create(action, this));
                break;
            // Any click other than on the follow button, which here means the row itself, opens
            // the user's profile by id.
            default:
                Intent intent = new Intent(getContext(), ProfileActivity.class);
                intent.putExtra("profile_user_id", model.getUserId());
                getContext().startActivity(intent);
                break;
        }

    }

    // Holds the view weakly so a late response does not keep it alive
    public static final class FollowCallback extends ResponseHandler<BaseResponse2> {

        /**
         * The action that was sent, 0 or 1, which picks the state to apply on success.
         */
        private int followAction;
        private WeakReference<SearchUserItemView> viewRef;

        public FollowCallback(int followAction, WeakReference<SearchUserItemView> viewRef) {
            this.followAction = followAction;
            this.viewRef = viewRef;
        }

        public static FollowCallback create(int followAction, SearchUserItemView view) {
            // Wraps the view here, so callers pass the view itself and only the callback holds the
            // weak reference.
            WeakReference weakReference = new WeakReference<>(view);
            return new FollowCallback(followAction, weakReference);
        }

        @Override
        protected void deliverResult(BaseResponse2 response) {
            SearchUserItemView view = viewRef.get();
            // If the view has been collected, the response is dropped without touching any model.
            if (view == null) return;
            // A status above 0 counts as success; otherwise the UI is left unchanged with no
            // message. Note the view may have been rebound to another model meanwhile, and that
            // model gets updated.
            if (followAction == 0 && response.getStatus() > 0) {
                view.model.setFollow(0);
                Drawable nav_down = view.getResources().getDrawable(R.drawable.eye_close);
                nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
                view.followButton.setCompoundDrawables(null, nav_down, null, null);
                view.followButton.setText(R.string.unfollow);
            } else if(followAction == 1 && response.getStatus() > 0) {
                // For example, a flag of 0 sends action 1, and a response status of 1 sets the
                // flag to 1 and swaps in the open-eye icon.
                view.model.setFollow(1);
                Drawable nav_down = view.getResources().getDrawable(R.drawable.eye_open);
                nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
                view.followButton.setCompoundDrawables(null, nav_down, null, null);
                view.followButton.setText(R.string.follow);
            }
        }

        @Override
        protected void deliverError(ApiError error) {
            SearchUserItemView view = viewRef.get();
            if (view == null) return;
            // An error shows the API message as a toast and leaves the model and button unchanged,
            // so the user can tap again.
            ToastUtils.showToast(view.getContext(), error.getMessage());
        }
    }
}
