package cn.dorbevik.toshow.presenter;

/**
 * Paged list presenter that also loads header statistics.
 */
public interface WorkPresenter extends ListView3 {
    void loadStats();
    void reloadList();
    void loadPage(int page);

}
