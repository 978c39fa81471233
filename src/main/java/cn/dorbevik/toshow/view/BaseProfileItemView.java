/*
 * Abstract base for profile-list rows that show a ChatMessage: subclasses build views in
 * setupViews, fill them in bindModel and show counts through setCounts. setModel stores the
 * message and immediately calls bindModel, so a subclass that reads headIcon while binding sees it
 * only if setHeadIcon was called first.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.dorbevik.toshow.notify.ChatMessage;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.mainui.ProfileActivity;

public abstract class BaseProfileItemView extends LinearLayout {

    String headIcon;
    ChatMessage model;

    ImageLoader imageLoader;

    public BaseProfileItemView(Context context) {
        super(context);
        imageLoader = new ImageLoader(getContext());
    }

    public BaseProfileItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseProfileItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setupViews();

    abstract void bindModel();

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public void setModel(ChatMessage model) {
        this.model = model;
        bindModel();
    }

    public abstract void setCounts(long currentTimeStamp, long friendReadTimeStamp);

    void openProfile() {
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        // The sender id goes under the "profile_user_id" extra, the same key the comment and
        // search-user rows use to open a profile.
        intent.putExtra("profile_user_id", model.getSenderId());
        getContext().startActivity(intent);
    }
}
