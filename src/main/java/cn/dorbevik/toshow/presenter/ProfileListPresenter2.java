/*
 * Searches a user's user list through UserApi in one of two modes fixed at construction:
 * searchMode 0 calls searchFollow, and any other value calls searchFans. search stores the keyword
 * and restarts at offset 0, loadMore continues with the stored keyword from the current offset,
 * and refresh restarts at 0 with an empty keyword. Both request paths add the returned user count
 * to offset and pass the response to the view.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.listener.ListListener;
import cn.dorbevik.toshow.model.profile.UserSummary;
import cn.dorbevik.toshow.model.profile.UserSummaryListResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;

import java.util.List;

public class ProfileListPresenter2 implements ListView3 {

    /**
     * Offset of the next request; a search returning 15 users followed by loadMore makes that
     * loadMore ask from 15.
     */
    private int offset = 0;
    private ListListener view;
    /**
     * Created here rather than passed in, so every instance gets its own UserApi.
     */
    private UserApi repository = new UserApi();
    private int userId;
    private int searchMode;
    public static final int PAGE_SIZE = 15;
    /**
     * Stays null until search is first called, so loadMore before that passes null as the keyword.
     */
    private String keyword;

    public ProfileListPresenter2(ListListener view, int userId, int searchMode) {
        this.view = view;
        this.userId = userId;
        this.searchMode = searchMode;
    }

    @Override
    public void loadMore() {
        if (searchMode == 0) {
            loadByName(keyword);
        } else {
            loadByKeyword(keyword);
        }
    }

    @Override
    public void onDestroy() {
        cancelRequests();
        view = null;
    }

    @Override
    public void refresh() {
        // refresh leaves the stored keyword as it was, so a later loadMore pages with that keyword
        // rather than the empty one used here.
        offset = 0;
        if (searchMode == 0) {
            loadByName("");
        } else {
            loadByKeyword("");
        }
    }

    public void search(String keyword) {
        this.keyword = keyword;
        offset = 0;
        if (searchMode == 0) {
            loadByName(keyword);
        } else {
            loadByKeyword(keyword);
        }
    }

    private void loadByName(String keyword) {
        repository.searchFollow(userId, keyword, offset, PAGE_SIZE, new ResponseHandler<UserSummaryListResponse>() {
            @Override
            protected void deliverResult(UserSummaryListResponse result) {
                if (view != null) {
                    List<UserSummary> users = result.getUsers();
                    if (users != null) {
                        // A null list leaves the offset unchanged.
                        offset += users.size();
                    }
                    view.onListLoaded(result);
                }
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view != null) {
                    view.onError(error);
                }
            }
        });
    }

    private void loadByKeyword(String keyword) {
        repository.searchFans(userId, keyword, offset, PAGE_SIZE, new ResponseHandler<UserSummaryListResponse>() {
            @Override
            protected void deliverResult(UserSummaryListResponse result) {
                if (view != null) {
                    List<UserSummary> users = result.getUsers();
                    if (users != null) {
                        offset += users.size();
                    }
                    view.onListLoaded(result);
                }
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view != null) {
                    view.onError(error);
                }
            }
        });
    }

    @Override
    public void cancelRequests() {

    }
}
