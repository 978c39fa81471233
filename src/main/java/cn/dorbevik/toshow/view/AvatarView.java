/*
 * Round avatar with a small role badge on top, both inflated from view_avatar by every
 * constructor. setRoleView picks the badge image from a role number or hides the badge, and each
 * measure pass sizes the badge to a third of the avatar. getAvatarView exposes the round image so
 * callers can load a picture into it.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.dorbevik.toshow.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AvatarView extends RelativeLayout {
    private CircleImageView avatarView;
    private ImageView roleView;

    public AvatarView(Context context) {
        super(context);
        initView();
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    /**
     * Only usable on API 21 and up, where the four-argument parent constructor exists.
     */
    @TargetApi(21)
    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_avatar, this, true);
        avatarView = (CircleImageView) findViewById(R.id.avatar_iv);
        roleView = (ImageView) findViewById(R.id.avatar_role_iv);
    }

    public ImageView getAvatarView() {
        return avatarView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the avatar's size from the last layout, not the incoming measure specs: a 90×90
        // avatar gives a 30×30 badge, and before the first layout both sizes are 0, so the badge
        // starts at 0×0.
        ViewGroup.LayoutParams layoutParams =roleView.getLayoutParams();
        layoutParams.height = avatarView.getHeight() / 3;
        layoutParams.width = avatarView.getWidth() / 3;
        roleView.setLayoutParams(layoutParams);
        // The badge size is set before calling super, so this pass already measures the badge at
        // its new size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setBorderColor(int color) {
        avatarView.setBorderColor(color);
    }

    public void setRoleView(int role) {
        if (role == 1) {
            roleView.setVisibility(VISIBLE);
            roleView.setImageResource(R.drawable.avatar_m);
        } else if (role == 2) {
            roleView.setVisibility(VISIBLE);
            roleView.setImageResource(R.drawable.avatar_v);
        } else {
            roleView.setVisibility(GONE);
        }
    }
}
