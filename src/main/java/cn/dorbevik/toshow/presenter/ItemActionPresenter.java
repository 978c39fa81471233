package cn.dorbevik.toshow.presenter;

/**
 * A comment-list presenter that also loads the work or feed the comments belong to, reloads the
 * comments from the first page and deletes a comment.
 */
public interface ItemActionPresenter extends ListView3 {

    void deleteComment(int commentId);

    void loadSubject();

    void reloadComments();
}
