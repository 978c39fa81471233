package cn.dorbevik.toshow.presenter;

/**
 * Presenter contract for a paged profile list that can also delete a work.
 */
public interface ProfileListContract extends BasePresenter {

    void loadMore();

    void deleteWork(int userId, int type);
}
