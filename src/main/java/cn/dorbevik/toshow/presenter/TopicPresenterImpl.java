/*
 * Fetches unread notice counts from MessageApi for a NotifyView and sends an update that clears
 * the like count. Only loadUnreadCounts reports back. clearLikeUnreadCount ignores both outcomes,
 * and the view is not told of the change. onDestroy cancels the pending count request and clears
 * the view.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.MessageApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.notify.UnreadCountResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.listener.NotifyView;

public class TopicPresenterImpl implements TopicPresenter {
    private NotifyView view;
    private MessageApi api;

    public TopicPresenterImpl(NotifyView view, MessageApi api){
        this.view = view;
        this.api = api;
    }

    @Override
    public void onDestroy() {
        cancelRequests();
        view = null;
    }

    /**
     * Does nothing; counts are fetched only through loadUnreadCounts.
     */
    @Override
    public void refresh() {

    }
    @Override
    public void loadUnreadCounts() {
        api.getUnreadCount(new ResponseHandler<UnreadCountResponse>() {
            @Override
            public void deliverResult(UnreadCountResponse data) {
                if(view == null){
                    return;
                }
                // Only the counts part of the response is passed to the view.
                view.showUnreadCounts(data.getCounts());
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
    public void clearLikeUnreadCount() {
        // The handler is the only argument, so what gets updated is decided inside
        // updateUnreadCount.
        api.updateUnreadCount(new ResponseHandler<BaseResponse2>() {
            @Override
            public void deliverResult(BaseResponse2 data) {

            }
            @Override
            public void deliverError(ApiError err) {

            }
        });
    }

    @Override
    public void cancelRequests() {
        // Only the unread-count request is cancelled, not the clearLikeUnreadCount update.
        api.cancelUnreadCount();
    }
}
