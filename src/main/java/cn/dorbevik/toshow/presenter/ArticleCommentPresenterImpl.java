/*
 * Pages a list of user profiles from AccountRequest.getBlacklist into an ArticleCommentView,
 * fifteen per request. refresh shows a loading indicator and starts from offset zero. loadComments
 * asks for the next page from loadedCount, which every successful response advances by the number
 * of users it carried. Both kinds of response go to view.onListLoaded. onDestroy clears the view,
 * and every callback checks it for null before touching it.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.AccountRequest;
import cn.dorbevik.toshow.api.user.UserListResponse;
import cn.dorbevik.toshow.api.user.UserProfile;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.listener.ArticleCommentView;

import java.util.List;

public class ArticleCommentPresenterImpl implements ArticleCommentPresenter {
    private static final int pageSize = 15;
    private ArticleCommentView view;
    /**
     * Offset of the next page, counted in users received since the last refresh.
     */
    private int loadedCount;

    public ArticleCommentPresenterImpl(ArticleCommentView view){
        this.view = view;
    }

    @Override
    public void onDestroy() {
        cancelRequests();
        view = null;
    }

    @Override
    public void refresh() {
        // view is used here without a null check, so refresh must not run after onDestroy.
        view.showLoading();
        loadedCount = 0;
        AccountRequest request = new AccountRequest();
        request.getBlacklist(loadedCount, pageSize, new ResponseHandler<UserListResponse>() {
            @Override
            public void deliverResult(UserListResponse data) {
                if(view != null){
                    view.hideLoading();
                    List<UserProfile> list = data.getUsers();
                    if (list != null) {
                        // Assigned, not added, because this is the first page: 15 users here make
                        // the next loadComments ask from offset 15. A null list leaves the offset
                        // at 0.
                        loadedCount = list.size();
                    }
                    view.onListLoaded(data);
                }
            }

            @Override
            public void deliverError(ApiError err) {
                if(view != null){
                    view.hideLoading();
                    view.onError(err);
                }
            }
        });
    }
    @Override
    public void loadComments() {
        AccountRequest request = new AccountRequest();
        request.getBlacklist(loadedCount, pageSize, new ResponseHandler<UserListResponse>() {
            @Override
            public void deliverResult(UserListResponse data) {
                if(view == null){
                    return;
                }
                List<UserProfile> list = data.getUsers();
                if (list != null) {
                    // Adds to the offset, so pages of 15 and then 7 users give 22.
                    loadedCount += list.size();
                }
                view.onListLoaded(data);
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
        AccountRequest request = new AccountRequest();
        request.cancelBlacklist();
    }
}
