/*
 * Renders a feed card for a user reposting a work. setModel stores the FeedItem in the base class,
 * and showUserInfo then fills the views from getContentView: the reposter's text comes from the
 * item, and the original author, text and cover come from the sub feed. getContentView must have
 * run before setModel or setListener, because both use the fields it assigns. Taps on the card
 * area, the work block and the delete entry are handled in onClick, and mentions open a profile.
 * The operate bar's comment and repost callbacks go to the comment listener and the repost screen.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.mainui.FeedDetailActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.RepostWorkActivity;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;
import cn.dorbevik.toshow.model.follow.feed.SubFeed;
import cn.dorbevik.toshow.share.FeedSharePopup;

import java.util.ArrayList;

public class FollowRepostWorkView extends FollowBaseView
    implements WorkOperateView.OperateListener, View.OnClickListener, LinkEnabledTextView.OnTextLinkClickListener {

    private LinearLayout parentLayout;
    private LinearLayout workLayout;
    private TextView worktypeLabel;
    private LinkEnabledTextView repostView;
    private LinkEnabledTextView descriptionView;
    private SquaredImageView workImageView;
    private CommentsItemNoIconView commentsView;
    private WorkOperateView operateView;
    private TextView deleteView;

    /**
     * Set through setListener; onComment dereferences it, so it must be set before the comment
     * action is used.
     */
    private CommentsItemNoIconView.CommentActionListener commentListener;

    public FollowRepostWorkView(Context context, int type) {
        super(context, type);
    }

    private void showUserInfo() {
        // The delete entry is limited to the viewer's own reposts in MODE_USER or MODE_DATE.
        if ((mode == MODE_USER || mode == MODE_DATE) && isSelf()) {
            deleteView.setVisibility(VISIBLE);
        } else {
            deleteView.setVisibility(GONE);
        }

        worktypeLabel.setText(getResources().getString(R.string.follow_repost_work));
        // model.getText() must be non-null here; an empty string hides the repost row.
        if (model.getText().isEmpty()) {
            repostView.setVisibility(GONE);
        } else {
            repostView.setVisibility(VISIBLE);
            repostView.setLinkText(model.getText());
        }
        String subUserName = model.getSubFeed().getUser().getNickname();
        String subDesc = model.getSubFeed().getText();
        // Example: nickname "Ann" and text "hello" give "Ann : hello", and the span below covers
        // indices 0 to 3, which is just the name.
        String fullDesc = subUserName.concat(" : ").concat(subDesc);
        SpannableStringBuilder builder = new SpannableStringBuilder(fullDesc);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.darker_gray)), 0, subUserName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        descriptionView.setLinkText(builder.toString());
        // The image shows the cover from the sub feed's action, which is the reposted work.
        imageLoader.loadImage(model.getSubFeed().getAction().getCoverUrl(), workImageView);
        operateView.setModel(model);
        commentsView.setModel(model);
    }

    @Override
    public void onComment() {
        commentListener.onReply(model.getFeedId(), null);
    }

    @Override
    public void onRepost() {
        // Reposting from this card targets the sub feed's id rather than this repost's id, so the
        // new repost points at the original feed. The current text and both nicknames are handed
        // along.
        SubFeed subFeed = model.getSubFeed();
        RepostWorkActivity.startRepost(
                getContext(),
                subFeed.getFeedId(),
                model.getText(),
                subFeed.getUser().getNickname(),
                model.getUser().getNickname(),
                subFeed.getText(),
                subFeed.getAction().getCoverUrl());
    }

    @Override
    void onContentClick() {
        // Detail opens this repost's own feed id.
        FeedDetailActivity.start(getContext(), model.getFeedId());
    }



    @Override
    public void showMoreMenu() {
        // Topic id 0 and a true flag, as on the plain work card; the topic repost card passes its
        // topic id and false instead.
        FeedSharePopup.start(getContext(),model.getFeedId(),model.getUser().getUid(),model.getSubFeed().getAction().getWorkId(),0,true);
    }

    @Override
    View getContentView() {
        // attachToRoot is false, so the caller of getContentView adds the returned view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_repostwork_follow,this,false);

        parentLayout = view.findViewById(R.id.parent_ll);
        // Both the outer layout and the inner work block use this listener, and onClick tells them
        // apart by id.
        parentLayout.setOnClickListener(this);
        workLayout = view.findViewById(R.id.work_ll);
        workLayout.setOnClickListener(this);
        repostView = view.findViewById(R.id.repost);
        repostView.setOnTextLinkClickListener(this);
        repostView.setMovementMethod(LinkMovementMethod.getInstance());
        worktypeLabel = view.findViewById(R.id.worktype);
        deleteView = view.findViewById(R.id.delete);
        deleteView.setOnClickListener(this);

        ImageView moreIcon = view.findViewById(R.id.moments_more);
        // The more icon is wired only in MODE_DATE. MODE_COMMENT hides the icon and the date.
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

        descriptionView = view.findViewById(R.id.description);
        descriptionView.setOnTextLinkClickListener(this);
        // The description starts with the original author's name. Mentions in it open a profile,
        // just like those in the repost text.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        workImageView = view.findViewById(R.id.work_img);
        commentsView = view.findViewById(R.id.comments);
        operateView = view.findViewById(R.id.operate);
        operateView.setListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        // parent_ll defers to onSpaceClick in the base class.
        if (view.getId() == R.id.parent_ll) {
            onSpaceClick();
        } else if (view.getId() == R.id.work_ll) {
            // WorkDetailActivity takes a list of work ids and a start index. Here the list holds
            // only the reposted work's id, and the index is 0.
            ArrayList<Integer> works = new ArrayList<>();
            works.add(model.getSubFeed().getAction().getWorkId());
            WorkDetailActivity.start(getContext(), works, 0);
        } else if (view.getId() == R.id.delete) {
            confirmDelete(R.string.delete_moment);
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

    public FollowRepostWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLinkClick(View clickedView, String text) {
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        intent.putExtra("profile_user_name", text);
        getContext().startActivity(intent);
    }

    public FollowRepostWorkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FollowRepostWorkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
