/*
 * Pages the current session user's posts in a category through ExploreApi.getPrivateCollection and
 * lets the user pick one as the category cover. load fetches from the running offset and adds the
 * page size to it, while refresh restarts at 0 and sets the offset to the first page's size. Both
 * show loading before the request and hide it in either callback. Callbacks stop once onDestroy
 * has cancelled requests and cleared view.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.api.post.PostListResponse;
import cn.dorbevik.toshow.listener.CoverListener;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;

public class FollowPresenter implements ListView2 {
    private CoverListener view;
    private ExploreApi repository;
    /**
     * Offset of the next load; after two pages of 15 it is 30.
     */
    private int loadedCount = 0;
    private static final int PAGE_SIZE = 15;
    private String category;

    public FollowPresenter(CoverListener view, ExploreApi repository, String category) {
        this.view = view;
        this.repository = repository;
        this.category = category;
    }

    @Override
    public void load() {
        view.showLoading();
        // The user comes from SessionState at call time, not from a constructor argument, and the
        // trailing 0 is passed unchanged on every request.
        repository.getPrivateCollection(category, SessionState.userId, loadedCount, PAGE_SIZE, 0, new ResponseHandler<PostListResponse>() {
            @Override
            public void deliverResult(PostListResponse result) {
                if (view == null) {
                    return;
                }
                if (result != null) {
                    loadedCount += result.getPosts().size();
                }
                view.hideLoading();
                view.showPosts(result);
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

    @Override
    public void selectItem(int pos) {
        // The list position itself is sent as the first argument, together with category; the view
        // receives the raw response.
        repository.changeCollectionCover(pos, category, new ResponseHandler<BaseResponse2>() {

            @Override
            public void deliverResult(BaseResponse2 result) {
                if (view == null) {
                    return;
                }
                view.onCoverChanged(result);
            }

            @Override
            public void deliverError(ApiError error) {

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
        view.showLoading();
        repository.getPrivateCollection(category, SessionState.userId, loadedCount, PAGE_SIZE, 0, new ResponseHandler<PostListResponse>() {
            @Override
            public void deliverResult(PostListResponse result) {
                if (view == null) {
                    return;
                }
                if (result != null) {
                    loadedCount = result.getPosts().size();
                }
                view.hideLoading();
                view.showPosts(result);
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

    @Override
    public void cancelRequests() {
        // Cancels both kinds of request this class issues, the post list and the cover change.
        repository.cancelPrivateCollection();
        repository.cancelCollectionCover();
    }
}
