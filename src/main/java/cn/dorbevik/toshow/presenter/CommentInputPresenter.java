/*
 * Adds comment submission and loading or clearing a draft to the base lifecycle.
 */
package cn.dorbevik.toshow.presenter;

public interface CommentInputPresenter extends BasePresenter {

    void submitComment(String content, int replyToUid);

    void loadDraft();

    void clearDraft();
}
