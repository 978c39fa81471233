/*
 * Displays one user who liked a work as an avatar with role badge and nickname, inflated from
 * R.layout.item_likes into this layout. setModel stores the FollowUser and binds it immediately,
 * and tapping the avatar opens ProfileActivity for that user's uid.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.comment.FollowUser;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.mainui.ProfileActivity;

/**
 * 展示喜欢该作品的用户视图。
 */
public class LikerView extends LinearLayout implements View.OnClickListener {

    private AvatarView avatarView;
    private TextView nameView;

    private FollowUser liker;
    private ImageLoader imageLoader;

    public LikerView(Context context) {
        super(context);
        initViews();
    }

    public LikerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LikerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public LikerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void bindData() {
        String avatarUrl=liker.getAvatarUrl();
        // The avatar image goes through the ImageLoader created in initViews, and the role type
        // drives the badge on the same AvatarView.
        imageLoader.loadImage(avatarUrl, avatarView.getAvatarView());
        avatarView.setRoleView(liker.getRoleType());
        nameView.setText(liker.getNickname());
    }

    private void initViews() {
        imageLoader = new ImageLoader(getContext());
        // Inflating with attachToRoot true adds the layout's root as a child of this view, so the
        // findViewById calls below search it.
        LayoutInflater.from(getContext())
                .inflate(R.layout.item_likes, this, true);
        avatarView = (AvatarView) findViewById(R.id.liker_avatar);
        // Only the avatar gets a listener; the nickname is not clickable here.
        avatarView.setOnClickListener(this);
        nameView= (TextView) findViewById(R.id.liker_name);

    }


    private void openProfile() {
        Intent intent =new Intent(getContext(), ProfileActivity.class);
        // ProfileActivity receives the user id under the key profile_user_id; the value comes from
        // the model given to setModel, so setModel must have run before any click.
        intent.putExtra("profile_user_id", liker.getUid());
        getContext().startActivity(intent);
    }



    public void setModel(FollowUser liker) {
        this.liker = liker;
        bindData();
    }

    @Override
    public void onClick(View v) {
        openProfile();
    }

}
