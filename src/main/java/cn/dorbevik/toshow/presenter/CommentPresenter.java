package cn.dorbevik.toshow.presenter;

/**
 * Presenter that loads, posts and deletes comments.
 */
public interface CommentPresenter extends BasePresenter {
    void refreshComments();
    void deleteComment(int commentId);

    void comment(String groupId);
}
