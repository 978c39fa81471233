/*
 * Chat-session list callbacks: loading, clearing the list, showing the sessions, and errors
 * through onError.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.notify.ChatSessionResponse;

/**
 * The chat-session list: onRetry reloads it after a session was deleted.
 */
public interface NotificationView extends ErrorListener {
    void showLoading();

    void clear();

    void showSessions(ChatSessionResponse response);

    void onRetry();
}
