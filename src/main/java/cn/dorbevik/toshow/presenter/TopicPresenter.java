package cn.dorbevik.toshow.presenter;

/**
 * Presenter that loads a topic's detail and follows it.
 */
public interface TopicPresenter extends BasePresenter {
    void loadDetail();

    void follow();
}
