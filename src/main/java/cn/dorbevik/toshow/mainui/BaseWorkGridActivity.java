/*
 * Shows a user's works in a pull-to-refresh grid that subclasses fill through createAdapter and
 * label through getTitleText. createContentView inflates the layout and attaches the adapter.
 * onCreate builds the presenter from the stored uid and the intent's type, then registers this
 * screen for pull events and an endless-scroll listener. Pull-down and pull-up both go to the
 * presenter, which answers through onWorksLoaded or onError. The refreshing flag connects a
 * pull-down to the next result, so that result replaces the grid instead of being appended to it.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.BaseProfileAdapter;
import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.listener.GridListener;
import cn.dorbevik.toshow.model.profile.WorkDetail;
import cn.dorbevik.toshow.model.profile.WorkDetailListResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.presenter.ProfileDetailPresenter;
import cn.dorbevik.toshow.presenter.ProfileListContract;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.util.EndlessScrollListener;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

public abstract class BaseWorkGridActivity extends TitleActivity implements GridListener,
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<GridView> {

	/**
	 * Intent extra read as an int; when it is absent, 0 goes to the presenter as the type.
	 */
	public static final String KEY_NOT_TOPIC = "nottopic";

	protected BaseProfileAdapter adapter;

	protected ProfileListContract presenter;

	protected PullToRefreshGridView gridView;

	/**
	 * Set only by a pull-down and cleared by the next onWorksLoaded, which then drops the old rows
	 * before adding new ones.
	 */
	private boolean refreshing;

	private void initPresenter() {
		int type = getIntent().getIntExtra(KEY_NOT_TOPIC, 0);
		UserApi userApi = new UserApi();
		presenter = new ProfileDetailPresenter(this, userApi, UserPreferences.getUid(this), type);
	}

	@Override
	View createContentView() {
		// Inflated with no parent; the returned view is the screen content.
		View view = getLayoutInflater().inflate(R.layout.activity_work_grid, null);
		adapter = createAdapter();
		gridView = (PullToRefreshGridView) view.findViewById(R.id.grid_view);
		gridView.setAdapter(adapter);
		return view;
	}

	@Override
	void onLeftClick() {
		finish();
	}

	@Override
	public void onLoadStart() {

	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onError(ApiError apiError) {
		super.onError(apiError);
		// Ends the pull indicator on failure so the grid can be pulled again.
		gridView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<GridView> refreshView) {
		// Pull-up and the scroll listener below both request the next page through the same
		// presenter call.
		presenter.loadMore();
	}

	@Override
	public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<GridView> refreshView) {
		refreshing = true;
		presenter.refresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getTitleText());
		setRightText(R.string.sure);
		initPresenter();
		// Relies on gridView having been assigned by createContentView before this point.
		gridView.setOnRefreshListener(this);
		gridView.setOnScrollListener(new EndlessScrollListener(6) {
			@Override
			public boolean onLoadMore(int page, int totalItemsCount) {
				presenter.loadMore();
				return true;
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pending presenter requests are cancelled whenever the screen stops, not only when it is
		// destroyed.
		presenter.cancelRequests();
	}

	@Override
	public void onWorksLoaded(WorkDetailListResponse response) {
		gridView.onRefreshComplete();
		// After a pull-down, old rows are cleared once; load-more results are simply appended.
		if (refreshing) {
			refreshing = false;
			adapter.clear();
		}
		List<WorkDetail> workDetails = response.getWorks();
		// A null works list still ends the refresh and the clear above, but adds no rows.
		if (workDetails != null) {
			adapter.addItems(workDetails);
		}
	}

	@Override
	public void onDeleteSuccess(int position) {

	}

	abstract BaseProfileAdapter createAdapter();

	abstract int getTitleText();

}
