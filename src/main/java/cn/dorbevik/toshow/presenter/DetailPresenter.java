package cn.dorbevik.toshow.presenter;

/**
 * Presenter for a list that can act on one item by id and position and can load more.
 */
public interface DetailPresenter extends BasePresenter {
    void bindItem(int workId, int pos);

    void reload();
}
