/*
 * Fetches a user's collections page by page through UserApi, keeping loadedCount as the offset of
 * the next request. refresh resets the offset, shows and hides the loading indicator, and sets the
 * count from the first page; loadMore adds each page's size to it. Callbacks for the list requests
 * return early once onDestroy has cancelled requests and cleared view.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.listener.CollectionView;
import cn.dorbevik.toshow.model.profile.CollectionListResponse;
import cn.dorbevik.toshow.model.profile.CollectionModel;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;

import java.util.List;

/**
 * Pages a user's collections; deleteCollection deletes a collection by name and reports the given
 * list position back.
 */
public class CollectionPresenter implements ListView3 {
    private static final int PAGE_SIZE = 15;
    private UserApi repository;
    private CollectionView view;
    private int userId;
    /**
     * Offset sent with the next list request: after a refresh returning 15 and a loadMore
     * returning 12, the next loadMore asks from 27.
     */
    private int loadedCount = 0;

    public CollectionPresenter(CollectionView view, UserApi repository, int userId) {
        this.view = view;
        this.repository = repository;
        this.userId = userId;
    }

    @Override
    public void loadMore() {
        repository.getCollectionList(userId, loadedCount, PAGE_SIZE, new ResponseHandler<CollectionListResponse>() {
            @Override
            public void deliverResult(CollectionListResponse result) {
                if (view == null) {
                    return;
                }
                final List<CollectionModel> collections = result.getCollections();
                // A null list leaves the offset unchanged, so a retry asks for the same page
                // again.
                if (collections != null) {
                    loadedCount += collections.size();
                }
                view.showCollections(result);
            }

            @Override
            public void deliverError(ApiError error) {
                if (view == null) {
                    return;
                }
                view.onError(error);
            }
        });
    }

    public void clearDraft() {
        // Moves the offset forward by one without any request, so the next loadMore starts one
        // item later.
        loadedCount += 1;
    }

    @Override
    public void onDestroy() {
        cancelRequests();
        view = null;
    }

    @Override
    public void refresh() {
        // Reset before the request is built so it asks from offset 0; the callback then assigns
        // the count rather than adding to it.
        loadedCount = 0;
        // Unlike loadMore, refresh drives the loading indicator, and both callback paths hide it
        // again.
        view.showLoading();
        repository.getCollectionList(userId, loadedCount, PAGE_SIZE, new ResponseHandler<CollectionListResponse>() {
            @Override
            public void deliverResult(CollectionListResponse result) {
                if (view == null) {
                    return;
                }
                final List<CollectionModel> collections = result.getCollections();
                if (collections != null) {
                    loadedCount = collections.size();
                }
                view.hideLoading();
                view.showCollections(result);
            }

            @Override
            public void deliverError(ApiError error) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.onError(error);
            }
        });
    }

    public void deleteCollection(String collectionName, int position) {
        repository.deleteCollectionByName(collectionName, new ResponseHandler<BaseResponse2>() {
            @Override
            protected void deliverResult(BaseResponse2 result) {
                // The view gets back the position passed in, not anything from the response.
                view.onCollectionDeleted(position);
            }

            @Override
            protected void deliverError(ApiError error) {
                view.onError(error);
            }
        });
    }

    @Override
    public void cancelRequests() {
        repository.cancelCollectionList();
        repository.cancelDeleteCollection();
    }

}
