/*
 * Message thread callbacks: a loading pair, the loaded messages, a message shown with its type
 * before it is sent, the send result with its type strings, and a like or follow event.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.notify.EmptyResponse;
import cn.dorbevik.toshow.notify.MessageListResponse;

public interface InteractionView extends ErrorListener {
    void showLoading();

    void hideLoading();

    void onMessagesLoaded(MessageListResponse response);

    void showSentMessage(String comment, int commentType);

    void onSendResult(EmptyResponse response, String type, int commentType);

    void onMessageEvent(String model, String flag, int likeOrFollow);
}
