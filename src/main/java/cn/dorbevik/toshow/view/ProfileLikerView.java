/*
 * Displays a user from a profile UserModel as an avatar with role badge and nickname, reusing the
 * R.layout.item_likes layout. setModel stores the model and binds it immediately, and the avatar
 * is registered with this view's click handler.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.model.profile.UserModel;

/**
 * 展示喜欢该作品的用户视图。
 */
public class ProfileLikerView extends LinearLayout implements View.OnClickListener {

    private AvatarView avatarView;
    private TextView nameView;

    private UserModel liker;
    private ImageLoader imageLoader;

    public ProfileLikerView(Context context) {
        super(context);
        initViews();
    }

    public ProfileLikerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ProfileLikerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public ProfileLikerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void bindData() {
        String avatarUrl=liker.getAvatarUrl();
        // The image is loaded into the inner image view of the AvatarView, while the role type
        // sets its badge.
        imageLoader.loadImage(avatarUrl, avatarView.getAvatarView());
        avatarView.setRoleView(liker.getRoleType());
        nameView.setText(liker.getNickname());
    }

    private void initViews() {
        imageLoader = new ImageLoader(getContext());
        // attachToRoot true adds the inflated root as a child here, so the lookups below find its
        // views.
        LayoutInflater.from(getContext())
                .inflate(R.layout.item_likes, this, true);
        avatarView = (AvatarView) findViewById(R.id.liker_avatar);
        avatarView.setOnClickListener(this);
        nameView= (TextView) findViewById(R.id.liker_name);

    }


    public void setModel(UserModel liker) {
        // bindData reads liker right away, so the model passed in is expected to be non-null.
        this.liker = liker;
        bindData();
    }

    @Override
    public void onClick(View v) {

    }

}
