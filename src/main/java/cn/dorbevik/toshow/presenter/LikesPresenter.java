/*
 * Loads the users of one page id from CommentRepository in chunks. refresh starts over at offset
 * 0, and loadMore carries on from the count already loaded. Each reply first calls onFinish, then
 * updates loadedCount from the size of the returned list, then hands the whole response to
 * onLikesLoaded. onDestroy cancels the pending request and drops the view, and every callback
 * checks for that before touching the view.
 */
package cn.dorbevik.toshow.presenter;

import java.util.List;

import cn.dorbevik.toshow.api.CommentRepository;
import cn.dorbevik.toshow.api.comment.FollowListResponse;
import cn.dorbevik.toshow.api.comment.FollowUser;
import cn.dorbevik.toshow.listener.LikesView;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;

/**
 * Pages through a user list for one fixed page id, PAGE_SIZE users per request; loadedCount is the
 * offset of the next request.
 */
public class LikesPresenter implements ListContract {

    public static final int PAGE_SIZE = 15;
    private int loadedCount;
    private LikesView view;
    private CommentRepository dataSource;
    /**
     * The id sent with every request; only the constructor sets it and nothing here changes it.
     */
    private int page;

    public LikesPresenter(CommentRepository commentRepository, LikesView likesView, int page) {
        dataSource = commentRepository;
        view = likesView;
        this.page = page;
    }

    @Override
    public void loadMore() {
        // Loads the next page from offset loadedCount; unlike refresh it shows no loading
        // indicator and does not reset the offset.
        dataSource.getPraiseList(page, loadedCount, PAGE_SIZE, new ResponseHandler<FollowListResponse>() {
            @Override
            public void deliverResult(FollowListResponse response) {
                // The view is nulled in onDestroy, so a response arriving after destroy is
                // dropped.
                if (view == null) { return; }
                // onFinish runs on success and on error alike, so any loading state the view shows
                // ends either way.
                view.onFinish();
                List<FollowUser> list = response.getUsers();
                if (list != null) {
                    // Adds to the offset, so three pages of 15 users leave loadedCount at 45; a
                    // null list leaves it unchanged.
                    loadedCount += list.size();
                }
                // The response is passed on even when its user list is null, so the view has to
                // cope with that case.
                view.onLikesLoaded(response);
            }

            @Override
            public void deliverError(ApiError error) {
                if (view == null) { return; }
                view.onFinish();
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
        // Calls the view without a null check, so this must not run after onDestroy.
        view.onLoadStart();
        // Reset before the request so the first page is fetched from offset 0.
        loadedCount = 0;
        // The offset passed here is always 0 because of the reset just above.
        dataSource.getPraiseList(page, loadedCount, PAGE_SIZE, new ResponseHandler<FollowListResponse>() {

            @Override
            public void deliverResult(FollowListResponse response) {
                if (view == null) { return; }
                view.onFinish();
                List<FollowUser> list = response.getUsers();
                if (list != null) {
                    // Assigned rather than added, because a refresh replaces the whole list.
                    loadedCount = list.size();
                }
                view.onLikesLoaded(response);
            }

            @Override
            public void deliverError(ApiError error) {
                if (view == null) { return; }
                view.onFinish();
                view.onError(error);
            }
        });
    }

    @Override
    public void cancelRequests() {
        // Both loadMore and refresh go through getPraiseList, so this one call cancels whichever
        // of them is pending.
        dataSource.cancelPraiseList();
    }
}
