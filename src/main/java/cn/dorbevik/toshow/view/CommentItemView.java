/*
 * One row in a comment list. setModel stores a CommentItem and fills the avatar, role badge,
 * nickname, linkified content, relative time and an optional DIY label. Tapping the avatar opens
 * the commenter's profile, tapping the DIY label opens its URL in OrderPayWebViewActivity, and any
 * other tap on the row or content goes to CommentActionListener.onCommentClick. Long presses on
 * the row or content report the stored position, and tapping a link inside the text opens a
 * profile looked up by the linked name.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.comment.CommentItem;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.mainui.OrderPayWebViewActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.util.TimeUtils;

import lib.common.android.base.text.StringUtil;

public class CommentItemView extends LinearLayout implements View.OnClickListener, LinkEnabledTextView.OnTextLinkClickListener, View.OnLongClickListener {

    private AvatarView avatarView;
    private TextView nameView;
    private LinkEnabledTextView contentView;
    private TextView timeView;
    private TextView diyView;

    private CommentItem comment;
    /**
     * Index reported on long press, set by the adapter each time the row is bound.
     */
    private int position;
    /**
     * Created in initViews, so every constructor has a loader ready before setModel can run.
     */
    private ImageLoader imageLoader;

    public interface CommentActionListener {
        void onCommentClick(CommentItem comment);
        void onCommentLongClick(int pos);
    }

    private CommentActionListener listener;

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public CommentItemView(Context context) {
        super(context);
        initViews();
    }

    public CommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommentItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(21)
    public CommentItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Chains to the one-argument constructor, so the views are inflated before the position is
     * stored.
     */
    public CommentItemView(Context context, int position) {
        this(context);
        this.position = position;
    }

    private void bindComment() {
        // The image is loaded into AvatarView's inner image view, and the role badge is set
        // separately.
        imageLoader.loadImage(comment.getAvatarUrl(), avatarView.getAvatarView());
        avatarView.setRoleView(comment.getUserRoleType());
        nameView.setText(comment.getUserNickname());
        setupLinks();
        timeView.setText(TimeUtils.getRelativeTime(comment.getPostTime()));
        // The DIY label appears only for a VIP session with a non-empty DIY URL; the else branch
        // hides it again, so a row bound again to another comment does not keep an earlier label.
        if (SessionState.isVip && !StringUtil.isEmpty(comment.getDiyUrl())) {
            diyView.setVisibility(View.VISIBLE);
        } else {
            diyView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        imageLoader = new ImageLoader(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.item_comments, this, true);
        avatarView = (AvatarView) findViewById(R.id.commenter_avatar);
        avatarView.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.commenter_name);
        contentView = (LinkEnabledTextView) findViewById(R.id.comment);
        timeView = (TextView) findViewById(R.id.comment_time);
        diyView = (TextView) findViewById(R.id.comment_diy);

        setOnClickListener(this);
        setOnLongClickListener(this);
        // The content text registers the same click and long-click handlers as the row, so a tap
        // on the text outside a link behaves like a tap on the row.
        contentView.setOnLongClickListener(this);
        contentView.setOnClickListener(this);
        diyView.setOnClickListener(this);
    }

    private void setupLinks() {
        contentView.setOnTextLinkClickListener(this);
        contentView.setLinkText(comment.getContent());
        // LinkMovementMethod is what makes the clickable spans in the text respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setModel(CommentItem comment) {
        this.comment = comment;
        bindComment();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commenter_avatar:
                Intent intent = new Intent(getContext(), ProfileActivity.class);
                intent.putExtra("profile_user_id", comment.getUserUid());
                getContext().startActivity(intent);
                break;
            case R.id.comment_diy:
                Intent diyIntent = new Intent(getContext(), OrderPayWebViewActivity.class);
                diyIntent.putExtra("webUrl", comment.getDiyUrl());
                getContext().startActivity(diyIntent);
                break;
            // Covers the row itself and the content text, which both register this listener; a
            // CommentActionListener must be set before such a tap.
            default:
                listener.onCommentClick(comment);
                break;
        }
    }

    @Override
    public void onLinkClick(View view, String text) {
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        // Unlike the avatar path, this passes the linked text as a user name under
        // "profile_user_name" rather than a uid.
        intent.putExtra("profile_user_name", text);
        getContext().startActivity(intent);
    }

    @Override
    public boolean onLongClick(View view) {
        listener.onCommentLongClick(position);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
