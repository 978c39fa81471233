/*
 * Row that shows a user's avatar, role badge and nickname, with the follow area hidden. It binds
 * either a UserSummary directly or a UserModel copied into a new UserSummary, so both paths draw
 * through the same bindFan step.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.model.profile.UserModel;
import cn.dorbevik.toshow.model.profile.UserSummary;

public class FanItemView extends LinearLayout {

    private AvatarView avatarView;
    private TextView nameView;
    private LinearLayout followLayout;

    private UserSummary fanModel;

    private ImageLoader imageLoader;

    public FanItemView(Context context) {
        super(context);
        initViews();
    }

    public FanItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FanItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FanItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void bindFan() {
        // Uses the single loader made in initViews and loads into AvatarView's inner image view.
        imageLoader.loadImage(fanModel.getAvatarUrl(), avatarView.getAvatarView());
        avatarView.setRoleView(fanModel.getRoleType());
        nameView.setText(fanModel.getNickname());
    }

    private void initViews() {
        imageLoader = new ImageLoader(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.item_fans, this, true);
        avatarView = (AvatarView) findViewById(R.id.fan_avatar);
        nameView = (TextView) findViewById(R.id.fan_name);
        followLayout = (LinearLayout) findViewById(R.id.follow_ll);
        // Hidden at inflation and never shown again by this class, so the row only displays data.
        followLayout.setVisibility(GONE);
    }

    public void setModel(UserSummary model) {
        this.fanModel = model;
        bindFan();
    }

    /**
     * Copies head picture, uid, nickname and role type into a fresh UserSummary, replacing any
     * earlier model instead of changing it; summary fields not copied here keep their defaults.
     */
    public void setModel(UserModel model) {
        fanModel = new UserSummary();
        fanModel.setHeadPic(model.getHeadPic());
        fanModel.setUid(model.getUid());
        fanModel.setNickname(model.getNickname());
        fanModel.setRoleType(model.getRoleType());
        bindFan();
    }
}
