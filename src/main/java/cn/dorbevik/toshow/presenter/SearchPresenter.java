package cn.dorbevik.toshow.presenter;

/**
 * Presenter contract for a keyword search with paged results.
 */
public interface SearchPresenter extends BasePresenter {
    void search(String keyword);

    void loadPage(int page);
}
