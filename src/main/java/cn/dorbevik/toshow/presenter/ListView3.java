package cn.dorbevik.toshow.presenter;

/**
 * Adds refresh3 to the BasePresenter contract.
 */
public interface ListView3 extends BasePresenter {
    void refresh3();
}
