/*
 * Renders a feed card for a user reposting a topic. setModel stores the FeedItem through the base
 * class, and showUserInfo then fills the views that getContentView created: the reposter's text
 * comes from the item, while the topic, its works and the original text come from its sub feed.
 * getContentView must have run before setModel or setListener, because both use the view fields it
 * assigns. Taps on the works strip or the description open the topic collection, and mentions in
 * the repost text open a profile. The operate bar's comment and repost callbacks go to the comment
 * listener and the repost screen.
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
import cn.dorbevik.toshow.feed.Topic;
import cn.dorbevik.toshow.mainui.FeedDetailActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.RepostTopicActivity;
import cn.dorbevik.toshow.mainui.TopicCollActivity;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;
import cn.dorbevik.toshow.model.follow.feed.TopicModel;
import cn.dorbevik.toshow.share.FeedSharePopup;

import java.util.ArrayList;

public class FollowRepostTopicView extends FollowBaseView
    implements WorkOperateView.OperateListener, View.OnClickListener, LinkEnabledTextView.OnTextLinkClickListener {


    private TextView typeLabel;
    private LinkEnabledTextView repostDescView;
    private TopicItemView topicView;
    private TopicWorksView worksView;
    private TextView descriptionView;
    private WorkOperateView operateView;
    private CommentsItemNoIconView commentsView;
    private TextView deleteView;

    /**
     * Set through setListener; onComment dereferences it, so it must be set before the operate
     * bar's comment action fires.
     */
    private CommentsItemNoIconView.CommentActionListener commentListener;

    public FollowRepostTopicView(Context context, int type) {
        super(context, type);
    }


    // builds the topic shown for the reposted feed
    private Topic getReworkCollectionModel() {
        // Every value but the timestamp comes from the sub feed: work id, title, cover, work count
        // and topic id from its action, and the author from its user. The timestamp is the outer
        // repost's.
        TopicModel action = model.getSubFeed().getAction();
        return new Topic(action.getWorkId(),
                action.getTopicTitle(),
                action.getPngUrl(),
                action.getTopicWorkCount(),
                action.getTopicId(),
                model.getTimestamp(),
                model.getSubFeed().getUser());
    }

    private void showUserInfo() {
        // The delete entry shows only when the mode is MODE_USER or MODE_DATE and isSelf() holds;
        // in every other case it is gone.
        if ((mode == MODE_USER || mode == MODE_DATE) && isSelf()) {
            deleteView.setVisibility(VISIBLE);
        } else {
            deleteView.setVisibility(GONE);
        }

        typeLabel.setText(getResources().getString(R.string.follow_repost_topic));
        // TextUtils.isEmpty treats null and "" alike, so a repost with no comment of its own hides
        // the row.
        if (TextUtils.isEmpty(model.getText())) {
            repostDescView.setVisibility(GONE);
        } else {
            repostDescView.setVisibility(VISIBLE);
            repostDescView.setLinkText(model.getText());
        }
        // Each bind builds a new Topic from the current sub feed.
        topicView.setModel(getReworkCollectionModel());
        if (TextUtils.isEmpty(model.getSubFeed().getText())) {
            descriptionView.setVisibility(GONE);
        } else {
            descriptionView.setVisibility(VISIBLE);
            descriptionView.setText(model.getSubFeed().getText());
        }
        // onRepost later casts this same works list to ArrayList for the repost screen.
        worksView.setModel(model.getSubFeed().getAction().getTopicWorks());
        operateView.setModel(model);
        commentsView.setModel(model);
    }


    @Override
    public void onComment() {
        // Replies target the repost's own feed id, with null as the second argument.
        commentListener.onReply(model.getFeedId(), null);

    }

    @Override
    public void onRepost() {
        // The reposter's comment and the original sub feed text are passed separately, with a
        // rebuilt Topic. The raw cast requires getTopicWorks to return an ArrayList; any other
        // List type would throw ClassCastException.
        RepostTopicActivity.start(getContext(),
                model.getFeedId(),
                model.getUser().getNickname(),
                model.getText(),
                model.getSubFeed().getText(),
                getReworkCollectionModel(),
                (ArrayList) model.getSubFeed().getAction().getTopicWorks());
    }

    @Override
    void onContentClick() {
        // Opens the repost's own feed id, not the sub feed's.
        FeedDetailActivity.start(getContext(), model.getFeedId());
    }

    @Override
    public void showMoreMenu() {
        // The work id and the topic id both come from the sub feed's action.
        FeedSharePopup.start(getContext(),model.getFeedId(),model.getUser().getUid(),model.getSubFeed().getAction().getWorkId(),model.getSubFeed().getAction().getTopicId(),false);
    }

    @Override
    View getContentView() {
        // attachToRoot is false and the view is returned, so the caller of getContentView decides
        // where it is added.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_reposttopic_follow,this,false);
        typeLabel = view.findViewById(R.id.worktype);
        deleteView = view.findViewById(R.id.delete);
        deleteView.setOnClickListener(this);

        ImageView moreIcon = view.findViewById(R.id.moments_more);
        // The more icon gets a click handler only in MODE_DATE. MODE_COMMENT also hides the date,
        // and any other mode leaves the icon as the layout defines it.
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

        repostDescView = view.findViewById(R.id.repost_desc);
        repostDescView.setOnTextLinkClickListener(this);
        // Needed for taps on link spans to be handled; the listener set above receives them in
        // onLinkClick.
        repostDescView.setMovementMethod(LinkMovementMethod.getInstance());

        topicView = view.findViewById(R.id.topicview);
        // The embedded topic view drops its arrow, its line and its vertical margin so it sits
        // flush inside the card.
        topicView.hideArrow();
        topicView.hideLine();
        topicView.setVerticalMargin(0);
        worksView = view.findViewById(R.id.works);
        worksView.setOnClickListener(this);

        descriptionView = view.findViewById(R.id.description);
        descriptionView.setOnClickListener(this);

        operateView = view.findViewById(R.id.operate);
        operateView.setListener(this);

        commentsView = view.findViewById(R.id.comments);

        return view;
    }

    @Override
    public void onClick(View view) {
        // Only the delete entry, the works strip and the description register this listener. The
        // model check covers taps that arrive before setModel.
        if (view.getId() == R.id.delete) {
            confirmDelete(R.string.delete_moment);
        } else if (view.getId() == R.id.works || view.getId() == R.id.description) {
            if (model != null) {
                TopicCollActivity.start(getContext(), model.getSubFeed().getAction().getTopicId());
            }
        }
    }

    public void setListener(CommentsItemNoIconView.CommentActionListener listener) {
        // The listener is kept for onComment and also forwarded to commentsView, which
        // getContentView must already have assigned.
        this.commentListener = listener;
        commentsView.setListener(listener);
    }

    @Override
    public void setModel(FeedItem model) {
        // The base class must store model first, because showUserInfo reads it.
        super.setModel(model);
        showUserInfo();
    }

    public FollowRepostTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLinkClick(View clickedView, String text) {
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        intent.putExtra("profile_user_name", text);
        getContext().startActivity(intent);
    }

    public FollowRepostTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FollowRepostTopicView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
