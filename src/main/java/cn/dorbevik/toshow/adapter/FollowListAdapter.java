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

/**
 * Feed of follow moments with one row view class for each moment type. The row class is chosen by
 * getItemViewType.
 */
public class FollowListAdapter extends BaseModelAdapter<FeedItem> {

    private Context context2;
    private int userType;

    public static final int TYPE_NONE = -1;

    public static final int TYPE_TEXT = 0;

    public static final int TYPE_PICTURE = 1;

    public static final int TYPE_VOICE = 2;

    public static final int TYPE_LINK = 3;

    public static final int TYPE_FOLLOW = 4;

    public FollowListAdapter(Context context, int userType) {
        super(context);
        this.context2 = context;
        this.userType = userType;
    }

    private CommentsItemNoIconView.CommentActionListener commentListener;

    private FollowBaseView.OnDeleteListener deleteListener;

    @Override
    View createItemView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Each case casts convertView to its own class. This relies on the list reusing a view
        // only for the same type.
        switch (getItemViewType(position)) {
            case TYPE_NONE:
                FeedRepostItemView V = null;
                if (convertView == null) {
                    V = new FeedRepostItemView(context2, userType);
                    V.setListener(commentListener);
                } else {
                    V = (FeedRepostItemView) convertView;
                }
                V.setModel(getItem(position));
                v = V;
                break;
            case TYPE_TEXT:
                FollowWorkView T = null;
                if (convertView == null) {
                    T = new FollowWorkView(context2, userType);
                    T.setListener(commentListener);
                } else {
                    T = (FollowWorkView) convertView;
                }
                T.setModel(getItem(position));
                v = T;
                break;
            case TYPE_PICTURE:
                TopicFollowView Q = null;
                if (convertView == null) {
                    Q = new TopicFollowView(context2, userType);
                    Q.setListener(commentListener);
                } else {
                    Q = (TopicFollowView) convertView;
                }
                Q.setModel(getItem(position));
                v = Q;
                break;
            case TYPE_VOICE:
                FollowRepostWorkView W = null;
                if (convertView == null) {
                    W = new FollowRepostWorkView(context2, userType);
                    W.setListener(commentListener);
                } else {
                    W = (FollowRepostWorkView) convertView;
                }
                W.setModel(getItem(position));
                v = W;
                break;
            case TYPE_LINK:
                FollowRepostTopicView to = null;
                if (convertView == null) {
                    to = new FollowRepostTopicView(context2, userType);
                    to.setListener(commentListener);
                } else {
                    to = (FollowRepostTopicView) convertView;
                }
                to.setModel(getItem(position));
                v = to;
                break;
            case TYPE_FOLLOW:
                FollowWorkView TF = null;
                if (convertView == null) {
                    TF = new FollowWorkView(context2, userType);
                    TF.setListener(commentListener);
                } else {
                    TF = (FollowWorkView) convertView;
                }
                TF.setModel(getItem(position));
                v = TF;
                break;
        }
        ((FollowBaseView) v).setDeleteMomentsListener(deleteListener);
        // The same horizontal padding is applied to every row, and the vertical padding is set to
        // zero.
        int margin = context2.getResources().getDimensionPixelSize(R.dimen.title_margin);
        v.setPadding(margin, 0, margin, 0);
        return v;
    }

    /**
     * Linear scan by moment id. Returns Integer.MAX_VALUE when no moment has that id, so check the
     * result before using it as an index.
     */
    public int findPositionById(int id) {
        int size = items.size();
        for (int i = 0; i < size; ++i) {
            FeedItem fe = items.get(i);
            if (fe.getFeedId() == id) {
                return i;
            }
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemViewType(int position) {
        FeedItem fe = items.get(position);
        // Moment type 1 maps to TYPE_TEXT (0) and 5 maps to TYPE_FOLLOW (4). Type 0 maps to
        // TYPE_NONE (-1).
        return fe.getType() - 1;
    }

    @Override
    public int getViewTypeCount() {
        // Six slots, one for each constant from TYPE_NONE to TYPE_FOLLOW.
        return 6;
    }

    public void setCommentListener(CommentsItemNoIconView.CommentActionListener commentListener) {
        this.commentListener = commentListener;
    }

    public void setDeleteListener(FollowBaseView.OnDeleteListener deleteMomentsListener) {
        this.deleteListener = deleteMomentsListener;
    }
}
