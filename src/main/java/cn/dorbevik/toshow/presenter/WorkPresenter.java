package cn.dorbevik.toshow.presenter;

/**
 * Paged comment list presenter that also loads the work info and deletes a comment.
 */
public interface WorkPresenter extends ListView3 {
    void loadWorkInfo();
    void reloadList();
    void deleteComment(int commentId);

}
