/*
 * Presenter that loads recommended-follow profiles into a FollowView and sends follow requests
 * through RegisterApi. Results and errors are forwarded only while the view is still attached.
 * onDestroy cancels the recommend request and detaches the view.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.RegisterApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.listener.FollowView;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.profileresult.ProfileListResponse;

public class ItemPresenter implements BasePresenter {

    private RegisterApi dataSource;
    private FollowView view;

    public ItemPresenter(RegisterApi registerApi, FollowView followView) {
        dataSource = registerApi;
        view = followView;
    }

    @Override
    public void refresh() {
        // The outcome arrives through the ResponseHandler callbacks, which pass profiles or the
        // error to the view.
        dataSource.getRecommendFollow(new ResponseHandler<ProfileListResponse>() {
            @Override
            protected void deliverResult(ProfileListResponse profiles) {
                // The view is null after onDestroy, so late responses are dropped.
                if (view != null) {
                    view.showRecommendFollow(profiles);
                }
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view != null) {
                    view.showError(error);
                }
            }
        });
    }

    /**
     * Sends a follow request for the user id. Both callbacks are empty, so neither the response
     * nor an error reaches the view.
     */
    public void followUser(int id) {
        dataSource.followUser(id, new ResponseHandler<BaseResponse2>() {
            @Override
            protected void deliverResult(BaseResponse2 profiles) {

            }

            @Override
            protected void deliverError(ApiError error) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Requests are cancelled before the view is cleared, so a response arriving in between
        // still finds a non-null view check.
        cancelRequests();
        view = null;
    }

    @Override
    public void cancelRequests() {
        // Only the recommend-follow request is cancelled; a followUser request is not.
        dataSource.cancelRecommendFollow();
    }
}
