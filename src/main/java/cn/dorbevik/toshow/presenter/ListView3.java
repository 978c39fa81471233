package cn.dorbevik.toshow.presenter;

/**
 * Adds loadMore to the BasePresenter contract.
 */
public interface ListView3 extends BasePresenter {
    void loadMore();
}
