/*
 * Shows a follow-feed item announcing a created topic: topic header, linkified description, topic
 * works strip, operation bar and comments. The FollowBaseView parent supplies model, mode and
 * helpers; getContentView builds and wires the item layout for the current mode, and setModel
 * hands the feed item to the parent before filling every child from it. Taps on the works open the
 * topic collection, links in the description open a profile by name, and the operation bar calls
 * back for comment and repost.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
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

/**
 * 关注列表中的作品收集活动项。
 */
public class TopicFollowView extends FollowBaseView implements
        WorkOperateView.OperateListener, View.OnClickListener,
        LinkEnabledTextView.OnTextLinkClickListener {

    private TextView deleteView;
    private TextView workTypeView;
    private TopicItemView topicView;
    private LinkEnabledTextView descriptionView;
    private TopicWorksView worksView;
    private WorkOperateView operateView;
    private CommentsItemNoIconView commentsView;
    private CommentsItemNoIconView.CommentActionListener commentListener;

    public TopicFollowView(Context context,int mode) {
        super(context,mode);
    }

    public TopicFollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicFollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TopicFollowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @NonNull
    private Topic getReworkCollectionModel() {
        // Builds a new Topic on each call from the topic fields plus the feed's timestamp and
        // author; the header and the repost both use it.
        TopicModel topicModel = model.getAction();
        return new Topic(topicModel.getWorkId(), topicModel.getTopicTitle(),
                topicModel.getPngUrl(), topicModel.getTopicWorkCount(),
                topicModel.getTopicId(), model.getTimestamp(),model.getUser());
    }

    private void showUserInfo() {
        // The delete control shows only in date or user mode and only when isSelf() holds; in any
        // other mode it is hidden.
        if((mode==MODE_DATE|| mode==MODE_USER) && isSelf()){
            deleteView.setVisibility(View.VISIBLE);
        }else{
            deleteView.setVisibility(GONE);
        }
        workTypeView.setText(getResources().getString(R.string.follow_create_topic));

        topicView.setModel(getReworkCollectionModel());

        if(TextUtils.isEmpty(model.getText())){
            descriptionView.setVisibility(View.GONE);
        }else{
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setLinkText(model.getText());
        }
        worksView.setModel(model.getAction().getTopicWorks());

        operateView.setModel(model);
        commentsView.setModel(model);
    }

    @Override
    public void onComment() {
        // Replies target the feed itself; commentListener comes from setListener, which must have
        // been called first.
        commentListener.onReply(model.getFeedId(),null);
    }

    @Override
    public void onRepost() {
        // The works list is cast to a raw ArrayList, so at runtime it must be an ArrayList or the
        // cast throws ClassCastException.
        RepostTopicActivity.start(getContext(),model.getFeedId(),model.getUser().getNickname(),"",
                model.getText(),getReworkCollectionModel(), (ArrayList) model.getAction().getTopicWorks());
    }

    @Override
    void onContentClick() {
        FeedDetailActivity.start(getContext(),model.getFeedId());
    }

    @Override
    public void showMoreMenu() {
        FeedSharePopup.start(getContext(),model.getFeedId(),model.getUser().getUid(),model.getAction().getWorkId(),model.getAction().getTopicId(),false);
    }

    @Override
    View getContentView() {
        // attachToRoot false leaves attaching the view to the caller; mode decides menu and date
        // visibility below, so it must be set before this runs.
        View v=LayoutInflater.from(getContext()).inflate(R.layout.item_topic_follow,this,false);

        deleteView=v.findViewById(R.id.delete);
        deleteView.setOnClickListener(this);
        ImageView menuButton=v.findViewById(R.id.moments_more);
        // Date mode shows the more-menu button and opens the share popup; user mode hides it;
        // comment mode also hides the date; any other mode keeps the layout's own visibility.
        if(mode== MODE_DATE){
            menuButton.setVisibility(View.VISIBLE);
            menuButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu();
                }
            });
        }else if(mode==MODE_USER){
            menuButton.setVisibility(View.GONE);
        }else if(mode==MODE_COMMENT){
            // 此模式下不显示日期和更多按钮
            menuButton.setVisibility(View.GONE);
            hideDate();
        }
        workTypeView=v.findViewById(R.id.worktype);
        commentsView=v.findViewById(R.id.comments);
        topicView=v.findViewById(R.id.topicview);
        // The embedded topic header loses its arrow, divider and vertical margin to fit inside the
        // feed item.
        topicView.hideArrow();
        topicView.hideLine();
        topicView.setVerticalMargin(0);
        descriptionView=v.findViewById(R.id.description);
        descriptionView.setOnTextLinkClickListener(this);
        // LinkMovementMethod makes the link spans in the description respond to taps, which reach
        // onLinkClick.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        worksView=v.findViewById(R.id.works);
        worksView.setOnClickListener(this);
        operateView=v.findViewById(R.id.operate);
        operateView.setListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        int clickId=v.getId();
        if(clickId==R.id.delete){
            confirmDelete(R.string.delete_moment_topic);
        }else if(clickId==R.id.works||clickId==R.id.description){
            // The null check covers a tap on the works strip before setModel has supplied a model.
            if(model!=null) {
                TopicCollActivity.start(getContext(), model.getAction().getTopicId());
            }
        }
    }

    public void setListener(CommentsItemNoIconView.CommentActionListener listener) {
        this.commentListener = listener;
        // commentsView is assigned in getContentView, so this must run after the content view has
        // been built.
        commentsView.setListener(listener);
    }

    @Override
    public void setModel(FeedItem model) {
        // The parent's setModel runs first so that model is in place before showUserInfo reads it.
        super.setModel(model);
        showUserInfo();
    }

    @Override
    public void onLinkClick(View view, String v) {
        Intent intent=new Intent(getContext(), ProfileActivity.class);
        // The link text itself is passed as the user name under profile_user_name, rather than an
        // id under profile_user_id.
        intent.putExtra("profile_user_name",v);
        getContext().startActivity(intent);
    }
}
