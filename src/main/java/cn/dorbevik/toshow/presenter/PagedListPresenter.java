/*
 * Loads a message list page by page through MessageApi and keeps a running count of the items
 * received, which becomes the start position of the next request. refresh resets the count to 0
 * and shows a loading indicator around the first request. loadMore asks for the next PAGE_SIZE
 * items after those already counted. onDestroy cancels both message requests and then nulls the
 * LoadingListener, and every callback checks the listener before using it.
 */
package cn.dorbevik.toshow.presenter;

import java.util.List;

import cn.dorbevik.toshow.api.MessageApi;
import cn.dorbevik.toshow.notify.MessageItem;
import cn.dorbevik.toshow.notify.MessageItemListResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.listener.LoadingListener;

public class PagedListPresenter implements BasePresenter {
    private static final int PAGE_SIZE = 15;
    private LoadingListener view;
    private MessageApi repository;
    /**
     * Counts the items received since the last refresh and is passed as the second argument to
     * getMessages. Example: refresh returns 15 items and loadMore then returns 7, so the count is
     * 22 and the next loadMore starts there.
     */
    private int loadedCount;
    /**
     * Fixed at construction and passed unchanged as the first argument of every request.
     */
    private int pageOffset;


    public PagedListPresenter(LoadingListener view, MessageApi repository,int pageOffset) {
        this.view = view;
        this.repository = repository;
        this.pageOffset = pageOffset;
    }

    public void loadMore() {
        repository.getMessages(this.pageOffset,loadedCount, PAGE_SIZE, new ResponseHandler<MessageItemListResponse>() {
            @Override
            public void deliverResult(MessageItemListResponse data) {
                if (view == null) return;
                List<MessageItem> items = data.getItems();
                if (items != null) {
                    // Adds rather than replaces, so each page moves the next start forward. A null
                    // item list leaves the count unchanged, but the response still goes to the
                    // view.
                    loadedCount += items.size();
                }
                view.onDataLoaded(data);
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


    @Override
    public void refresh() {
        loadedCount = 0;
        view.onShowLoading();
        repository.getMessages(this.pageOffset,loadedCount, PAGE_SIZE, new ResponseHandler<MessageItemListResponse>() {
            @Override
            public void deliverResult(MessageItemListResponse data) {
                if (view == null) return;
                view.onHideLoading();
                List<MessageItem> items = data.getItems();
                if (items != null) {
                    // Assigned rather than added, because refresh always requests from 0.
                    loadedCount = items.size();
                }
                view.onDataLoaded(data);
            }

            @Override
            public void deliverError(ApiError error) {
                if (view == null) return;
                view.onHideLoading();
                view.onError(error);
            }
        });
    }

    @Override
    public void cancelRequests() {
        repository.cancelMessages();
        repository.cancelReadSessionAlt();
    }
}
