package cn.dorbevik.toshow.presenter;

/**
 * Presenter contract for push notification switches; each setter receives the new checked state of
 * one switch.
 */
public interface SwitchContract extends BasePresenter {

    void setPraiseAndCommentPush(boolean checked);

    void setReworkPush(boolean checked);

    void setFollowPush(boolean checked);

    void setSubscribeAndFavoritePush(boolean checked);

    void setForwardPush(boolean checked);
}
