/*
 * Declares loadComments on top of the presenter methods inherited from BasePresenter.
 */
package cn.dorbevik.toshow.presenter;

public interface ArticleCommentPresenter extends BasePresenter{
    void loadComments();
}
