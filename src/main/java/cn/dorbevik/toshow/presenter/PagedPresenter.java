package cn.dorbevik.toshow.presenter;

/**
 * Presenter for a paged list whose items can be liked or unliked by work id and list position.
 */
public interface PagedPresenter extends BasePresenter {
    void loadFirst();

    void unlikeWork(int workId, int pos);

    void likeWork(int workId, int pos);
}
