/*
 * Pages topic feed entries from ExploreApi.getTopic for one target id and tab, ten per request,
 * into a CommentView. loadFirst continues from loadedCount without resetting it, while refresh
 * resets it to zero first. Each successful response advances loadedCount by the size of its work
 * list. The repository and the PagedView are handed to BasePagedPresenter. onDestroy calls
 * super.onDestroy before clearing commentView.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.feed.FeedResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.listener.CommentView;
import cn.dorbevik.toshow.listener.PagedView;

public class PagedCommentPresenter extends BasePagedPresenter {
    private static final int pageSize = 10;
    private CommentView commentView;

    private int targetId;
    private int tab = 0;

    private int loadedCount;

    public PagedCommentPresenter(PagedView view, CommentView commentView, ExploreApi homeRepository, int targetId) {
        super(view, homeRepository);
        this.commentView = commentView;
        this.targetId = targetId;
    }

    @Override
    public void loadFirst() {
        repository.getTopic(targetId, loadedCount, pageSize, tab, new ResponseHandler<FeedResponse>() {
            @Override
            public void deliverResult(FeedResponse response) {
                // A response with a null work list is dropped: the view gets no success call and
                // the offset stays put. After refresh returns 10 works, for example, the next
                // loadFirst asks from offset 10.
                if(commentView != null && response.getResult().getWorkList() != null){
                    loadedCount += response.getResult().getWorkList().size();
                    commentView.onLoadSuccess(response);
                }
            }
            @Override
            public void deliverError(ApiError error) {
                if(commentView != null ){
                    commentView.onError(error);
                }
            }
        });
    }

    

    @Override
    public void onDestroy() {
        // The base teardown runs first, then only the comment view is cleared here.
        super.onDestroy();
        commentView = null;
    }

    @Override
    public void refresh() {
        loadedCount = 0;
        repository.getTopic(targetId, loadedCount, pageSize, tab, new ResponseHandler<FeedResponse>() {
            @Override
            public void deliverResult(FeedResponse response) {
                if(commentView != null && response.getResult().getWorkList() != null){
                    loadedCount += response.getResult().getWorkList().size();
                    commentView.onLoadSuccess(response);
                }
            }

            @Override
            public void deliverError(ApiError error) {
                if(commentView != null ){
                    commentView.onError(error);
                }
            }
        });
    }

    /**
     * Only stores the tab, so it applies from the next request on. Calling refresh afterwards
     * restarts paging for it from offset 0.
     */
    public void setTab(int tab){
        this.tab = tab;
    }

    @Override
    public void cancelRequests() {
        // Only the topic request is cancelled here.
        repository.cancelTopic();
    }
}
