/*
 * Pages nearby users from ExploreApi for a feed view and reports the user's location. refresh is
 * gated on hasLocation, which becomes true only after updateLocation succeeds, and it restarts
 * from offset 0, while loadMore continues from loadedCount. Changing the filter triggers a
 * refresh, and onDestroy cancels both request kinds and drops the view so list callbacks stop
 * touching it.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.contract.FeedListener;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.network.entity.NearbyUser;
import cn.dorbevik.toshow.network.entity.NearbyUserListResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;

import java.util.List;

public class FeedPresenter implements ListView3 {

    /**
     * Number of users asked for per request.
     */
    public static final int PAGE_SIZE = 8;
    /**
     * Offset for the next page: the total profiles received since the last refresh. After two full
     * pages it is 16, so loadMore asks from 16.
     */
    private int loadedCount;
    /**
     * Gender filter passed to the API on every page request; 0 until setFilterType changes it.
     */
    private int filterType = 0;
    private boolean hasLocation = false;
    private FeedListener view;
    private ExploreApi repository;

    public FeedPresenter(FeedListener view, ExploreApi repository) {
        this.view = view;
        this.repository = repository;
    }

    /**
     * Not gated by hasLocation; a null profile list leaves the offset unchanged, but the response
     * is still forwarded.
     */
    @Override
    public void loadMore() {
        repository.getNearbyUsersByGender(loadedCount, PAGE_SIZE, filterType, new ResponseHandler<NearbyUserListResponse>() {

            @Override
            public void deliverResult(NearbyUserListResponse response) {
                if (view != null) {
                    List<NearbyUser> users = response.getProfiles();
                    if (users != null) {
                        loadedCount += users.size();
                    }
                    view.onListLoaded(response);
                }
            }

            @Override
            public void deliverError(ApiError error) {
                if (view != null) {
                    view.onError(error);
                }
            }
        });
    }

    /**
     * Sends the location delete request and reports the result through onLoadFailed, which closes the screen.
     */
    public void deleteLocation() {
        repository.deleteLocation(new ResponseHandler<BaseResponse2>() {
            @Override
            protected void deliverError(ApiError error) {
                if (view != null) {
                    view.onError(error);
                }
            }

            @Override
            protected void deliverResult(BaseResponse2 data) {
                if (view != null) {
                    view.onLoadFailed(data);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        cancelRequests();
        view = null;
    }

    @Override
    public void refresh() {
        if (!hasLocation) {
            return;
        }
        // Reset before the request so a new filter starts from the first page; the success path
        // then counts up from this response.
        loadedCount = 0;
        repository.getNearbyUsersByGender(0, PAGE_SIZE,
                filterType, new ResponseHandler<NearbyUserListResponse>() {

            @Override
            public void deliverResult(NearbyUserListResponse response) {
                if (view != null) {
                    List<NearbyUser> users = response.getProfiles();
                    if (users != null) {
                        loadedCount += users.size();
                    }
                    // onLoadingFinished comes first on both paths so the refresh indicator stops
                    // before the list or the error is shown.
                    view.onLoadingFinished();
                    view.onListLoaded(response);
                }
            }

            @Override
            public void deliverError(ApiError error) {
                if (view != null) {
                    view.onLoadingFinished();
                    view.onError(error);
                }
            }
        });
    }

    public void updateLocation(double longitude, double latitude) {
        repository.updateLocation(longitude, latitude, new ResponseHandler<BaseResponse2>() {
            @Override
            protected void deliverResult(BaseResponse2 data) {
                // Only a successful update enables refreshes; errors are ignored, leaving
                // hasLocation false and no refresh done.
                hasLocation = true;
                refresh();
            }

            @Override
            protected void deliverError(ApiError error) {

            }
        });
    }

    @Override
    public void cancelRequests() {
        repository.cancelLocationUpdate();
        repository.cancelNearbyUsers();
    }

    /**
     * The new filter is stored for loadMore, but refresh returns early until a location has been
     * sent.
     */
    public void setFilterType(int filterType) {
        this.filterType = filterType;
        refresh();
    }

}
