/*
 * Shows one feed entry with its comments. FollowListPresenter is built with the feedId from the
 * arguments; the feed arrives in onFeedLoaded and the comments arrive in onCommentsLoaded. The
 * first feed result picks a header view by feed type, adds it above the comment list and turns on
 * load-more. Comments are posted with ExploreApi directly and are deleted through
 * ItemActionPresenter when the presenter is one. The shared refreshing flag makes the next comment
 * result replace the list rather than extend it, and result code 5 from a child activity is passed
 * up and closes the page.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.CommentAdapter;
import cn.dorbevik.toshow.adapter.BaseModelAdapter;
import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.api.comment.CommentItem;
import cn.dorbevik.toshow.listener.FollowListView;
import cn.dorbevik.toshow.model.follow.feed.FeedComment;
import cn.dorbevik.toshow.model.follow.feed.FeedCommentResponse;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;
import cn.dorbevik.toshow.model.follow.feed.FeedResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.presenter.FollowListPresenter;
import cn.dorbevik.toshow.presenter.ItemActionPresenter;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.CommentEditView;
import cn.dorbevik.toshow.view.CommentItemView;
import cn.dorbevik.toshow.view.CommentsItemNoIconView;
import cn.dorbevik.toshow.view.DialogUtil;
import cn.dorbevik.toshow.view.FeedRepostItemView;
import cn.dorbevik.toshow.view.FollowBaseView;
import cn.dorbevik.toshow.view.FollowRepostTopicView;
import cn.dorbevik.toshow.view.FollowRepostWorkView;
import cn.dorbevik.toshow.view.FollowWorkView;
import cn.dorbevik.toshow.view.TopicFollowView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The list holds CommentItem rows; the class listens to both comment row view types, so either one
 * can report clicks and long clicks.
 */
public class FeedDetailFragment extends BaseListFragment<CommentItem>
        implements FollowListView,
        CommentItemView.CommentActionListener,
        CommentsItemNoIconView.CommentActionListener {

    /**
     * Request code for the mention picker; onActivityResult appends the picked name to the comment
     * box.
     */
    public static final int REQUEST_MENTION = 42;
    /**
     * Null until the first onFeedLoaded; setupHeader creates it once and does not replace it
     * afterwards.
     */
    private FollowBaseView headerView;
    private int feedId;
    private CommentEditView commentView;
    /**
     * Adapter position of the last long-pressed comment; it is copied into the dialog listener
     * when the options open.
     */
    private int selectedPosition;
    private TextView titleView;
    private FeedItem feedModel;

    /**
     * Holds the fragment weakly, so the dialog alone does not keep it alive, and fixes the comment
     * position at the time the dialog was built. Only the first item, index 0 of
     * R.array.comment_selection, acts, and it deletes that comment; any other item closes the
     * dialog with no effect.
     */
    private static class CommentOptionListener implements DialogInterface.OnClickListener {
        private WeakReference<FeedDetailFragment> owner;
        private int optionIndex;

        public CommentOptionListener(FeedDetailFragment owner, int optionIndex) {
            this.owner = new WeakReference<>(owner);
            this.optionIndex = optionIndex;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            FeedDetailFragment fragment = owner.get();
            // The fragment may already be collected when the dialog is clicked; the click is then
            // dropped.
            if (fragment == null) {
                return;
            }
            if (which == 0) {
                fragment.deleteComment(optionIndex);
            }
        }
    }

    /**
     * feedModel is set in onFeedLoaded; before that this is false.
     */
    private boolean isOwnFeed() {
        return feedModel != null && SessionState.userId == feedModel.getUser().getUid();
    }

    /**
     * True only when the comment author's uid equals the signed-in SessionState.userId.
     */
    private boolean isCommentOwner(CommentItem commentItem) {
        return commentItem.getUserUid() == SessionState.userId;
    }

    private void sendComment() {
        String comment = commentView.getEditTextString();
        // An empty box only shows a hint, and nothing is sent.
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.showToast(getActivity(), getString(R.string.comment_empty_hint));
        } else {
            // The send button stays disabled until the request succeeds or fails, so one tap posts
            // one comment.
            commentView.getSendBtn().setEnabled(false);
            new ExploreApi().postComment(feedId, comment, new ResponseHandler<BaseResponse2>() {
                @Override
                public void deliverResult(BaseResponse2 data) {
                    // Set before the refresh, so the refreshed comments replace the old rows
                    // instead of being appended after them.
                    refreshing = true;
                    commentView.clearText();
                    commentView.getSendBtn().setEnabled(true);
                    listPresenter.refresh();
                }

                @Override
                public void deliverError(ApiError error) {
                    commentView.getSendBtn().setEnabled(true);
                    onError(error);
                }
            });
        }
    }

    private void showCommentOptions() {
        AlertDialog.Builder builder = DialogUtil.createBuilder(getActivity());
        // The listener gets selectedPosition as it stands now, so a later long press does not
        // change which comment this dialog deletes.
        builder.setItems(R.array.comment_selection, new CommentOptionListener(this, selectedPosition));
        builder.show();
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the soft keyboard on the comment box's edit text with SHOW_IMPLICIT.
        imm.showSoftInput(commentView.getEditText(), InputMethodManager.SHOW_IMPLICIT);
    }

    private void deleteComment(int optionIndex) {
        // Deletion goes through ItemActionPresenter.deleteComment, and onCommentRemoved later
        // confirms it. Other presenters ignore the request.
        CommentItem commentItem = adapter.getItem(optionIndex);
        if (listPresenter instanceof ItemActionPresenter) {
            ((ItemActionPresenter) listPresenter).deleteComment(commentItem.getCommentId());
        }
    }

    /**
     * Builds the header once. The checks on type - 1 give: type 3 repost work, 4 repost topic, 2
     * topic (with edit for the author), 1 create work and 5 join topic, 0 plain feed.
     */
    private void setupHeader(int type) {
        if (headerView == null) {
            if (type - 1 == 2) {
                headerView = new FollowRepostWorkView(getContext(), FollowBaseView.MODE_COMMENT);
                ((FollowRepostWorkView) headerView).setListener(this);
                titleView.setText(R.string.repost_work);
            } else if (type - 1 == 3) {
                headerView = new FollowRepostTopicView(getContext(), FollowBaseView.MODE_COMMENT);
                ((FollowRepostTopicView) headerView).setListener(this);
                titleView.setText(R.string.repost_topic);
            } else if (type - 1 == 1) {
                headerView = new TopicFollowView(getContext(), FollowBaseView.MODE_COMMENT);
                ((TopicFollowView) headerView).setListener(this);
                // This needs feedModel, which onFeedLoaded sets before calling setupHeader; only
                // the feed's author gets the edit-topic action.
                if (feedModel.getUser().getUid() == SessionState.userId) {
                    headerView.showEditTopic();
                }
                titleView.setText(R.string.publish_topic);
            } else if (type - 1 == 4 || type == 1) {
                headerView = new FollowWorkView(getContext(), FollowBaseView.MODE_COMMENT);
                ((FollowWorkView) headerView).setListener(this);
                titleView.setText(type == 1 ? R.string.feed_detail : R.string.join_topic);
            } else if (type - 1 == -1) {
                headerView = new FeedRepostItemView(getContext(), FollowBaseView.MODE_COMMENT);
                ((FeedRepostItemView) headerView).setListener(this);
                titleView.setText(R.string.feed_detail);
            }
            // Every header type gets the same padding: the title margin left and right, the small
            // margin on top and none below.
            int padding = getResources().getDimensionPixelSize(R.dimen.title_margin);
            int paddingSmall = getResources().getDimensionPixelSize(R.dimen.title_margin_small);
            headerView.setPadding(padding, paddingSmall, padding, 0);
            listView.getRefreshableView().addHeaderView(headerView);
        }
    }

    public static FeedDetailFragment newInstance(int feedId) {
        FeedDetailFragment fragment = new FeedDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("FeedId", feedId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    void initPresenter() {
        // The presenter is built with feedId, so it is read from the arguments first; without
        // arguments it stays 0.
        if (getArguments() != null) {
            feedId = getArguments().getInt("FeedId");
        }
        ExploreApi exploreApi = new ExploreApi();
        listPresenter = new FollowListPresenter(this, exploreApi, feedId);
    }

    @Override
    BaseModelAdapter<CommentItem> createAdapter() {
        CommentAdapter adapter = new CommentAdapter(getActivity());
        adapter.setListener(this);
        return adapter;
    }

    public void back() {
        // Pending list requests are cancelled before the activity closes.
        listPresenter.cancelRequests();
        getActivity().finish();
    }

    @Override
    public void onCommentRemoved(BaseResponse2 data) {
        // Setting refreshing makes the reloaded comments replace the current rows, so the deleted
        // one drops out.
        if (listPresenter instanceof ItemActionPresenter) {
            ((ItemActionPresenter) listPresenter).reloadComments();
            refreshing = true;
        }
    }

    @Override
    public void onCommentLongClick(int position) {
        selectedPosition = position;
        CommentItem commentItem = adapter.getItem(position);
        // The options dialog opens only for the feed's owner or the comment's author; other long
        // presses do nothing.
        if (isOwnFeed() || isCommentOwner(commentItem)) {
            showCommentOptions();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listPresenter.onDestroy();
    }

    @Override
    public void onCommentsLoaded(FeedCommentResponse data) {
        listView.onRefreshComplete();
        // After a send or a delete, the old rows are dropped first; otherwise each page of
        // comments is appended.
        if (refreshing) {
            adapter.clear();
            refreshing = false;
            adapter.notifyDataSetChanged();
        }
        List<FeedComment> comments = data.getComments();
        int size = comments.size();
        for (int i = 0; i < size; i++) {
            FeedComment comment = comments.get(i);
            // The last three constructor arguments are fixed to 0, "" and "" for every feed
            // comment.
            CommentItem item = new CommentItem(comment.getCid(),
                    comment.getUser(),
                    comment.getContent(),
                    comment.getTimestamp(),
                    0, "", "");
            adapter.addItem(item);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Load-more stays off until the feed has loaded and onFeedLoaded turns it on.
        canLoadMore = false;
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The base list view goes inside the content frame of the work-detail layout, which also
        // holds the title bar, the back and more buttons and the comment box.
        View rootView = inflater.inflate(R.layout.fragment_workdetail, container, false);
        FrameLayout layout = (FrameLayout) rootView.findViewById(R.id.content_layout);
        layout.addView(view);

        titleView = (TextView) rootView.findViewById(R.id.title);

        ImageView back = (ImageView) rootView.findViewById(R.id.left_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        ImageView more = (ImageView) rootView.findViewById(R.id.right_btn);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing if pressed before the feed has loaded, because headerView is still null
                // then.
                if (headerView != null) {
                    headerView.showMoreMenu();
                }
            }
        });
        // Set up comment view
        commentView = (CommentEditView) rootView.findViewById(R.id.comment_view);
        commentView.setOnSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        // A mention opens the friend picker; its answer comes back under REQUEST_MENTION.
        commentView.setMentionListener(new CommentEditView.MentionListener() {
            @Override
            public void onMention(Editable editable) {
                Intent intent = new Intent(getActivity(), MentionFriendActivity.class);
                startActivityForResult(intent, REQUEST_MENTION);
            }
        });
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MENTION && data != null) {
            String nickname = data.getStringExtra("name_key") + " ";
            commentView.appendText(nickname);
        }
        // This is checked for any request code: result code 5, the value EditWorkFragment sets
        // after an edit or delete, is handed on to this activity, which then closes.
        if (resultCode == 5) {
            getActivity().setResult(resultCode);
            getActivity().finish();
        }
    }

    @Override
    public void onFeedLoaded(FeedResponse data) {
        // From here on, further comment pages may load.
        canLoadMore = true;
        feedModel = data.getFeed();
        setupHeader(data.getFeed().getType());
        listView.onRefreshComplete();
        // Each branch makes the same call; when headerView is none of these five classes, or is
        // null, no model is set.
        if (headerView instanceof FollowRepostWorkView) {
            headerView.setModel(feedModel);
        } else if (headerView instanceof FollowRepostTopicView) {
            headerView.setModel(feedModel);
        } else if (headerView instanceof TopicFollowView) {
            headerView.setModel(feedModel);
        } else if (headerView instanceof FollowWorkView) {
            headerView.setModel(feedModel);
        } else if (headerView instanceof FeedRepostItemView) {
            headerView.setModel(feedModel);
        }
    }

    @Override
    public void onReply(int feedId, FeedComment comment) {
        // Replying only raises the keyboard and leaves the box text as it is.
        showKeyboard();
    }

    @Override
    public void onDelete(int feedId, FeedComment comment) {
        // ignored
    }

    @Override
    public void onCommentClick(CommentItem item) {
        // "@" + nickname + " " is put in the comment box before the keyboard opens.
        commentView.appendText("@" + item.getUserNickname() + " ");
        showKeyboard();
    }
}
