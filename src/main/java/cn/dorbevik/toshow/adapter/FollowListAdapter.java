/*
 * Renders feed items as rows, choosing one of five row classes from each item's type through
 * getItemViewType and building or reusing that row in createItemView. Every new row gets the mode
 * given at construction and the current comment listener. The delete listener and a left and right
 * padding from R.dimen.title_margin are applied on every bind. The two setters therefore reach
 * rows differently: a new delete listener reaches each row at its next bind, but a new comment
 * listener reaches only rows built after the call.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;
import cn.dorbevik.toshow.view.CommentsItemNoIconView;
import cn.dorbevik.toshow.view.FollowBaseView;
import cn.dorbevik.toshow.view.FollowRepostTopicView;
import cn.dorbevik.toshow.view.FeedRepostItemView;
import cn.dorbevik.toshow.view.TopicFollowView;
import cn.dorbevik.toshow.view.FollowWorkView;
import cn.dorbevik.toshow.view.FollowRepostWorkView;

public class FollowListAdapter extends BaseModelAdapter<FeedItem> {

    /**
     * Passed unchanged to every row constructor and read nowhere else here.
     */
    private int mode;

    /**
     * Values from getItemViewType that createItemView switches on. ListView passes back only a
     * recycled row of the same type, which is what the cast in each case depends on.
     */
    public static final int TYPE_DELETED_REPOST = -1;

    public static final int TYPE_WORK = 0;

    public static final int TYPE_TOPIC = 1;

    public static final int TYPE_WORK_REPOST = 2;

    public static final int TYPE_TOPIC_REPOST = 3;

    public static final int TYPE_TOPIC_WORK = 4;

    public FollowListAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    private CommentsItemNoIconView.CommentActionListener commentListener;

    private FollowBaseView.OnDeleteListener deleteListener;

    @Override
    View createItemView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        switch (getItemViewType(position)) {
            case TYPE_DELETED_REPOST:
                FeedRepostItemView deletedRepostView = null;
                // Only rows built here receive the comment listener. A recycled row keeps the one
                // it got when it was first built.
                if (convertView == null) {
                    deletedRepostView = new FeedRepostItemView(context, mode);
                    deletedRepostView.setListener(commentListener);
                } else {
                    deletedRepostView = (FeedRepostItemView) convertView;
                }
                deletedRepostView.setModel(getItem(position));
                v = deletedRepostView;
                break;
            case TYPE_WORK:
                FollowWorkView workView = null;
                if (convertView == null) {
                    workView = new FollowWorkView(context, mode);
                    workView.setListener(commentListener);
                } else {
                    workView = (FollowWorkView) convertView;
                }
                workView.setModel(getItem(position));
                v = workView;
                break;
            case TYPE_TOPIC:
                TopicFollowView topicView = null;
                if (convertView == null) {
                    topicView = new TopicFollowView(context, mode);
                    topicView.setListener(commentListener);
                } else {
                    topicView = (TopicFollowView) convertView;
                }
                topicView.setModel(getItem(position));
                v = topicView;
                break;
            case TYPE_WORK_REPOST:
                FollowRepostWorkView workRepostView = null;
                if (convertView == null) {
                    workRepostView = new FollowRepostWorkView(context, mode);
                    workRepostView.setListener(commentListener);
                } else {
                    workRepostView = (FollowRepostWorkView) convertView;
                }
                workRepostView.setModel(getItem(position));
                v = workRepostView;
                break;
            case TYPE_TOPIC_REPOST:
                FollowRepostTopicView topicRepostView = null;
                if (convertView == null) {
                    topicRepostView = new FollowRepostTopicView(context, mode);
                    topicRepostView.setListener(commentListener);
                } else {
                    topicRepostView = (FollowRepostTopicView) convertView;
                }
                topicRepostView.setModel(getItem(position));
                v = topicRepostView;
                break;
            // Uses the same row class as TYPE_WORK but is kept as its own view type, so rows are
            // recycled only within this case.
            case TYPE_TOPIC_WORK:
                FollowWorkView topicWorkView = null;
                if (convertView == null) {
                    topicWorkView = new FollowWorkView(context, mode);
                    topicWorkView.setListener(commentListener);
                } else {
                    topicWorkView = (FollowWorkView) convertView;
                }
                topicWorkView.setModel(getItem(position));
                v = topicWorkView;
                break;
        }
        ((FollowBaseView) v).setDeleteMomentsListener(deleteListener);
        // Read from resources on every bind and applied as left and right padding only, with top
        // and bottom set to zero.
        int margin = context.getResources().getDimensionPixelSize(R.dimen.title_margin);
        v.setPadding(margin, 0, margin, 0);
        return v;
    }

    /**
     * A linear scan returns the index of the first item whose feed id matches, or
     * Integer.MAX_VALUE when none does. For example, with feed ids [12, 40, 12], id 12 gives 0 and
     * id 7 gives Integer.MAX_VALUE, which callers must check before using the result as an index.
     */
    public int findPositionById(int id) {
        int size = items.size();
        for (int i = 0; i < size; ++i) {
            FeedItem item = items.get(i);
            if (item.getFeedId() == id) {
                return i;
            }
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemViewType(int position) {
        FeedItem item = items.get(position);
        // Moment type 1 maps to TYPE_WORK (0) and 5 maps to TYPE_TOPIC_WORK (4). Type 0 maps to
        // TYPE_DELETED_REPOST (-1).
        return item.getType() - 1;
    }

    @Override
    public int getViewTypeCount() {
        // Six slots, one for each constant from TYPE_DELETED_REPOST to TYPE_TOPIC_WORK.
        return 6;
    }

    public void setCommentListener(CommentsItemNoIconView.CommentActionListener commentListener) {
        this.commentListener = commentListener;
    }

    public void setDeleteListener(FollowBaseView.OnDeleteListener deleteMomentsListener) {
        this.deleteListener = deleteMomentsListener;
    }
}
