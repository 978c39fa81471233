package cn.dorbevik.toshow.presenter;

/**
 * Contract for a paged list with an extra per-item action.
 */
public interface ProfileListContract extends BasePresenter {

    void refresh4();

    void loadPage(int userId, int type);
}
