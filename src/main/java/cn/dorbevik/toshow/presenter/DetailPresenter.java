package cn.dorbevik.toshow.presenter;

/**
 * Presenter for a favourites list that can remove one work by id and position and can load more.
 */
public interface DetailPresenter extends BasePresenter {
    void removeFavourite(int workId, int pos);

    void reload();
}
