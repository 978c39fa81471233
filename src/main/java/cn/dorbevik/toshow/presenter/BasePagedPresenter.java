/*
 * Sends like and unlike requests for a work through the ExploreApi and gives each outcome to the
 * PagedView, along with the list position the caller passed in, so the view can update that row.
 * Every callback first checks view. onDestroy sets view to null after cancelRequests, so a
 * response that arrives after teardown is dropped.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.listener.PagedView;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;

/**
 * Shared like and unlike handling for paged post lists; subclasses supply loading and
 * cancelRequests.
 */
public abstract class BasePagedPresenter implements PagedPresenter {
    /**
     * Becomes null in onDestroy, so subclasses that read it in their own callbacks need the same
     * null check.
     */
    protected PagedView view;
    protected ExploreApi repository;

    public BasePagedPresenter(PagedView view, ExploreApi repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void unlikeWork(int workId, final int pos) {
        repository.unpraiseWork(workId, new ResponseHandler<BaseResponse2>() {
            @Override
            protected void deliverResult(BaseResponse2 result) {
                if (view == null) {
                    return;
                }
                // A null result on the success path produces no view call at all, neither
                // onUnliked nor onError.
                if (result != null) {
                    view.onUnliked(result, pos);
                }
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view == null) {
                    return;
                }
                view.onError(error);
            }
        });
    }

    @Override
    public void likeWork(int workId, final int pos) {
        repository.praiseWork(workId, new ResponseHandler<BaseResponse2>() {
            @Override
            protected void deliverResult(BaseResponse2 result) {
                if (view == null) {
                    return;
                }
                if (result != null) {
                    view.onLiked(result, pos);
                }
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view == null) {
                    return;
                }
                view.onError(error);
            }
        });
    }

    @Override
    public void onDestroy() {
        cancelRequests();
        view = null;
    }
}
