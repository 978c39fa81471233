/*
 * Base lifecycle plus separate first-page and next-page loading for paged screens.
 */
package cn.dorbevik.toshow.presenter;

public interface ExtendedPresenter extends BasePresenter {

    void loadNextPage();

    void loadFirstPage();
}
