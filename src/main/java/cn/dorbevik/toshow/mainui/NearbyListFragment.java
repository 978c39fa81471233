/*
 * Lists nearby users, starting location lookup when the presenter is created and passing each
 * usable fix to the presenter. Load-more stays disabled until the first page arrives, and loadPage
 * switches the filter while marking the result as a replacement.
 */
package cn.dorbevik.toshow.mainui;

import java.util.List;

import cn.dorbevik.toshow.adapter.BaseModelAdapter;
import cn.dorbevik.toshow.adapter.ItemAdapter;
import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.contract.FeedListener;
import cn.dorbevik.toshow.location.LocationHelper;
import cn.dorbevik.toshow.presenter.FeedPresenter;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.network.entity.NearbyUser;
import cn.dorbevik.toshow.network.entity.NearbyUserListResponse;

/**
 * 周围的Fragment
 */
public class NearbyListFragment extends BaseListFragment<NearbyUser> implements FeedListener,
        LocationHelper.LocationListener {
    private LocationHelper locationHelper;

    @Override
    void initPresenter() {
        // Keeps the base endless-scroll gate closed until onListLoaded opens it.
        canLoadMore = false;
        ExploreApi nearbyApi = new ExploreApi();
        listPresenter = new FeedPresenter(this, nearbyApi);
        locationHelper = new LocationHelper(getActivity().getApplicationContext());
        locationHelper.setListener(this);
        locationHelper.startLocation();
    }

    @Override
    BaseModelAdapter<NearbyUser> createAdapter() {
        return new ItemAdapter(getActivity());
    }

    public void refreshNearby() {
        if (listPresenter instanceof FeedPresenter) {
            ((FeedPresenter) listPresenter).deleteLocation();
        }
    }

    @Override
    public void onListLoaded(NearbyUserListResponse nearbyListResponseBean) {
        // Reopens the load-more gate and ends the pull-down indicator before the rows are replaced
        // or appended.
        canLoadMore = true;
        listView.onRefreshComplete();
        if (refreshing) {
            adapter.clear();
            refreshing = false;
        }
        List<NearbyUser> users = nearbyListResponseBean.getProfiles();
        if (users != null) {
            adapter.addItems(users);
        }
    }

    @Override
    public void onLoadFailed(BaseResponse2 baseResp) {
        // A failed load closes the hosting activity.
        getActivity().finish();
    }

    @Override
    public void onLocationReady() {
        double latitude = locationHelper.getLatitude();
        double longitude = locationHelper.getLongitude();
        // A 0,0 fix is treated as no location; a fix with only one zero coordinate is still passed
        // on, e.g. latitude 0 with longitude 116.
        if (latitude != 0 || longitude != 0) {
            if (listPresenter instanceof FeedPresenter) {
                ((FeedPresenter) listPresenter).updateLocation(latitude, longitude);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationHelper.destroy();
        // The presenter is also destroyed by the base onDestroy, so onDestroy runs twice here.
        listPresenter.onDestroy();
    }


    public void loadPage(int page) {
        if (listPresenter instanceof FeedPresenter) {
            // refreshing is set and the spinner shown before the filter changes, so the list
            // delivered for the new filter replaces the current rows.
            refreshing = true;
            onLoadingStarted();
            ((FeedPresenter) listPresenter).setFilterType(page);
        }
    }
}
