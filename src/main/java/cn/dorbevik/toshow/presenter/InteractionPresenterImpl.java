/*
 * Loads chat history pages through MessageApi, sends messages, and reports each outcome to an
 * InteractionView. It also builds JSON card strings. loadChatHistory wraps its request in
 * showLoading and hideLoading. sendComment may show a pending entry first, then reports the result
 * or the error depending on its last argument. The JSON builders use neither the view nor the
 * requests. onDestroy cancels both kinds of request and clears the view, which each callback
 * checks for null.
 */
package cn.dorbevik.toshow.presenter;

import android.content.Context;

import cn.dorbevik.toshow.api.MessageApi;
import cn.dorbevik.toshow.notify.EmptyResponse;
import cn.dorbevik.toshow.notify.MessageListResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.listener.InteractionView;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractionPresenterImpl implements InteractionPresenter {
    private static final int pageSize = 20;
    private InteractionView view;
    private MessageApi api;
    public InteractionPresenterImpl(InteractionView view, MessageApi api) {
        this.view = view;
        this.api = api;
    }
    /**
     * A JSONException is only printed, and card is already created by then, so the call still
     * returns the fields written before the failure.
     */
    public String buildProfileJson(int targetUserId, String headPic, String userName, String contentText) {
        JSONObject card = null;
        try {
            card = new JSONObject();

            card.put("uid", targetUserId);
            card.put("headpic", headPic);
            card.put("profiledescription", contentText);
            card.put("nickname", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return card.toString();
    }

    /**
     * Builds a topic card whose nested user object carries the current nickname from
     * UserPreferences. As in buildProfileJson, a JSONException is only printed and the fields
     * written so far are returned.
     */
    public String buildTopicJson(Context context, int topicId, String topicTitle, String extra){
        JSONObject card = null;
        try {
            card = new JSONObject();
            card.put("topicid", topicId);
            card.put("pngurl", extra);
            card.put("topictitle", topicTitle);
            JSONObject sender = new JSONObject();
            sender.put("nickname", UserPreferences.getNickname(context));
            card.putOpt("user",sender);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return card.toString();
    }
    /**
     * Has the same shape as buildTopicJson, keyed by workid, with the title argument stored under
     * workdescription.
     */
    public String buildWorkJson(Context context, int workId, String workTitle, String extra){
        JSONObject card = null;
        try {
            card = new JSONObject();
            card.put("workid", workId);
            card.put("pngurl", extra);
            card.put("workdescription", workTitle);
            JSONObject sender = new JSONObject();
            sender.put("nickname", UserPreferences.getNickname(context));
            card.putOpt("user",sender);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return card.toString();
    }


    @Override
    public void onDestroy() {
        cancelRequests();
        view = null;
    }

    /**
     * Does nothing; history is loaded only through loadChatHistory.
     */
    @Override
    public void refresh() {

    }

    @Override
    public void loadChatHistory(int targetId,long lastTime) {
        // view is dereferenced without a null check, so this must not run after onDestroy.
        // lastTime and pageSize go straight to getChatHistory.
        view.showLoading();
        api.getChatHistory(targetId, lastTime, pageSize, new ResponseHandler<MessageListResponse>() {
            @Override
            public void deliverResult(MessageListResponse data) {
                if(view != null){
                    view.hideLoading();
                    view.onMessagesLoaded(data);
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
    public void sendComment(final int targetId, final String type, final String title, final int extra) {
        // kinds 5, 2, 3 and 4 get no pending entry in the view
        if (extra!=5 && extra!=2 &&
                extra!=3 && extra!=4
                ) {
            if (view != null) {
                view.showSentMessage(type, extra);
            }
        }

        api.sendMessage(targetId, type, title, new ResponseHandler<EmptyResponse>() {

            @Override
            public void deliverResult(EmptyResponse data) {
                // An extra of 0 suppresses both outcome callbacks, though the pending entry above
                // is still shown for it. Extra 1 shows the entry and then gets onSendResult or
                // onMessageEvent. Extra 3 skips the entry but still gets the outcome.
                if(view != null && extra!=0){
                    view.onSendResult(data, type, extra);
                }

            }

            @Override
            public void deliverError(ApiError err) {
                if(view != null && extra!=0){
                    // Errors reach the view only as their message text, together with the type and
                    // extra of this send.
                    view.onMessageEvent(err.getMessage(), type, extra);
                }
            }

        });
    }

    @Override
    public void cancelRequests() {
        // Cancels both kinds of request this class issues.
        api.cancelChatHistory();
        api.cancelSendMessage();
    }
}
