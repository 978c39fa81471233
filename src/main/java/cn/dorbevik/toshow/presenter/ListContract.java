package cn.dorbevik.toshow.presenter;

/**
 * Presenter contract for a list that can also fetch its next page through loadMore.
 */
public interface ListContract extends BasePresenter {

    void loadMore();

}
