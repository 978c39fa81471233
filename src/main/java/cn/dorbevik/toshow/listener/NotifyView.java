/*
 * A single callback carrying the UnreadCount, plus onError for failures.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.notify.UnreadCount;

/**
 * Shows the unread counts of each message type.
 */
public interface NotifyView extends ErrorListener {
    void showUnreadCounts(UnreadCount counts);
}
