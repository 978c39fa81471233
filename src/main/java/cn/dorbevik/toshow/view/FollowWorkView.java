/*
 * Renders the card for a feed that posts a work. Type 1 shows a plain work, and any other type
 * adds a quoted topic title that opens the topic collection. setModel stores the FeedItem in the
 * base class, and showUserInfo then fills the views that getContentView created, so getContentView
 * must run first. onContentClick opens the work detail for this one work, a tap on the work block
 * goes to onSpaceClick, and the operate bar calls back for comment and repost.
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
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.RepostWorkActivity;
import cn.dorbevik.toshow.mainui.TopicCollActivity;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;
import cn.dorbevik.toshow.share.FeedSharePopup;

import java.util.ArrayList;

/**
 * Feed card for a user creating a work (type 1) or joining a topic with a work (type 5); setModel
 * must run before any click handler, since every handler reads model.
 */
public class FollowWorkView extends FollowBaseView
    implements WorkOperateView.OperateListener, View.OnClickListener, LinkEnabledTextView.OnTextLinkClickListener {


    private TextView typeLabel;
    private LinkEnabledTextView descriptionView;
    private TextView topicTitleView;
    private SquaredImageView workImageView;
    private CommentsItemNoIconView commentsView;
    private WorkOperateView operateView;
    private TextView deleteView;
    private ImageView lockIcon;

    /**
     * onComment dereferences this, so setListener must run before the comment action is used.
     */
    private CommentsItemNoIconView.CommentActionListener commentListener;

    public FollowWorkView(Context context, int type) {
        super(context, type);
    }

    private void showUserInfo() {
        // the delete entry is only offered on the user's own feeds in modes 1 and 2
        if ((mode == MODE_USER || mode == MODE_DATE) && isSelf()) {
            deleteView.setVisibility(VISIBLE);
        } else {
            deleteView.setVisibility(GONE);
        }
        // The lock icon needs all three conditions: MODE_DATE, the viewer's own feed, and a hidden
        // item. MODE_USER can show delete but never the lock.
        if (mode == MODE_DATE && isSelf() && model.isHidden()) {
            lockIcon.setVisibility(VISIBLE);
        } else {
            lockIcon.setVisibility(GONE);
        }
        // Type 1 picks the create-work label; every other type gets the join-topic label.
        typeLabel.setText(model.getType() == 1 ? R.string.follow_create_work : R.string.follow_join_topic);
        if (TextUtils.isEmpty(model.getText())) {
            descriptionView.setVisibility(GONE);
        } else {
            descriptionView.setVisibility(VISIBLE);
            descriptionView.setLinkText(model.getText());
        }
        // Type 1 hides the topic title. Other types show it wrapped in curly quotes, so a title
        // Spring becomes “Spring”.
        topicTitleView.setVisibility(model.getType() == 1 ? GONE : VISIBLE);
        topicTitleView.setText("“" + model.getAction().getTopicTitle() + "”");
        imageLoader.loadImage(model.getAction().getCoverUrl(), workImageView);
        operateView.setModel(model);
        commentsView.setModel(model);
    }

    @Override
    public void onComment() {
        commentListener.onReply(model.getFeedId(), null);
    }

    @Override
    public void onRepost() {
        // The repost text is empty, and the author's nickname fills both name slots, because this
        // feed is itself the original post.
        RepostWorkActivity.startRepost(getContext(),model.getFeedId(), "", model.getUser().getNickname(), model.getUser().getNickname(), model.getText(),model.getAction().getCoverUrl());
    }

    @Override
    void onContentClick() {
        // A one-item list with start index 0 opens the detail directly at this work.
        final ArrayList<Integer> works = new ArrayList<>(1);
        works.add(model.getAction().getWorkId());
        WorkDetailActivity.start(getContext(), works, 0);
    }


    @Override
    public void showMoreMenu() {
        // Topic id 0 and a true flag, matching the work repost card.
        FeedSharePopup.start(getContext(),model.getFeedId(),model.getUser().getUid(),model.getAction().getWorkId(),0,true);
    }

    @Override
    View getContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_work_follow, this,false);
        // The work block forwards to onSpaceClick in the base class, not to onClick in this class.
        view.findViewById(R.id.work_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSpaceClick();
            }
        });
        typeLabel = view.findViewById(R.id.worktype);
        deleteView = view.findViewById(R.id.delete);
        deleteView.setOnClickListener(this);
        ImageView moreIcon = view.findViewById(R.id.moments_more);
        if (mode == MODE_DATE) {
            moreIcon.setVisibility(View.VISIBLE);
            moreIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMoreMenu();
                }
            });
        } else if (mode == MODE_USER) {
            moreIcon.setVisibility(GONE);
        } else if (mode == MODE_COMMENT) {
            moreIcon.setVisibility(GONE);
            hideDate();
        }
        topicTitleView = view.findViewById(R.id.topictitle);
        // Only the topic title and the delete entry are routed to onClick.
        topicTitleView.setOnClickListener(this);
        descriptionView = view.findViewById(R.id.description);
        descriptionView.setOnTextLinkClickListener(this);
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        workImageView = view.findViewById(R.id.work_img);
        operateView = view.findViewById(R.id.operate);
        operateView.setListener(this);
        commentsView = view.findViewById(R.id.comments);
        lockIcon = view.findViewById(R.id.lock);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.topictitle) {
            TopicCollActivity.start(getContext(), model.getAction().getTopicId());
        } else if (view.getId() == R.id.delete) {
            // Type 1 gets the work-specific delete prompt; every other type uses the generic
            // moment prompt.
            confirmDelete(model.getType() == 1 ? R.string.delete_moment_work : R.string.delete_moment);
        }
    }



    public void setListener(CommentsItemNoIconView.CommentActionListener listener) {
        // commentsView must already exist, so getContentView has to run before this.
        this.commentListener = listener;
        commentsView.setListener(listener);
    }

    @Override
    public void setModel(FeedItem model) {
        // The model is stored first, because showUserInfo reads it.
        super.setModel(model);
        showUserInfo();
    }

    public FollowWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLinkClick(View clickedView, String text) {
        // The clicked link text goes to ProfileActivity as a user name under "profile_user_name".
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        intent.putExtra("profile_user_name", text);
        getContext().startActivity(intent);
    }

    public FollowWorkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FollowWorkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
