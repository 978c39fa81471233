/*
 * Home list that puts a banner header above topic groups. A RecordPresenter backed by ExploreApi
 * answers through onBannerLoaded for the header and onListLoaded for the rows. The header is
 * attached in onCreateView, removed when the banner result is empty, and attached again when a
 * later result has items. Loading more stays off until a first result arrives, and banner
 * auto-scroll stops whenever the fragment pauses.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.adapter.BaseModelAdapter;
import cn.dorbevik.toshow.adapter.TopicListAdapter2;
import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.banner.BannerResponse;
import cn.dorbevik.toshow.banner.TopicGroupResponse;
import cn.dorbevik.toshow.listener.BannerLoadListener;
import cn.dorbevik.toshow.presenter.RecordPresenter;
import cn.dorbevik.toshow.view.TopicBannerView;

public class HomeBannerFragment extends BaseListFragment implements BannerLoadListener {

	private TopicBannerView bannerView;

	@Override
	public void onPause(){
		super.onPause();
		// Stops the banner pager's timed paging while the fragment is not in front.
		bannerView.getViewPage().stopAutoScroll();
	}

	@Override
	void initPresenter() {
		ExploreApi exploreApi = new ExploreApi();
		listPresenter = new RecordPresenter(this, exploreApi);
	}

	@Override
	BaseModelAdapter createAdapter() {
		return new TopicListAdapter2(getContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Set again after the super call so that whatever the base view setup leaves in it, paging
		// stays off until data arrives.
		canLoadMore = false;
		View view = super.onCreateView(inflater, container, savedInstanceState);
		bannerView = new TopicBannerView(getActivity());
		listView.getRefreshableView().addHeaderView(bannerView);
		canLoadMore = false;
		return view;
	}

	@Override
	public void onBannerLoaded(BannerResponse response) {
		canLoadMore = true;
		listView.onRefreshComplete();
		if (response.getResult().size() > 0) {
			// getPositionForView returns a negative position when the banner is not in the list,
			// which means an earlier empty result removed it.
			if (listView.getRefreshableView().getPositionForView(bannerView) < 0) {
				listView.getRefreshableView().addHeaderView(bannerView);
				// Tells the adapter to redraw after the header is added back.
				adapter.notifyDataSetChanged();
			}
			bannerView.setModels(response.getResult());
		} else {
			// An empty banner list removes the header instead of showing an empty pager.
			listView.getRefreshableView().removeHeaderView(bannerView);
		}
	}

	/**
	 * A refresh replaces the whole list with every topic group; a later page only adds the first
	 * group's topics, and an empty result list adds nothing.
	 */
	@Override
	public void onListLoaded(TopicGroupResponse workResponse) {
		canLoadMore = true;
		listView.onRefreshComplete();
		if (refreshing) {
			adapter.clear();
			((TopicListAdapter2) adapter).addTopicGroups(workResponse.getResult());
			refreshing = false;
		} else if (workResponse.getResult().size() > 0) {
			((TopicListAdapter2) adapter).addItems(workResponse.getResult().get(0).getTopicList());
		}
		canLoadMore = true;
	}

}
