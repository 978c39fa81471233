package cn.dorbevik.toshow.presenter;

/**
 * Presenter that loads the unread notice counts and clears the unread count of likes.
 */
public interface TopicPresenter extends BasePresenter {
    void loadUnreadCounts();

    void clearLikeUnreadCount();
}
