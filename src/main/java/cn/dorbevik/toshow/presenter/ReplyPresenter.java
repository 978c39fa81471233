/*
 * Pages a user's favourite works through UserApi.getFavoriteListByUid, keeping loadedCount as the
 * offset of the next page. reload fetches the next page and adds its size to the offset. refresh
 * resets the offset to 0, brackets the request with onLoadStart and onFinish, and sets the offset
 * to the first page's size. removeFavourite unfavourites one work and reports the given position
 * back; callbacks return early once onDestroy has cleared view.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.listener.FavouriteView;
import cn.dorbevik.toshow.model.profile.WorkCover;
import cn.dorbevik.toshow.model.profile.WorkCoverListResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;

import java.util.List;

/**
 * Pages a user's favourite works and removes single works from the favourites.
 */
public class ReplyPresenter implements DetailPresenter {
    private static final int PAGE_SIZE = 15;
    private UserApi repository;
    private FavouriteView view;
    private int userId;
    /**
     * Example: a refresh returning 15 covers then a reload returning 15 leaves 30 as the next
     * offset.
     */
    private int loadedCount = 0;

    public ReplyPresenter(FavouriteView view, UserApi repository, int userId) {
        this.view = view;
        this.repository = repository;
        this.userId = userId;
    }

    @Override
    public void removeFavourite(int workId, int pos) {
        repository.unfavoriteWork(workId, new ResponseHandler<BaseResponse2>() {
            @Override
            protected void deliverResult(BaseResponse2 result) {
                if (view == null) {
                    return;
                }
                // Only the position passed in reaches the view; the response body is not used.
                view.onWorkUnfavourited(pos);
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view == null) {
                    return;
                }
                view.showError(error);
            }
        });
    }

    @Override
    public void reload() {
        // Does not reset the offset: it requests from loadedCount, the page after those already
        // loaded, and shows no loading state.
        repository.getFavoriteListByUid(userId, loadedCount, PAGE_SIZE, new ResponseHandler<WorkCoverListResponse>() {
            @Override
            public void deliverResult(WorkCoverListResponse result) {
                if (view == null) {
                    return;
                }
                final List<WorkCover> covers = result.getCovers();
                // A null cover list leaves the offset unchanged.
                if (covers != null) {
                    loadedCount += covers.size();
                }
                view.onWorksLoaded(result);
            }

            @Override
            public void deliverError(ApiError error) {
                if (view == null) {
                    return;
                }
                view.showError(error);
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
        // Reset before the call so the first page is requested from 0.
        loadedCount = 0;
        view.onLoadStart();
        repository.getFavoriteListByUid(userId, loadedCount, PAGE_SIZE, new ResponseHandler<WorkCoverListResponse>() {
            @Override
            public void deliverResult(WorkCoverListResponse result) {
                if (view == null) {
                    return;
                }
                final List<WorkCover> covers = result.getCovers();
                if (covers != null) {
                    loadedCount = covers.size();
                }
                // onFinish is called on both outcomes of refresh before the works or the error
                // reach the view.
                view.onFinish();
                view.onWorksLoaded(result);
            }

            @Override
            public void deliverError(ApiError error) {
                if (view == null) {
                    return;
                }
                view.onFinish();
                view.showError(error);
            }
        });
    }

    @Override
    public void cancelRequests() {
        repository.cancelFavoriteList();
    }

}
