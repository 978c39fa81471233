/*
 * Runs explore searches through ExploreApi and hands every WorkGroupListResponse or ApiError to
 * the SearchListener. Four entry points send the same request with different arguments. refresh
 * and reload send an empty keyword and zeros, refreshWithKeyword sends the stored keyword and
 * zeros, and loadPage sends the keyword with paging values from the caller. refresh and
 * refreshWithKeyword cancel the running search first, while reload and loadPage do not. onDestroy
 * cancels and nulls the view, which each callback checks before use.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.workgroup.WorkGroupListResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.listener.SearchListener;

/**
 * Search presenter; the keyword set through setKeyword applies only to loadPage and refreshWithKeyword.
 */
public class SearchListPresenter implements ListPresenter {
    private static final int PAGE_SIZE = 15;
    private ExploreApi repository;
    /**
     * Starts as an empty string and changes only through setKeyword.
     */
    private String keyword = "";
    private SearchListener view;

    public SearchListPresenter(ExploreApi repository, SearchListener view) {
        this.repository = repository;
        this.view = view;
    }

    @Override
    public void refresh() {
        // Cancels the running search before sending the new one.
        cancelRequests();
        repository.searchExplore("", 0, 0, 0, new ResponseHandler<WorkGroupListResponse>() {
            @Override
            public void deliverResult(WorkGroupListResponse data) {
                if (view == null) return;
                view.onSearchResult(data);
            }

            @Override
            public void deliverError(ApiError error) {
                if (view == null) return;
                view.onError(error);
            }
        });
    }

    /**
     * Sends the same request as refresh but skips the cancel step.
     */
    public void reload() {
        repository.searchExplore("", 0, 0, 0, new ResponseHandler<WorkGroupListResponse>() {
            @Override
            public void deliverResult(WorkGroupListResponse data) {
                if (view == null) return;
                view.onSearchResult(data);
            }

            @Override
            public void deliverError(ApiError error) {
                if (view == null) return;
                view.onError(error);
            }
        });
    }

    @Override
    public void loadPage(int pageIndex, int pageSize) {
        // Arguments in order: the stored keyword, then pageIndex and pageSize as given, then the
        // fixed PAGE_SIZE of 15. No paging state is kept here, so the caller tracks the position.
        repository.searchExplore(keyword, pageIndex, pageSize, PAGE_SIZE, new ResponseHandler<WorkGroupListResponse>() {
            @Override
            public void deliverResult(WorkGroupListResponse data) {
                if (view == null) return;
                view.onSearchResult(data);
            }

            @Override
            public void deliverError(ApiError error) {
                if (view == null) return;
                view.onError(error);
            }
        });
    }

    @Override
    public void refreshWithKeyword() {
        cancelRequests();
        repository.searchExplore(keyword, 0, 0, 0, new ResponseHandler<WorkGroupListResponse>() {
            @Override
            public void deliverResult(WorkGroupListResponse data) {
                if (view == null) return;
                view.onSearchResult(data);
            }

            @Override
            public void deliverError(ApiError error) {
                if (view == null) return;
                view.onError(error);
            }
        });
    }

    @Override
    public void onDestroy() {
        cancelRequests();
        view = null;
    }

    /**
     * Takes effect on the next loadPage or refreshWithKeyword; a search already sent keeps the old
     * keyword. A null is stored as given.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void cancelRequests() {
        repository.cancelSearch();
    }
}
