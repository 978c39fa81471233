/*
 * Adds paged loading and a refresh driven by a keyword to the base presenter contract.
 */
package cn.dorbevik.toshow.presenter;

public interface ListPresenter extends BasePresenter {
    void loadPage(int pageIndex, int pageSize);

    void refreshWithKeyword();
}
