/*
 * Fills a RecommendView with a header of user profiles and with pages of work summaries, all
 * fetched through an ExploreApi it creates itself. refresh resets the cursor, then loads the
 * header and the first page of works. Once that page arrives, a cursor-based page is chained after
 * it, and loadMore fetches further cursor-based pages. The cursor is the only state these requests
 * share. onDestroy cancels the two work-list requests and clears the view, which every callback
 * checks.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.network.entity.NearbyUserListResponse;
import cn.dorbevik.toshow.network.entity.WorkSummaryListResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.listener.RecommendView;

public class ProfileInfoPresenter implements ListView3 {
    private static final int pageSize = 12;
    
    private RecommendView view;
    private ExploreApi loader;
    private int cursor;
    
    public ProfileInfoPresenter(RecommendView view){
        this.view = view;
        loader = new ExploreApi();
    }
    @Override
    public void refresh() {
        // The reset must come before loadSections, because its success chains loadNextSections
        // from this cursor.
        cursor = 0;
        loadHeader();
        loadSections();

    }
    @Override
    public void loadMore() {
        loadNextSections();
    }

    public void loadHeader(){
        // Only responses with a non-null profile list reach the view. Errors go to onError, as
        // they do for the work lists.
        loader.getUserList(0, 0, 0, new ResponseHandler<NearbyUserListResponse>() {
            @Override
            protected void deliverResult(NearbyUserListResponse response) {
                if(view != null && response.getProfiles()!= null){
                    view.onHeaderLoaded(response);
                }
            }

            @Override
            protected void deliverError(ApiError error) {
                if(view != null){
                    view.onError(error);
                }
            }
        });
    }
    public void loadSections(){
        loader.getWorkListByPage(0, pageSize, new ResponseHandler<WorkSummaryListResponse>() {
            @Override
            protected void deliverResult(WorkSummaryListResponse response) {
                if(view != null){
                    view.onRecommendMore(response);
                    // Each first page is followed at once by a cursor page, so one refresh yields
                    // onRecommendMore and then onRecommendRefreshed.
                    loadNextSections();
                }
            }

            @Override
            protected void deliverError(ApiError error) {
                if(view != null){
                    view.onError(error);
                }
            }
        });
    }
    public void loadNextSections(){
        loader.getWorkListByLast(cursor, pageSize, new ResponseHandler<WorkSummaryListResponse>() {
            @Override
            protected void deliverResult(WorkSummaryListResponse response) {
                if(view != null){
                    // The cursor moves to the id of the last work, so the next request continues
                    // after it; an empty page past the end leaves it.
                    if (!response.getWorks().isEmpty())
                        cursor = response.getWorks().get(response.getWorks().size()-1).getWorkId();
                    view.onRecommendRefreshed(response);
                }
            }

            @Override
            protected void deliverError(ApiError error) {
                if(view != null){
                    view.onError(error);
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
    public void cancelRequests() {
        // The header request from loadHeader has no cancel call here; its callback relies on the
        // view null check.
        loader.cancelWorkList();
        loader.cancelWorkListRefresh();
    }
    
}
