/*
 * Declares paged notification loading, item deletion and marking an item read.
 */
package cn.dorbevik.toshow.presenter;

public interface NotificationPresenter extends BasePresenter{
    void loadNotifications(int page, int pageSize);
    void deleteItem(int position);
    void markRead(int position);
}
