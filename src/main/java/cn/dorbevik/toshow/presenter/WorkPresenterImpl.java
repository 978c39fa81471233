/*
 * Loads one work's details and pages its comments through WorkPublishApi into a WorkView, and
 * deletes comments of that work. refresh starts the detail request and the first comment page
 * together. loadMore then continues from loadedCount, which each comment page advances by its
 * size. The detail request wraps the loading state in onLoadingStarted and onLoadingFinished.
 * onDestroy cancels the detail and list requests and clears the view, which every callback checks
 * for null.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.WorkPublishApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.api.comment.CommentItem;
import cn.dorbevik.toshow.api.comment.CommentListResponse;
import cn.dorbevik.toshow.work.WorkDetailResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.listener.WorkView;

import java.util.List;

public class WorkPresenterImpl implements WorkPresenter {
    public static final int pageSize = 15;
    /**
     * Offset of the next comment page, counted in comments received since the last reloadList.
     */
    private int loadedCount = 0;
    private WorkView view;
    private int workId;
    private WorkPublishApi requests;

    public WorkPresenterImpl(WorkView view, WorkPublishApi requests, int workId){
        this.view = view;
        this.requests = requests;
        this.workId = workId;
    }

    @Override
    public void onDestroy() {
        cancelRequests();
        view = null;
    }
    @Override
    public void refresh() {
        // The work info and the first comment page are requested in parallel, so either may arrive
        // first.
        loadWorkInfo();
        reloadList();
    }
    @Override
    public void loadWorkInfo() {
        // view is used without a null check, so this must run before onDestroy.
        view.onLoadingStarted();
        // Here the handler comes before the work id, unlike in getCommentList.
        requests.getWorkInfo(new ResponseHandler<WorkDetailResponse>() {
            @Override
            public void deliverResult(WorkDetailResponse data) {
                if(view == null){
                    return;
                }
                view.onLoadingFinished();
                view.onWorkLoaded(data);
            }
            @Override
            public void deliverError(ApiError err) {
                if(view == null){
                    return;
                }
                view.onLoadingFinished();
                view.onError(err);
            }
        }, workId);
    }

    @Override
    public void reloadList() {
        loadedCount = 0;
        requests.getCommentList(workId, loadedCount, pageSize, new ResponseHandler<CommentListResponse>() {
            @Override
            public void deliverResult(CommentListResponse data) {
                if(view == null){
                    return;
                }
                List<CommentItem> list = data.getComments();
                if (list != null) {
                    // Assigned, not added, because this is the first page: 15 comments make the
                    // next loadMore ask from offset 15. A null list leaves it at 0.
                    loadedCount = list.size();
                }
                view.onCommentsLoaded(data);
            }
            @Override
            public void deliverError(ApiError err) {
                if(view == null){
                    return;
                }
                // A failed first page also ends the loading state, while a successful one leaves
                // that to the work-info response.
                view.onLoadingFinished();
                view.onError(err);
            }
        });
    }
    @Override
    public void loadMore() {
        requests.getCommentList(workId, loadedCount, pageSize, new ResponseHandler<CommentListResponse>() {
            @Override
            public void deliverResult(CommentListResponse data) {
                if(view == null){
                    return;
                }
                List<CommentItem> list = data.getComments();
                if (list != null) {
                    // Adds to the offset, so 15 and then 4 comments give 19. Later pages show no
                    // loading state.
                    loadedCount += list.size();
                }
                view.onCommentsLoaded(data);
            }

            @Override
            public void deliverError(ApiError err) {
                if(view == null){
                    return;
                }
                view.onError(err);
            }
        });

    }
    @Override
    public void cancelRequests() {
        requests.cancelWorkInfo();
        requests.cancelCommentList();
    }
    @Override
    public void deleteComment(final int commentId) {
        // Both the comment id and the work id are sent. A success passes the server message to
        // onItemRemoved, failures are ignored, and loadedCount is left unchanged.
        requests.deleteComment(commentId, workId, new ResponseHandler<BaseResponse2>() {
            @Override
            public void deliverResult(BaseResponse2 data) {
                if(view == null){
                    return;
                }
                view.onItemRemoved(data.getMessage());
            }

            @Override
            public void deliverError(ApiError err) {

            }
        });
    }
}
