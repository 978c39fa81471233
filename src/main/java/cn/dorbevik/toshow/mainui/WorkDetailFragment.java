/*
 * Detail page for one work, with its comments listed below it. A WorkDetailView header sits on a
 * pull-from-start comment list fed by ListPresenter2, and the list is placed inside a layout that
 * has a title bar, a share button and a comment box. onWorkLoaded fills the header and makes the
 * work the comment target. Sending a comment posts through CommentRepository and then sets
 * refreshing, so the reply in onCommentsLoaded replaces the list. A long press remembers
 * selectedPosition; the dialog's delete goes to the presenter, and onItemRemoved takes out that
 * row. The host activity must implement DownloadInterface.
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
import cn.dorbevik.toshow.adapter.BaseModelAdapter;
import cn.dorbevik.toshow.adapter.CommentAdapter;
import cn.dorbevik.toshow.api.CommentRepository;
import cn.dorbevik.toshow.api.WorkPublishApi;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.api.comment.CommentItem;
import cn.dorbevik.toshow.api.comment.CommentListResponse;
import cn.dorbevik.toshow.work.WorkDetailResponse;
import cn.dorbevik.toshow.work.WorkInfo;
import cn.dorbevik.toshow.listener.WorkView;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.presenter.ItemActionPresenter;
import cn.dorbevik.toshow.presenter.ListPresenter2;
import cn.dorbevik.toshow.share.WorkSharePopup;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.CommentEditView;
import cn.dorbevik.toshow.view.CommentItemView;
import cn.dorbevik.toshow.view.DialogUtil;
import cn.dorbevik.toshow.view.WorkDetailView;

import java.lang.ref.WeakReference;
import java.util.List;

public class WorkDetailFragment extends BaseListFragment<CommentItem> implements WorkView,
		WorkDetailView.CommentListener, WorkDetailView.StatusListener, CommentItemView.CommentActionListener {

	private static final String KEY_WORK_ID = "workId";
	/**
	 * Request code for the mention picker; the picked name is appended to the comment box.
	 */
	public static final int REQUEST_MENTION = 42;
	FrameLayout contentLayout;
	ImageView backButton;
	ImageView shareButton;
	TextView titleView;
	CommentEditView commentView;
	private int workId;
	private WorkInfo work;
	private WorkDetailView detailHeader;
	/**
	 * Taken from the host activity in onAttach, cleared in onDetach, and passed to the header once
	 * the work loads.
	 */
	private DownloadInterface downloadCallback;
	/**
	 * Set only by newInstance and not stored in arguments, so it is null after the system
	 * recreates the fragment; onStatusChanged allows for that.
	 */
	private WorkDetailView.StatusListener statusListener;
	/**
	 * Row of the last long-pressed comment, used by the options dialog and by onItemRemoved.
	 */
	private int selectedPosition;

	@Override
	void initPresenter() {
		// Without arguments the work id stays 0.
		if (getArguments() != null) {
			workId = getArguments().getInt(KEY_WORK_ID);
		}
		WorkPublishApi workPublishApi = new WorkPublishApi();
		listPresenter = new ListPresenter2(this, workPublishApi, workId);
	}

	@Override
	BaseModelAdapter<CommentItem> createAdapter() {
		CommentAdapter adapter = new CommentAdapter(getActivity());
		// The adapter reports long presses and comment taps back to this fragment.
		adapter.setListener(this);
		return adapter;
	}

	public void shareWork() {
		// Does nothing until onWorkLoaded has set the work.
		if (work != null) {
			WorkSharePopup.start(getContext(), work.getWorkId(), work.getUserId());
		}
	}

	@Override
	public void onCommentLongClick(int position) {
		selectedPosition = position;
		CommentItem item = adapter.getItem(position);
		// The work's owner may manage any comment; anyone else only their own. isOwnWork is
		// false until the work has loaded.
		if (isOwnWork() || isOwnComment(item)) {
			showCommentOptions();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		listPresenter.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		downloadCallback = null;
	}

	@Override
	public void onCommentsLoaded(CommentListResponse response) {
		canLoadMore = true;
		// A refresh replaces the old comments; other pages are appended, and a null list adds
		// nothing.
		if (refreshing) {
			adapter.clear();
		}
		List<CommentItem> items = response.getComments();
		if (items != null) {
			adapter.addItems(items);
		}
		listView.onRefreshComplete();
		refreshing = false;
	}

	public static WorkDetailFragment newInstance(int workId, WorkDetailView.StatusListener statusListener) {
		WorkDetailFragment fragment = new WorkDetailFragment();
		Bundle args = new Bundle();
		args.putInt(KEY_WORK_ID, workId);
		fragment.setArguments(args);
		fragment.statusListener = statusListener;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View resultView = inflater.inflate(R.layout.fragment_workdetail, container, false);
		// The base list view is built after the outer layout and is later placed into
		// content_layout; listView can be used only after this call.
		View parentView = super.onCreateView(inflater, container, savedInstanceState);
		canLoadMore = false;

		detailHeader = new WorkDetailView(getActivity());
		detailHeader.setStatusListener(this);
		// Only pull-down refresh is enabled; further pages rely on the base class's paging.
		listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
		listView.getRefreshableView().addHeaderView(detailHeader);

		contentLayout = (FrameLayout) resultView.findViewById(R.id.content_layout);
		contentLayout.addView(parentView);

		titleView = (TextView) resultView.findViewById(R.id.title);
		titleView.setText(R.string.work_particulars);
		backButton = (ImageView) resultView.findViewById(R.id.left_btn);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		shareButton = (ImageView) resultView.findViewById(R.id.right_btn);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareWork();
			}
		});

		commentView = (CommentEditView) resultView.findViewById(R.id.comment_view);
		commentView.setOnSendClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendComment();
			}
		});
		commentView.setMentionListener(new CommentEditView.MentionListener() {
			@Override
			public void onMention(Editable s) {
				Intent intent = new Intent(getActivity(), MentionFriendActivity.class);
				startActivityForResult(intent, REQUEST_MENTION);
			}
		});
		return resultView;
	}

	private boolean isOwnWork() {
		// False while the work is still null, that is before onWorkLoaded.
		return work != null && SessionState.userId == work.getUserId();
	}

	private boolean isOwnComment(CommentItem item) {
		return item.getUserUid() == SessionState.userId;
	}

	private void showCommentOptions() {
		AlertDialog.Builder builder = DialogUtil.createBuilder(getActivity());
		// The listener takes a copy of the position now, so a later long press does not change
		// which comment this dialog deletes.
		builder.setItems(R.array.comment_selection, new CommentOptionsListener(this, selectedPosition));
		builder.show();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// A host that does not implement DownloadInterface fails at attach time with a message
			// naming the context.
			downloadCallback = (DownloadInterface) context;
		} catch (ClassCastException exception) {
			throw new ClassCastException(context.toString()
					+ " must implement DownloadInterface");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_MENTION && data != null) {
			String name = data.getStringExtra("name_key") + " ";
			commentView.appendText(name);
		}
		// A result code of 5 from any request is passed on to the host activity, which then
		// finishes.
		if (resultCode == 5) {
			getActivity().setResult(resultCode);
			getActivity().finish();
		}
	}

	@Override
	public void onWorkLoaded(WorkDetailResponse response) {
		// Expects a non-null work; every line below dereferences it.
		work = response.getWork();
		detailHeader.setListener(this);
		detailHeader.setModel(work);
		detailHeader.setDownloadInterface(downloadCallback);
		// New comments go to this work until prepareComment picks another id.
		commentView.setWorkId(work.getWorkId());
	}

	@Override
	public void onCommentClick(CommentItem item) {
		// Tapping a comment starts a reply by appending @nickname and a space.
		commentView.appendText("@" + item.getUserNickname() + " ");
		showKeyboard();
	}

	@Override
	public void onError(ApiError error) {
		// Errors that arrive after the fragment is detached are dropped.
		if (isAdded()) {
			super.onError(error);
		}
	}

	@Override
	public void onItemRemoved(String s) {
		// Relies on selectedPosition still pointing at the comment chosen in the dialog.
		adapter.removeItem(selectedPosition);
	}

	@Override
	public void onCommentClick(WorkInfo item, int position) {
		prepareComment(item.getWorkId());
		showKeyboard();
	}

	@Override
	public void onItemAction(int workId, String nickName, int action) {
		prepareComment(workId);
		commentView.appendText("@" + nickName + " ");
		showKeyboard();
	}

	@Override
	public void onStatusChanged(boolean hasTags) {
		if (statusListener == null) {
			return;
		}
		statusListener.onStatusChanged(hasTags);
	}

	private void prepareComment(int workId) {
		commentView.setVisibility(View.VISIBLE);
		commentView.requestEditFocus();
		commentView.setWorkId(workId);
	}

	private void showKeyboard() {
		InputMethodManager m = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 1 is InputMethodManager.SHOW_IMPLICIT.
		m.showSoftInput(commentView.getEditText(), 1);
	}

	private void toggleKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles rather than hides, so it assumes the keyboard is open after sending.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void sendComment() {
		String content = commentView.getEditTextString();
		// Empty text only shows a hint; no request is made.
		if (TextUtils.isEmpty(content)) {
			ToastUtils.showToast(getActivity(), getString(R.string.comment_empty_hint));
			return;
		}
		CommentRepository commentRepository = new CommentRepository();
		commentRepository.postComment(commentView.getWorkId(), content,
				new ResponseHandler<BaseResponse2>() {
					@Override
					public void deliverResult(BaseResponse2 response) {
						// A reply after detach is ignored, so nothing touches a fragment that is
						// no longer added.
						if (!isAdded()) {
							return;
						}
						// Set before refresh so onCommentsLoaded clears the old comments.
						refreshing = true;
						listPresenter.refresh();
						commentView.clearText();
						toggleKeyboard();
						commentView.getSendBtn().setEnabled(true);
						ToastUtils.showToast(getContext(), response.getMessage());
					}

					@Override
					public void deliverError(ApiError error) {
						commentView.getSendBtn().setEnabled(true);
						onError(error);
					}
				});
		// The send button stays disabled until either callback re-enables it, which blocks a
		// second send while one is pending.
		commentView.getSendBtn().setEnabled(false);
	}

	/**
	 * Implemented by the host activity; the header uses it to start downloads of the work.
	 */
	public interface DownloadInterface {
		void startDownload(String work, String title, boolean withBackground);
	}

	/**
	 * Holds the fragment weakly so an open dialog does not keep it alive; choice 0, the first
	 * entry of comment_selection, deletes, and any other choice does nothing.
	 */
	private static class CommentOptionsListener implements DialogInterface.OnClickListener {

		private WeakReference<WorkDetailFragment> viewRef;
		private int position;

		public CommentOptionsListener(WorkDetailFragment fragment, int position) {
			viewRef = new WeakReference<>(fragment);
			this.position = position;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			WorkDetailFragment fragment = viewRef.get();
			if (fragment == null) {
				return;
			}
			switch (which) {
				case 0:
					fragment.deleteCommentAt(position);
					break;
				default:
					break;
			}
		}
	}

	private void deleteCommentAt(int position) {
		// Skips positions the list no longer has, for example after a refresh shortened it.
		if (adapter.getCount() > position) {
			CommentItem item = adapter.getItem(position);
			// Only a presenter that is an ItemActionPresenter can delete; any other presenter
			// makes this a no-op.
			if (listPresenter instanceof ItemActionPresenter) {
				((ItemActionPresenter) listPresenter).deleteComment(item.getCommentId());
			}
		}
	}

}
