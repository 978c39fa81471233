/*
 * Lists the comments on one work and lets the user post comments, mention friends and delete
 * comments. User actions go to a CommentPresenter2 built for workId, which reports back through
 * the CommentCallback methods implemented here. A pull down reloads from the start and sets
 * refreshing, so the next load replaces the adapter's items. Pulling up, or scrolling near the
 * end, fetches the next page and appends it. loadLimit tracks how many comments should be present,
 * so a scroll requests a page only once the previous one has arrived.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.CommentAdapter;
import cn.dorbevik.toshow.api.CommentRepository;
import cn.dorbevik.toshow.api.comment.CommentItem;
import cn.dorbevik.toshow.api.comment.CommentListResponse;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.listener.CommentCallback;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.presenter.CommentPresenter;
import cn.dorbevik.toshow.presenter.CommentPresenter2;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.CommentEditView;
import cn.dorbevik.toshow.view.CommentItemView;
import cn.dorbevik.toshow.view.DialogUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.List;

public class CommentsFragment extends BaseFragment implements CommentCallback,
    CommentItemView.CommentActionListener, View.OnClickListener, AbsListView.OnScrollListener {

  private static final String ARG_WORK_ID = "param_work_id";
  private static final String ARG_IS_MY_WORK = "param_is_my_work";
  private static final int REQUEST_MENTION = 0;

  /**
   * Rows the list reports beyond the comments themselves; onScroll subtracts them from
   * totalItemCount.
   */
  private static final int FOOTER_COUNT = 2;

  // To load more comments when 7 more pieces of comments would be displayed.
  private static final int PREFETCH_THRESHOLD = 7;

  // The id of the work involved in these comments.
  private int workId;

  // Whether the work belongs to the current user.
  private boolean isMyWork;

  // Whether the comments are being reloaded from the start.
  private boolean refreshing;

  // The position of the comment list item that is currently processing.
  private int selectedPosition;

  // The limit of loaded comments. It is increased by one page each time users load more
  // comments by scrolling.
  private int loadLimit = CommentPresenter2.PAGE_SIZE;

  private CommentAdapter commentAdapter;

  private CommentPresenter commentPresenter;

  @BindView(R.id.list) PullToRefreshListView pullToRefreshListView;
  @BindView(R.id.comment_view) CommentEditView comment;

  @BindView(R.id.view_progressbar) ImageView pb;

  public CommentsFragment() {
    // Required empty public constructor
  }

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @param workId   The ID of the work.
   * @param isMyWork Whether the current user
   *                 is owner of this work.
   * @return A new instance of fragment CommentsFragment.
   */
  public static CommentsFragment newInstance(int workId, boolean isMyWork) {
    CommentsFragment fragment = new CommentsFragment();
    Bundle args = new Bundle();
    args.putInt(ARG_WORK_ID, workId);
    args.putBoolean(ARG_IS_MY_WORK, isMyWork);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void hideProgress() {
    // During a pull-down reload the pb spinner is left alone. pb's background must be an
    // AnimationDrawable, or the cast throws.
    if (!refreshing) {
      ((AnimationDrawable) pb.getBackground()).stop();
      pb.setVisibility(View.GONE);
    }
  }

  @Override public void showProgress() {
    // Same rule as hideProgress: nothing changes while refreshing is set.
    if (!refreshing) {
      ((AnimationDrawable) pb.getBackground()).start();
      pb.setVisibility(View.VISIBLE);
    }
  }

  @Override void initPresenter() {
    CommentRepository repository = new CommentRepository();
    // workId must already be read from the arguments when this runs, because the presenter is
    // bound to it.
    commentPresenter = new CommentPresenter2(repository, this, workId);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    // Arguments are read before super.onCreate, so workId and isMyWork are set before the base
    // class runs. Without arguments, workId stays 0 and isMyWork stays false.
    if (getArguments() != null) {
      workId = getArguments().getInt(ARG_WORK_ID);
      isMyWork = getArguments().getBoolean(ARG_IS_MY_WORK);
    }

    super.onCreate(savedInstanceState);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Root layout of the comments page.
    View root = inflater.inflate(R.layout.fragment_comments, container, false);

    ButterKnife.bind(this, root);

    commentAdapter = new CommentAdapter(getActivity());
    commentAdapter.setListener(this);

    // Mode BOTH enables both pulling down to reload and pulling up to load more.
    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
    pullToRefreshListView.setAdapter(commentAdapter);
    pullToRefreshListView.setOnScrollListener(this);

    pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Load the next page of comments.
        refreshing = false;
        commentPresenter.refreshComments();
      }

      @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reload the comments from the start.
        refreshing = true;
        commentPresenter.refresh();

        // loadLimit is reset to one page because the reload starts again from the first page.
        loadLimit = CommentPresenter2.PAGE_SIZE;
      }
    });

    comment.setOnSendClickListener(this);
    comment.setMentionListener(new CommentEditView.MentionListener() {
      @Override public void onMention(Editable s) {
        Intent intent = new Intent(getActivity(), MentionFriendActivity.class);
        startActivityForResult(intent, REQUEST_MENTION);
      }
    });

    // Loads the first page when the view is created.
    commentPresenter.refresh();

    return root;
  }

  @Override public void onClick(View v) {
    sendComment();
  }

  private void sendComment() {
    String content = comment.getEditTextString();
    if (TextUtils.isEmpty(content)) {
      ToastUtils.showToast(getActivity(), getString(R.string.comment_empty_hint));
    } else {
      commentPresenter.comment(content);
      // Disabled to stop repeat sends while the request is pending; onCommentSent turns it back
      // on.
      comment.getSendBtn().setEnabled(false);

      showProgress();
    }
  }

  @Override public void onCommentClick(CommentItem comment) {
    // Captured before appending, so focus is requested only when the editor was empty. Example: an
    // empty editor and the nickname Ann give @Ann plus a space, and focus is requested. If @Ann
    // already appears, nothing is appended.
    boolean needFocus = this.comment.getEditTextString().isEmpty();

    if (!this.comment.getEditTextString().contains("@" + comment.getUserNickname())) {
      this.comment.appendText("@" + comment.getUserNickname() + " ");
    }

    if (needFocus) {
      this.comment.requestEditFocus();
    }
  }

  @Override public void onCommentLongClick(int position) {
    // The current user can delete a comment if he is the publisher of
    // this comment or owner of the work involved in the comments.
    selectedPosition = position;

    // The position is stored even when no dialog is shown. onCommentDeleted later removes the row
    // at selectedPosition.
    CommentItem commentItem = commentAdapter.getItem(position);
    if (isMyWork || isMyComment(commentItem)) {
      showCommentOptions();
    }
  }

  private void showCommentOptions() {
    android.support.v7.app.AlertDialog.Builder builder = DialogUtil.createBuilder(getActivity());
    builder.setItems(R.array.comment_selection,
        new DeleteCommentListener(CommentsFragment.this, selectedPosition));

    builder.show();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == REQUEST_MENTION && data != null) {
      // Any result that carries data is accepted. The text under name_key gets a trailing space
      // before it is appended.
      String mention = data.getStringExtra("name_key") + " ";
      comment.appendText(mention);
    }
  }

  @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
    // Pass.
  }

  @Override public void onScroll(
      AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    // Example: 22 rows give 20 comments. With 8 as the first visible row and 6 rows visible, 20 -
    // 8 - 6 = 6, which is under the threshold of 7. If loadLimit is also 20, the next page is
    // requested and loadLimit grows by a page, which blocks further requests until the list
    // reaches the new limit.
    int actualItemCount = totalItemCount - FOOTER_COUNT;
    if (actualItemCount - firstVisibleItem - visibleItemCount < PREFETCH_THRESHOLD
        && loadLimit == actualItemCount) {
      commentPresenter.refreshComments();
      loadLimit += CommentPresenter2.PAGE_SIZE;
    }
  }

  @Override public void onCommentSent(String message) {
    hideProgress();

    hideKeyboard(comment);

    comment.clearText();
    comment.getSendBtn().setEnabled(true);
    // Puts the list into its refreshing state and jumps to the first row after the header, so the
    // list shows from the top.
    pullToRefreshListView.setRefreshing();
    pullToRefreshListView.getRefreshableView().setSelectionAfterHeaderView();

    ToastUtils.showToast(getActivity(), message);
  }

  private void hideKeyboard(View focus) {
    InputMethodManager manager = (InputMethodManager) getActivity().getApplicationContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
  }

  @Override public void onCommentsLoaded(CommentListResponse response) {
    // A reload replaces the list; a page load appends to it.
    if (refreshing) {
      commentAdapter.clear();
    }

    List<CommentItem> comments = response.getComments();
    // A null comment list adds nothing but still ends the refresh below.
    if (comments != null) {
      commentAdapter.addItems(comments);
    }

    pullToRefreshListView.onRefreshComplete();
    refreshing = false;
  }

  @Override public void onCommentDeleted(String message) {
    // Removes the row chosen by the last long press, as stored in selectedPosition.
    commentAdapter.removeItem(selectedPosition);
  }

  @Override public void onDestroy() {
    super.onDestroy();

    // Pending requests are cancelled before the presenter is torn down.
    commentPresenter.cancelRequests();
    commentPresenter.onDestroy();
  }

  @Override public void onError(ApiError error) {
    super.onError(error);

    // Rolls back the page counted by onScroll so it can be requested again, never going below one
    // page. For example, two pages become one, and one page stays one.
    loadLimit -= CommentPresenter2.PAGE_SIZE;
    if (loadLimit < CommentPresenter2.PAGE_SIZE) {
      loadLimit = CommentPresenter2.PAGE_SIZE;
    }

    pullToRefreshListView.onRefreshComplete();
  }

  private boolean isMyComment(CommentItem commentItem) {
    // Compares the author's uid with the signed-in user's id held in SessionState.
    return commentItem.getUserUid() == SessionState.userId;
  }

  private void deleteComment(int position) {
    CommentItem comment = commentAdapter.getItem(position);

    // Sends the id of the comment now at that position. The row is removed only when
    // onCommentDeleted reports back.
    commentPresenter.deleteComment(comment.getCommentId());
  }

  private static class DeleteCommentListener implements DialogInterface.OnClickListener {

    private int position;
    private WeakReference<CommentsFragment> fragmentRef;

    public DeleteCommentListener(CommentsFragment fragment, int selectedPosition) {
      fragmentRef = new WeakReference<CommentsFragment>(fragment);
      position = selectedPosition;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
      CommentsFragment fragment = fragmentRef.get();
      // Returns quietly if the fragment has been garbage collected since the dialog opened.
      if (fragment == null) {
        return;
      }

      // Only item 0 of R.array.comment_selection triggers deletion; any other choice does nothing
      // here.
      if (which == 0) {
        fragment.deleteComment(position);
      }
    }
  }
}
