/*
 * Shows one row of a blocked-users list: a UserProfile's avatar and nickname. Tapping the avatar
 * opens that user's profile. Tapping the remove label asks the server, through AccountRequest, to
 * take the user off the blacklist. The reply goes to a RemoveCallback that holds the row only
 * weakly. On success it shows the server's message and passes the user's uid to the
 * RemoveListener, so the owner can drop the row. On failure it only shows the error message.
 * setModel must come before any click, and setRemoveListener before a successful removal.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.AccountRequest;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.api.user.UserProfile;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.util.ToastUtils;

import java.lang.ref.WeakReference;

public class BlockItemView extends LinearLayout implements View.OnClickListener {
    private ImageView avatarView;
    private TextView nameView;
    private TextView removeView;

    private UserProfile model;
    private ImageLoader imageLoader;
    private RemoveListener removeListener;

    public BlockItemView(Context context) {
        super(context);
        initViews();
    }

    public BlockItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BlockItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BlockItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void bindData() {
        imageLoader.loadImage(model.getAvatarUrl(), avatarView);
        nameView.setText(model.getNickname());
    }

    private void initViews() {
        imageLoader = new ImageLoader(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.item_blocks, this, true);
        avatarView = (ImageView) findViewById(R.id.block_avatar);
        avatarView.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.block_name);
        removeView = (TextView) findViewById(R.id.remove);
        removeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the avatar and the remove label get this listener in initViews, so any id other
        // than the avatar means the remove label.
        if (v.getId() == R.id.block_avatar) {
            openProfile();
        } else {
            removeBlock();
        }
    }

    public void setModel(UserProfile model) {
        this.model = model;
        bindData();
    }

    private void openProfile() {
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        intent.putExtra("profile_user_id", model.getUid());
        getContext().startActivity(intent);
    }

    private void removeBlock() {
        // The pending request does not keep the row alive: if the row has been collected when the
        // reply arrives, the toast and the notification are skipped.
        new AccountRequest().removeFromBlacklist(model.getUid(), new RemoveCallback(this));
    }

    private void showToast(String message) {
        ToastUtils.showToast(getContext(), message);
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    private void notifyRemove(){
        removeListener.onRemove(model.getUid());
    }

    public interface RemoveListener {
        void onRemove(int uid);
    }

    /**
     * Static nested class, so it holds no implicit reference to the row; the WeakReference is its
     * only link back.
     */
    private static class RemoveCallback extends ResponseHandler<BaseResponse2> {
        private WeakReference<BlockItemView> viewRef;

        public RemoveCallback(BlockItemView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void deliverResult(BaseResponse2 response) {
            BlockItemView view = viewRef.get();
            if (view != null) {
                view.showToast(response.getMessage());
                // The listener receives the uid of the model bound when the reply arrives, not
                // when the request was sent; the two differ if the row was rebound in between.
                view.notifyRemove();
            }
        }

        @Override
        public void deliverError(ApiError error) {
            BlockItemView view = viewRef.get();
            if (view != null) {
                view.showToast(error.getErrorMessage());
            }
        }
    }
}
