/*
 * Shows a feed item's comments as one-line rows inside parent_ll, plus a "display all" link when
 * the feed has more than three comments. setModel stores the FeedItem and rebuilds the rows. Each
 * row sends nickname taps and link taps to ProfileActivity, a tap on the text to the listener's
 * onReply, and a long press to a delete menu. Every handler reads the shared model field, so
 * setModel must run before any click, and setListener before a comment is tapped or deleted.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.mainui.FeedDetailActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.model.follow.feed.FeedComment;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;

import java.util.ArrayList;
import java.util.List;

public class CommentsItemNoIconView extends LinearLayout implements LinkEnabledTextView.OnTextLinkClickListener {
    @BindView(R.id.expandcomment)
    TextView expandcomment;
    @BindView(R.id.expandcomment_ll)
    LinearLayout expandcomment_ll;
    @BindView(R.id.parent_ll)
    LinearLayout parent_ll;
    /**
     * Current feed, read by refreshComments and by every click handler; it is null until setModel
     * runs.
     */
    private FeedItem model;

    /**
     * Each callback carries the feed id along with the comment; the view only forwards these
     * actions and does no other work for them.
     */
    public interface CommentActionListener {
        void onReply(int feedId, FeedComment comment);

        void onDelete(int feedId, FeedComment comment);
    }

    private CommentActionListener listener;

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public CommentsItemNoIconView(Context context) {
        super(context);

        this.init();
    }

    public void setModel(FeedItem model) {
        this.model = model;
        this.refreshComments();
    }

    /**
     * Types 1 and 5 open the work detail screen with a one-element id list and start index 0.
     * Every other type opens the feed detail screen by feed id.
     */
    @OnClick(R.id.expandcomment)
    void toRepostDetail() {
        switch (model.getType()) {
            case 1:
            case 5:
                ArrayList<Integer> ids = new ArrayList<>(1);
                ids.add(model.getAction().getWorkId());
                WorkDetailActivity.start(getContext(), ids, 0);
                break;
            default:
                FeedDetailActivity.start(getContext(), model.getFeedId());
        }
    }

    public CommentsItemNoIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    /**
     * Rebuilds the rows by removing every child of parent_ll after the first, then adding one row
     * for each comment in the model's list. maxUser only decides whether the expand link shows,
     * not how many rows are added. For example, three comments in the list with a comment count of
     * 7 gives three rows and a link showing 7; a count of 3 hides the link.
     */
    private void refreshComments() {
        this.parent_ll.removeViews(1, this.parent_ll.getChildCount() - 1);
        this.parent_ll.setVisibility(View.GONE);
        List<FeedComment> userList = this.model.getComments();
        int userCount = userList.size();
        int maxUser = 3;

        // An empty list leaves parent_ll hidden, with its old rows already cleared.
        if (userCount <= 0)
            return;
        this.parent_ll.setVisibility(View.VISIBLE);
        if (maxUser < this.model.getCommentCount()) {
            this.expandcomment_ll.setVisibility(View.VISIBLE);
            this.expandcomment.setText(this.getResources().getString(R.string.display_all_comments, new Object[]{model.getCommentCount()}));
        } else {
            this.expandcomment_ll.setVisibility(View.GONE);
        }

        for (int i = 0; i < userCount; ++i) {
            this.parent_ll.addView(this.createCommentView(userList.get(i), i));
        }

    }

    /**
     * Inflates the layout into this view and binds the fields. Every constructor calls it, and it
     * must run before refreshComments, which uses the bound views.
     */
    private void init() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.follow_comments, this, true);
        ButterKnife.bind(this);
    }

    public CommentsItemNoIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    /**
     * The dialog's click handler deletes the comment at the position that was captured when the
     * row was built.
     */
    private void showCommentMenu(final int i) {
        AlertDialog.Builder builder = DialogUtil.createBuilder(this.getContext());
        builder.setItems(R.array.comment_selection, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommentsItemNoIconView.this.deleteComment(i);
            }
        });
        builder.show();
    }

    @TargetApi(21)
    public CommentsItemNoIconView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init();
    }

    /**
     * Builds one detached row showing the nickname followed by " : " and the content, on a single
     * line ellipsized at the end. refreshComments adds the row to parent_ll. The listeners keep
     * this comment and its position.
     */
    public View createCommentView(final FeedComment comment, final int position) {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_follow_comment, (ViewGroup) null);
        TextView nicknameTV = (TextView) view.findViewById(R.id.nickname);
        LinkEnabledTextView commentTV = (LinkEnabledTextView) view.findViewById(R.id.comment);
        commentTV.setSingleLine();
        commentTV.setEllipsize(TextUtils.TruncateAt.END);
        if (comment != null) {
            commentTV.setText(comment.getContent());
            if (comment.getUser() != null && comment.getUser().getNickname() != null) {
                nicknameTV.setText(comment.getUser().getNickname().concat(" : "));
            }
        }

        // Registers this view for link taps and sets the link text from the content, so
        // onLinkClick receives the word that was tapped.
        commentTV.setOnTextLinkClickListener(this);
        commentTV.setLinkText(comment.getContent());
        commentTV.setMovementMethod(LinkMovementMethod.getInstance());
        // Opens the commenter's profile by user id.
        nicknameTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommentsItemNoIconView.this.getContext(), ProfileActivity.class);
                intent.putExtra("profile_user_id", comment.getUser().getUid());
                CommentsItemNoIconView.this.getContext().startActivity(intent);
            }
        });

        // A plain tap asks the listener to reply to this comment within the current feed.
        commentTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReply(model.getFeedId(), comment);

            }
        });
        // When the delete menu opens the press is consumed, so the tap handler (reply) does not
        // also run on release; otherwise returning false leaves it unconsumed.
        commentTV.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                // Only the feed owner or the comment's author, each compared with the session user
                // id, gets the delete menu.
                if (SessionState.userId == model.getUser().getUid()
                        || SessionState.userId == comment.getUser().getUid()) {
                    showCommentMenu(position);
                    return true;
                }
                return false;
            }
        });

        return view;
    }

    @Override
    public void onLinkClick(View view, String clickedWord) {
        Intent intent = new Intent(this.getContext(), ProfileActivity.class);
        intent.putExtra("profile_user_name", clickedWord);
        this.getContext().startActivity(intent);
    }

    /**
     * Gets the comment before removing it, so the listener receives the same object that then
     * leaves the model's list.
     */
    private void deleteComment(int position) {
        this.listener.onDelete(this.model.getFeedId(), this.model.getComments().get(position));
        this.model.getComments().remove(position);
    }
}
