/*
 * Shows the feed of followed users and lets the user reply to, delete and browse its items.
 * Comment entry uses one lazily created CommentEditView pinned to the bottom of the layout:
 * onReply opens it and remembers the target id in replyCommentId, onClick posts the text, and
 * onCommentSent or onError re-enables sending. After a send, the comments for that id are reloaded
 * and swapped into the matching row in onCommentsUpdated. The comment box is hidden when scrolling
 * moves the first visible row, and any TagFollowing event received on the event bus reloads the
 * whole list.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.BaseModelAdapter;
import cn.dorbevik.toshow.adapter.FollowListAdapter;
import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.listener.UserListView;
import cn.dorbevik.toshow.model.follow.feed.FeedComment;
import cn.dorbevik.toshow.model.follow.feed.FeedCommentResponse;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;
import cn.dorbevik.toshow.model.follow.feed.FeedListResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.presenter.UserListPresenter;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.model.tag.TagFollowing;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.CommentEditView;
import cn.dorbevik.toshow.view.CommentsItemNoIconView;
import cn.dorbevik.toshow.view.FollowBaseView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注的视图
 */

public class FollowFragment extends PullRefreshListFragment<FeedItem> implements UserListView,
        CommentsItemNoIconView.CommentActionListener, View.OnClickListener, AdapterView.OnItemClickListener,
        FollowBaseView.OnDeleteListener {
    public static final int REQUEST_MENTION = 42;
    /**
     * First visible row recorded when the comment box opened; it is frozen while the box is shown,
     * so a scroll that changes the first row can be detected.
     */
    private int lastFirstVisible;
    private boolean commentBoxShown;
    /**
     * Id passed to postComment, loadRecentComments and findPositionById, so all three act on the
     * row whose reply or delete was last started.
     */
    private int replyCommentId;
    private CommentEditView commentEditView;
    @Override
    void initPresenter() {
        ExploreApi exploreApi = new ExploreApi();
        listPresenter = new UserListPresenter(this, exploreApi);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ArrayList<Integer> picNumList = new ArrayList<>();
        // The adapter is indexed one below the clicked list position. View types 0 and 4 open the
        // work detail, 2 and 3 open the feed detail, -1 shows a deleted message, and 1 and unknown
        // types do nothing.
        switch (adapter.getItemViewType(i - 1)) {
            case 1:
                break;
            case 0:
            case 4:
                picNumList.add(adapter.getItem(i - 1).getAction().getWorkId());
                WorkDetailActivity.start(getContext(),picNumList,0);
                break;
            case -1:
                ToastUtils.showToast(getContext(), getString(R.string.moment_delete));
                break;
            case 2:
                FeedDetailActivity.start(getContext(), adapter.getItem(i - 1).getFeedId());
                break;
            case 3:
                FeedDetailActivity.start(getContext(), adapter.getItem(i - 1).getFeedId());
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: the box opens while the first visible row is 7. Scrolling to 8 hides the box
        // and clears its text, and because commentBoxShown is then false, the next callback
        // re-syncs lastFirstVisible. super.onScroll still runs afterwards, so prefetching
        // continues.
        if (!commentBoxShown) {
            lastFirstVisible = firstVisibleItem;
        }
        if (firstVisibleItem != lastFirstVisible) {
            hideCommentEdit();
            commentEditView.clearText();
        }
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
    @Override
    BaseModelAdapter<FeedItem> createAdapter() {
        FollowListAdapter adapter = new FollowListAdapter(getActivity(), FollowBaseView.MODE_USER);
        adapter.setCommentListener(this);
        adapter.setDeleteListener(this);
        return adapter;
    }


    /**
     * Prefetch fires once fewer than 2 rows remain below the visible ones.
     */
    @Override
    protected int getPrefetchThreshold() {
        return 2;
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    /**
     * 从头重新加载列表
     */
    public void refreshList() {
        // Shows the pull-down indicator from code and marks the result as a replacement, so
        // onListLoaded clears the adapter first.
        listView.setRefreshing(true);
        refreshing = true;
        listPresenter.refresh();
    }

    @Override
    public void onRefresh() {
        refreshList();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here rather than in onCreateView because the list view only exists once the view has
        // been created.
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the event bus here; the matching unregister is in onDestroy, before the base
        // teardown runs.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDelete(int cId, FeedComment feedComment) {
        // Remembers the row id, so a later onCommentsUpdated can find the same row with
        // findPositionById.
        replyCommentId = cId;
        ((UserListPresenter)listPresenter).deleteComment(feedComment.getCid());
    }

    /**
     * Runs on the main thread for every TagFollowing event posted while registered.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagFollowing result) {
        refreshList();
    }
    @Override
    public void onCommentsUpdated(FeedCommentResponse response) {
        // Looks up the row by replyCommentId, empties its old comment list, then installs the
        // returned comments and redraws.
        int targetPosition = ((FollowListAdapter)adapter).findPositionById(replyCommentId);
        adapter.getItem(targetPosition).getComments().clear();
        adapter.getItem(targetPosition).setComments(response.getComments());
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onCommentSent() {
        if (commentEditView != null) {
            commentEditView.clearText();
            // The send button was disabled in onClick; it is re-enabled here once the comment has
            // been sent.
            commentEditView.getSendBtn().setEnabled(true);
            hideCommentEdit();
        }
        // Zero means no target row, so no reload is requested.
        if (replyCommentId != 0) {
            ((UserListPresenter)listPresenter).loadRecentComments(replyCommentId);
        }
    }

    @Override
    public void onError(ApiError error) {
        super.onError(error);
        if (commentEditView != null) {
            // Lets the user retry after a failed post, because onClick left the button disabled.
            commentEditView.getSendBtn().setEnabled(true);
        }
    }

    /**
     * FollowBaseView 删除事件回调。
     */
    @Override
    public void onDelete(int flag) {
        ((UserListPresenter)listPresenter).deleteFeed(flag);
    }
    @Override
    public void onListLoaded(FeedListResponse response) {
        // A refresh result replaces the rows and resets the flag, so later pages append; a null
        // feed list adds nothing but still ends the indicator.
        if (refreshing) {
            adapter.clear();
            refreshing = false;
        }
        List<FeedItem> items = response.getFeeds();
        if (items != null) {
            adapter.addItems(items);
        }
        listView.onRefreshComplete();
    }
    @Override
    public void showError(BaseResponse2 baseResp) {
        ToastUtils.showToast(getContext(),baseResp.getMessage());
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super handles the create-topic and search buttons. Sending disables the button until
        // onCommentSent or onError re-enables it, which prevents duplicate posts.
        if (v.getId() ==R.id.comment_send){
            ((UserListPresenter) listPresenter).postComment(replyCommentId, commentEditView.getEditTextString());
            commentEditView.getSendBtn().setEnabled(false);
        }
    }

    @Override
    public void onReply(int cId, FeedComment feedComment) {
        replyCommentId = cId;
        showCommentEdit();
        // A null comment opens the box without prefilling; otherwise "@nickname " is added to the
        // text.
        if (feedComment != null) {
            commentEditView.appendText("@" + feedComment.getUser().getNickname() + " ");
        }
    }
    /**
     * 评论框的显示
     */
    private void showCommentEdit() {
        commentBoxShown = true;
        // After the first call the view is only made visible again; on the first call it is
        // created, pinned to the bottom of the RelativeLayout and added to parentLayout.
        if (commentEditView != null) {
            commentEditView.setVisibility(View.VISIBLE);
            showKeyboard(commentEditView.getEditText());
            return;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        commentEditView = new CommentEditView(getContext());
        commentEditView.setMentionListener(new CommentEditView.MentionListener() {
            @Override
            public void onMention(Editable editable) {
                Intent intent = new Intent(getActivity(), MentionFriendActivity.class);
                startActivityForResult(intent, REQUEST_MENTION);
            }
        });
        commentEditView.setOnSendClickListener(this);
        parentLayout.addView(commentEditView, layoutParams);
        showKeyboard(commentEditView.getEditText());
    }
    /**
     * 编辑框获得焦点
     */
    private void showKeyboard(EditText editText) {
        // The view is made focusable and focused first, because the input method shows its
        // keyboard for the focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);

    }

    private void hideCommentEdit() {
        if (commentEditView != null) {
            hideKeyboard(commentEditView.getEditText());
            commentEditView.setVisibility(View.GONE);
        }
        commentBoxShown = false;
    }

    private void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MENTION) {
            if (data != null) {
                // The mention picker returns the chosen name under "name_key"; a trailing space is
                // added before it is appended to the comment.
                String name = data.getStringExtra("name_key") + " ";
                commentEditView.appendText(name);
            }
        }
    }
}
