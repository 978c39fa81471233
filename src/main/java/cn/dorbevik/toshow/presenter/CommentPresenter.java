package cn.dorbevik.toshow.presenter;

/**
 * Presenter for comments and their replies.
 */
public interface CommentPresenter extends BasePresenter {
    void refreshComments();
    void loadReplies(int page);

    void comment(String groupId);
}
