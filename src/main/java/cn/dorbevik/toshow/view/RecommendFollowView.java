/*
 * Shows one row of a recommended-accounts list: a ProfileFlags account's avatar with its role
 * badge, nickname, description, and a selected or unselected mark. The row holds no listeners.
 * Everything it shows comes from the model passed to setModel, and each call rebinds every field,
 * so a reused row shows nothing from its previous account.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.profileresult.ProfileFlags;
import cn.dorbevik.toshow.image.ImageLoader;

public class RecommendFollowView extends LinearLayout {

    private AvatarView avatarView;
    private TextView nameView;
    private TextView descView;
    private ImageView selectIcon;

    private ProfileFlags model;

    private ImageLoader imageLoader;

    public RecommendFollowView(Context context) {
        super(context);
        initViews();
    }

    public RecommendFollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecommendFollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void bindData() {
        imageLoader.loadImage(model.getAvatarUrl(), avatarView.getAvatarView());
        // The image goes into AvatarView's inner image view, while the role type is handed to
        // AvatarView separately.
        avatarView.setRoleView(model.getRoleType());
        nameView.setText(model.getNickname());
        // An empty description clears the existing text, so a recycled row does not keep the
        // previous account's description.
        if (!TextUtils.isEmpty(model.getDescription())) {
            descView.setText(model.getDescription());
        } else {
            descView.setText("");
        }
        // The model's isShown flag picks between the selected and unselected drawables; the mark
        // changes only when setModel is called again.
        if (model.isShown()) {
            selectIcon.setImageResource(R.drawable.selected_state);
        } else {
            selectIcon.setImageResource(R.drawable.not_selected);
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_recofollow, this, true);
        avatarView = (AvatarView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.nickname);
        descView = (TextView) findViewById(R.id.desc);
        selectIcon = (ImageView) findViewById(R.id.select);
        imageLoader = new ImageLoader(getContext());
    }

    public void setModel(ProfileFlags model) {
        this.model = model;
        bindData();
    }
}
