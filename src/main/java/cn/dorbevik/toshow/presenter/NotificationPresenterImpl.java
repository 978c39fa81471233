/*
 * Shows pages of chat sessions from MessageApi in a NotificationView, and deletes or marks
 * sessions read by uid. refresh and loadNotifications both call view.clear before showing a page
 * or an error. markReadAndReload chains a read mark into a reload of the first page. deleteItem
 * asks the view to retry after a successful delete, while markRead ignores its outcome. onDestroy
 * cancels the session-list and read-session requests and clears the view.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.MessageApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.notify.ChatSessionResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.listener.NotificationView;

public class NotificationPresenterImpl implements NotificationPresenter {
    /**
     * Page size used by refresh and markReadAndReload. loadNotifications takes its own pageSize
     * argument, which shadows this one.
     */
    public static final int pageSize = 20;
    private MessageApi api;
    private NotificationView view;

    public NotificationPresenterImpl(MessageApi api, NotificationView view){
        this.api = api;
        this.view = view;
    }

    @Override
    public void onDestroy() {
        cancelRequests();
        view = null;
    }

    @Override
    public void refresh() {
        // Always asks for page 0, and unlike loadNotifications it dereferences view without a null
        // check.
        view.showLoading();
        api.getChatSessionList(0, pageSize, new ResponseHandler<ChatSessionResponse>() {
            @Override
            public void deliverResult(ChatSessionResponse data) {
                if(view == null){
                    return;
                }
                view.clear();
                view.showSessions(data);
            }

            @Override
            public void deliverError(ApiError err) {
                if(view == null){
                    return;
                }
                view.clear();
                view.onError(err);
            }
        });
    }

    @Override
    public void loadNotifications(int currentPage, int pageSize) {
        // This early return stops the reloads fired from markReadAndReload callbacks from reaching
        // a destroyed view.
        if(view == null){
            return;
        }
        view.showLoading();
        api.getChatSessionList(currentPage, pageSize, new ResponseHandler<ChatSessionResponse>() {
            @Override
            public void deliverResult(ChatSessionResponse data) {
                if(view == null){
                    return;
                }
                view.clear();
                view.showSessions(data);
            }

            @Override
            public void deliverError(ApiError err) {
                if(view == null){
                    return;
                }
                view.clear();
                view.onError(err);
            }
        });
       
    }

    @Override
    public void cancelRequests() {
        api.cancelChatSessionList();
        api.cancelReadSession();
    }

    public void markReadAndReload(final int uid){
        api.markChatSessionRead(uid, new ResponseHandler<BaseResponse2>() {
            @Override
            public void deliverResult(BaseResponse2 data) {
                // The first page is reloaded on success and on failure alike.
                loadNotifications(0, pageSize);
            }

            @Override
            public void deliverError(ApiError err) {
                loadNotifications(0, pageSize);
            }
        });
    }

    //---delete----
    @Override
    public void deleteItem(int uid){
        // The value is passed to deleteChatSession as a uid. Failures are dropped, and a success
        // only calls view.onRetry. deleteChatSession has no matching cancel call in
        // cancelRequests.
        api.deleteChatSession(uid, new ResponseHandler<BaseResponse2>() {
            @Override
            public void deliverResult(BaseResponse2 data) {
                if(view == null){
                    return;
                }
                view.onRetry();
            }

            @Override
            public void deliverError(ApiError err) {
            }
        });
    }
    
    //----mark read----
    @Override
    public void markRead(int uid){
        // Neither outcome reaches the view, and unlike markReadAndReload nothing is reloaded.
        api.markChatSessionRead(uid, new ResponseHandler<BaseResponse2>() {
            @Override
            public void deliverResult(BaseResponse2 data) {
                
            }

            @Override
            public void deliverError(ApiError err) {
                
            }
        });
    }
}
