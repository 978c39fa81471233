package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.feed.FeedResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.listener.CommentView;
import cn.dorbevik.toshow.listener.PagedView;

/**
 * Pages a topic's feed 10 items at a time from an offset, split by the selected tab.
 */
public class PagedCommentPresenter extends BasePagedPresenter {
    private static final int pageSize = 10;
    private CommentView view2;

    private int targetId;
    private int tab = 0;

    private int loadedCount;

    public PagedCommentPresenter(PagedView view, CommentView view2, ExploreApi homeRepository, int targetId) {
        super(view, homeRepository);
        this.view2 = view2;
        this.targetId = targetId;
    }

    @Override
    public void loadFirst() {
        // Continues from loadedCount, and a null item list leaves the offset unchanged.
        repository.getTopic(targetId, loadedCount, pageSize, tab, new ResponseHandler<FeedResponse>() {
            @Override
            public void deliverResult(FeedResponse response) {
                if(view2 != null && response.getResult().getWorkList() != null){
                    // Each page adds its size, so two full pages make the next offset 20.
                    loadedCount += response.getResult().getWorkList().size();
                    view2.onLoadSuccess(response);
                }
            }
            @Override
            public void deliverError(ApiError error) {
                if(view2 != null ){
                    view2.onError(error);
                }
            }
        });
    }

    

    @Override
    public void onDestroy() {
        super.onDestroy();
        view2 = null;
    }

    @Override
    public void refresh() {
        // Resets the offset so the feed restarts from its first item.
        loadedCount = 0;
        repository.getTopic(targetId, loadedCount, pageSize, tab, new ResponseHandler<FeedResponse>() {
            @Override
            public void deliverResult(FeedResponse response) {
                if(view2 != null && response.getResult().getWorkList() != null){
                    loadedCount += response.getResult().getWorkList().size();
                    view2.onLoadSuccess(response);
                }
            }

            @Override
            public void deliverError(ApiError error) {
                if(view2 != null ){
                    view2.onError(error);
                }
            }
        });
    }

    /**
     * The new tab takes effect on the next load, and the offset is not reset here.
     */
    public void setTab(int tab){
        this.tab = tab;
    }

    @Override
    public void cancelRequests() {
        // Only the topic request is cancelled.
        repository.cancelTopic();
    }
}
