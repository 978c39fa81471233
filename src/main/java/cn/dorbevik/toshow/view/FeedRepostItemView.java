/*
 * Shows a repost entry in a feed, built on FollowBaseView. getContentView inflates the body: a
 * repost label, an optional caption whose user links open profiles, a delete text, a more button,
 * an operate bar and a comments block. The base class's mode decides whether delete and more
 * appear and whether the date is hidden. setModel passes the item to the base and then fills these
 * views. Repost and more only show toasts; comment asks the listener to reply to the feed, and a
 * content tap opens the feed detail. setModel and setListener use views assigned in
 * getContentView, so they depend on it having run.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.mainui.FeedDetailActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;
import cn.dorbevik.toshow.util.ToastUtils;

/**
 * 转发feedView
 */
public class FeedRepostItemView extends FollowBaseView implements WorkOperateView.OperateListener, View.OnClickListener
        , LinkEnabledTextView.OnTextLinkClickListener {

    /**
     * Kept so onComment can reach the listener; the same listener is also handed to the comments
     * block.
     */
    private CommentsItemNoIconView.CommentActionListener commentListener;

    private TextView worktypeText;
    private TextView deleteText;
    private LinkEnabledTextView repostDesc;
    private CommentsItemNoIconView comments;
    private WorkOperateView operate;

    public FeedRepostItemView(Context context, int mode) {
        super(context, mode);
    }

    public FeedRepostItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedRepostItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FeedRepostItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void showUserInfo() {

        // Delete appears only for the current user's own feed, and only in date or user mode; in
        // comment mode it is always hidden.
        if ((mode == MODE_DATE || mode == MODE_USER) && isSelf()) {
            deleteText.setVisibility(VISIBLE);
        } else {
            deleteText.setVisibility(GONE);
        }

        // TextUtils.isEmpty treats null and "" alike, so a repost with no caption hides the
        // caption view in both cases.
        if (TextUtils.isEmpty(model.getText())) {
            repostDesc.setVisibility(GONE);
        } else {
            repostDesc.setVisibility(VISIBLE);
            repostDesc.setLinkText(model.getText());
        }

        worktypeText.setText(R.string.follow_repost);
        operate.setModel(model);
        comments.setModel(model);
    }

    @Override
    public void onComment() {
        // Replies to the feed itself through the listener from setListener, which must have been
        // called first.
        commentListener.onReply(model.getFeedId(), null);
    }

    @Override
    public void onRepost() {
        // The toast text joins two string resources with no separator between them.
        ToastUtils.showToast(getContext(),
                getResources().getString(R.string.delete_feed) + getResources().getString(R.string.not_repost));
    }

    @Override
    void onContentClick() {
        FeedDetailActivity.start(getContext(), model.getFeedId());
    }

    @Override
    public void showMoreMenu() {
        ToastUtils.showToast(getContext(),
                getResources().getString(R.string.delete_feed) + getResources().getString(R.string.not_share));
    }

    @Override
    View getContentView() {

        // Inflated with this as parent only to get layout params, and not attached, because the
        // view is returned for the base class to place.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_delete_follow, this, false);

        worktypeText = (TextView) view.findViewById(R.id.worktype);
        repostDesc = (LinkEnabledTextView) view.findViewById(R.id.repost_desc);
        repostDesc.setOnTextLinkClickListener(this);
        repostDesc.setMovementMethod(LinkMovementMethod.getInstance());
        deleteText = (TextView) view.findViewById(R.id.delete);
        deleteText.setOnClickListener(this);
        ImageView moreButton = (ImageView) view.findViewById(R.id.moments_more);
        // Only date mode shows the more button; user and comment modes hide it, and any other mode
        // leaves the layout's default.
        if (mode == MODE_DATE) {
            moreButton.setVisibility(VISIBLE);
            moreButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu();
                }
            });
        } else if (mode == MODE_USER) {
            moreButton.setVisibility(GONE);
        } else if (mode == MODE_COMMENT) {
            moreButton.setVisibility(GONE);
            // Comment mode also hides the date through the base class.
            hideDate();
        }

        comments = (CommentsItemNoIconView) view.findViewById(R.id.comments);
        operate = (WorkOperateView) view.findViewById(R.id.operate);
        operate.setListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.delete) {
            confirmDelete(R.string.delete_moment);
        }
    }

    /**
     * comments must already exist, so this works only after getContentView has run.
     */
    public void setListener(CommentsItemNoIconView.CommentActionListener commentListener) {
        comments.setListener(commentListener);
        this.commentListener = commentListener;
    }

    @Override
    public void setModel(FeedItem model) {
        // The base call comes first so the model field is set before showUserInfo reads it.
        super.setModel(model);
        showUserInfo();
    }

    @Override
    public void onLinkClick(View view, String idName) {
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        intent.putExtra(
                "profile_user_name",
                idName
        );
        getContext().startActivity(intent);
    }
}
