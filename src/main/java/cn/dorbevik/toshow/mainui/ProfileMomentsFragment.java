/*
 * Shows one user's feed items in a pull-to-refresh list and lets the viewer reply to comments,
 * delete them and mention friends, using a comment box that is added to the bottom of the screen
 * on first use. Loading goes through a FollowerPresenter, which calls back into
 * onFollowListLoaded, onCommentsReloaded, resetCommentState, showError and onError. replyTargetId
 * carries the feed id from a reply or delete tap through to the reload of that feed's comments.
 * commentEditing and lastScrollPosition together close the box when the list scrolls while it is
 * open.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.FollowListAdapter;
import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.listener.MomentsView;
import cn.dorbevik.toshow.model.follow.feed.FeedComment;
import cn.dorbevik.toshow.model.follow.feed.FeedCommentResponse;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;
import cn.dorbevik.toshow.model.follow.feed.FeedListResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.presenter.FollowerPresenter;
import cn.dorbevik.toshow.util.EndlessScrollListener;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.CommentEditView;
import cn.dorbevik.toshow.view.CommentsItemNoIconView;
import cn.dorbevik.toshow.view.FollowBaseView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class ProfileMomentsFragment extends BaseListFragment2 implements MomentsView,
        CommentsItemNoIconView.CommentActionListener, View.OnClickListener, FollowBaseView.OnDeleteListener {

    /**
     * Request code for MentionFriendActivity; onActivityResult matches it to append the chosen
     * name to the comment box.
     */
    public static final int REQUEST_MENTION_FRIEND = 0x2a;
    /**
     * Set by onPullRefresh so that the next onFollowListLoaded with a non-null feed list clears
     * the adapter first, replacing the items instead of appending.
     */
    protected boolean isRefreshing;
    @BindView(R.id.list)
    PullToRefreshListView listView;
    @BindView(R.id.input_rl)
    RelativeLayout input_rl;
    private FollowListAdapter adapter;
    private FollowerPresenter presenter;
    /**
     * Built by the first showCommentEdit and kept after that; hiding sets it to GONE rather than
     * removing it.
     */
    private CommentEditView commentEditView;

    /**
     * Feed item being replied to or having a comment deleted. resetCommentState and
     * onCommentsReloaded read it afterwards to reload that item's comments. It stays 0 until a
     * reply or delete sets it.
     */
    private int replyTargetId;
    /**
     * The first visible row at the moment the comment box opened; it is frozen while
     * commentEditing is true.
     */
    private int lastScrollPosition;
    private boolean commentEditing;

    /**
     * Loads further pages when the endless listener asks, and closes the comment box once the
     * first visible row moves away from where it was when the box opened.
     */
    private void initScrollListener() {
        listView.getRefreshableView().setOnScrollListener(new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                loadMore();
                return true;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // While the box is closed, the saved position follows the list, so the check below
                // stays false. showCommentEdit sets commentEditing, which freezes the position.
                // Example: the box opens with row 3 first; scrolling until row 4 is first gives 4
                // != 3 and closes the box.
                if (!commentEditing) {
                    lastScrollPosition = firstVisibleItem;
                }
                // Close the comment box once the list scrolls away from where it was opened
                if (firstVisibleItem != lastScrollPosition) {
                    hideCommentEdit();
                    // This runs only while commentEditing is true, and only showCommentEdit sets
                    // that flag after the view exists, so commentEditView is non-null here; the
                    // draft is dropped and send is enabled again.
                    commentEditView.clearText();
                    commentEditView.getSendBtn().setEnabled(true);
                }
            }
        });
    }

    /**
     * Hides the keyboard before the view goes GONE, then clears commentEditing so onScroll resumes
     * tracking; before the box exists, only the flag is reset.
     */
    private void hideCommentEdit() {
        if (commentEditView != null) {
            hideKeyboard(commentEditView.getEditText());
            commentEditView.setVisibility(View.GONE);
        }
        commentEditing = false;
    }

    /**
     * Sets commentEditing first so onScroll stops updating lastScrollPosition. The first call
     * builds a full-width CommentEditView pinned to the bottom of input_rl, sends mention taps to
     * MentionFriendActivity and routes the send button to onClick; later calls only show it and
     * raise the keyboard.
     */
    private void showCommentEdit() {
        commentEditing = true;
        if (commentEditView != null) {
            commentEditView.setVisibility(View.VISIBLE);
            showKeyboard(commentEditView.getEditText());
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            commentEditView = new CommentEditView(getContext());
            commentEditView.setMentionListener(new CommentEditView.MentionListener() {
                @Override
                public void onMention(Editable editable) {
                    Intent ns = new Intent(getActivity(), MentionFriendActivity.class);
                    startActivityForResult(ns, REQUEST_MENTION_FRIEND);
                }
            });
            commentEditView.setOnSendClickListener(this);
            input_rl.addView(commentEditView, params);
            showKeyboard(commentEditView.getEditText());
        }
    }

    @Override
    void createPresenter() {
        UserApi api = new UserApi();
        presenter = new FollowerPresenter(this, api, userId);
    }

    @Override
    void reloadData() {
        // Clears the list at once and asks for the first page; isRefreshing is not set, so that
        // page is appended to the now empty adapter.
        adapter.clear();
        presenter.refresh();
    }

    @Override
    void loadMore() {
        presenter.loadMore();
    }

    @Override
    public void showError(BaseResponse2 response) {
        ToastUtils.showToast(getContext(), response.getMessage());
        // Besides the toast, a status of 11 also notifies the host through onMomentDeleted.
        if (response.getStatus() == 11) {
            listener.onMomentDeleted();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_send:
                // Posts the text against the feed stored by onReply, then keeps send disabled
                // until resetCommentState or onError enables it again.
                presenter.postComment(replyTargetId, commentEditView.getEditTextString());
                commentEditView.getSendBtn().setEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are cancelled, then the presenter is released, tying both to the view's
        // lifetime.
        presenter.cancelRequests();
        presenter.onDestroy();
    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void onDataLoaded() {

    }

    public static ProfileMomentsFragment newInstance(int userId, int pagePosition) {
        ProfileMomentsFragment fragment = new ProfileMomentsFragment();
        Bundle b = new Bundle();
        b.putInt("page_position", pagePosition);
        b.putInt("user_id", userId);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onReply(int id, FeedComment behavior) {
        // Remembers the feed id for the post and for the later comment reload. Replying to an
        // existing comment prefixes "@nickname "; with a null comment the box text is left as it
        // is.
        replyTargetId = id;
        showCommentEdit();
        if (behavior !=null){
            commentEditView.appendText("@" + behavior.getUser().getNickname() + " ");
        }
    }

    @Override
    public void onDelete(int id, FeedComment behavior) {
        // Reusing replyTargetId makes the reload after resetCommentState target this feed;
        // behavior must be non-null here because its cid is read directly.
        replyTargetId = id;
        presenter.deleteComment(behavior.getCid());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_moments, container, false);
        // Views are bound before listView is used, and the adapter is created before reloadData
        // clears it.
        ButterKnife.bind(this, v);
        listView.setPadding(0, 0, 0, 0);
        adapter = new FollowListAdapter(getActivity(), FollowBaseView.MODE_DATE);
        adapter.setCommentListener(this);
        adapter.setDeleteListener(this);
        listView.setAdapter(adapter);
        initScrollListener();
        reloadData();
        return v;
    }

    @Override
    public void onPullRefresh() {
        // Flags the next page to replace the list but leaves the adapter untouched for now, so the
        // old items stay visible until the response arrives.
        isRefreshing = true;
        presenter.refresh();
    }

    @Override
    public void onDelete(int id) {
        presenter.deleteFeed(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the target user id that newInstance stored under "user_id".
        userId = getArguments().getInt("user_id");
    }

    @Override
    public void onCommentsReloaded(FeedCommentResponse response) {
        // Finds the feed by replyTargetId, so it depends on the value set by the reply or delete
        // that led to this reload; the old comments are cleared before the new list is set and the
        // adapter is redrawn.
        FeedItem item = adapter.getItem(adapter.findPositionById(replyTargetId));
        item.getComments().clear();
        item.setComments(response.getComments());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFollowListLoaded(FeedListResponse response) {
        // The pull indicator stops for every response, even one without feeds; a null list leaves
        // isRefreshing set, so the clear waits for the next non-null page.
        listView.onRefreshComplete();
        List<FeedItem> result = response.getFeeds();
        if (result != null) {
            if (isRefreshing) {
                isRefreshing = false;
                adapter.clear();
            }
            adapter.addItems(result);
        }
    }

    @Override
    public void resetCommentState() {
        // Runs after a comment action completes: it enables send, empties and hides the box, then
        // reloads the target feed's recent comments; a replyTargetId of 0 (no reply or delete yet)
        // skips the reload.
        if (commentEditView != null) {
            commentEditView.getSendBtn().setEnabled(true);
            commentEditView.clearText();
            commentEditView.getSendBtn().setEnabled(true);
            hideCommentEdit();
        }
        if (replyTargetId != 0) {
            presenter.loadRecent(replyTargetId);
        }
    }

    @Override
    public void onError(ApiError error) {
        super.onError(error);
        // Enables send again so a failed post can be retried; the box may not exist yet if the
        // error came from a list load.
        if (commentEditView != null) {
            commentEditView.getSendBtn().setEnabled(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Appends the returned "name_key" extra plus a space; commentEditView exists because the
        // mention activity is only started from the box's mention listener.
        if (requestCode == REQUEST_MENTION_FRIEND && data != null) {
            String name = data.getStringExtra("name_key") + " ";
            commentEditView.appendText(name);
        }
    }

    private void showKeyboard(EditText editText) {
        // Makes the field focusable before requesting focus, since requestFocus has no effect on a
        // view that cannot take focus, then asks the input method to show the keyboard.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, 0);
    }

    private void hideKeyboard(EditText editText) {
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard through the field's window token, and only when the input method
        // reports itself active.
        if (im.isActive()) {
            im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
