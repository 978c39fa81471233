package cn.dorbevik.toshow.presenter;

/**
 * Adds comment submission, with a user id to reply to, and draft clearing to a list presenter.
 */
public interface CommentInputPresenter extends ListView3 {

    void submitComment(String content, int replyToUid);

    void clearDraft();
}
