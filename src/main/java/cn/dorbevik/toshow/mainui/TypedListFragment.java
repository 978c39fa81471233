/*
 * List of topics for one type id. newInstance stores the id, and initPresenter reads it to build a
 * PagedListPresenter2 on ExploreApi, which answers through onListLoaded. Loading more stays off
 * until the first result arrives, and rows come from the first topic group only.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.adapter.BaseModelAdapter;
import cn.dorbevik.toshow.adapter.TopicItemAdapter;
import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.banner.TopicGroupResponse;
import cn.dorbevik.toshow.listener.ListLoadListener;
import cn.dorbevik.toshow.presenter.PagedListPresenter2;

public class TypedListFragment extends BaseListFragment implements ListLoadListener {
	public static TypedListFragment newInstance(int typeId) {
		TypedListFragment fragment = new TypedListFragment();
		Bundle args = new Bundle();
		args.putInt("type", typeId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	void initPresenter() {
		// Requires the fragment to be created through newInstance; otherwise getArguments() is
		// null and this throws.
		int type = getArguments().getInt("type", 0);
		ExploreApi exploreApi = new ExploreApi();
		listPresenter = new PagedListPresenter2(this, exploreApi, type);
	}

	@Override
	BaseModelAdapter createAdapter() {
		return new TopicItemAdapter(getContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Paging stays off until onListLoaded enables it.
		canLoadMore = false;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Only the first group's topics are shown; an empty result list adds nothing. Refresh clears old
	 * rows first so they are replaced, not appended.
	 */
	@Override
	public void onListLoaded(TopicGroupResponse workResponse) {
		canLoadMore = true;
		listView.onRefreshComplete();
		if (refreshing) {
			adapter.clear();
			refreshing = false;
		}
		if (!workResponse.getResult().isEmpty()) {
			adapter.addItems(workResponse.getResult().get(0).getTopicList());
		}
	}
}
