/*
 * Presenter contract that adds a request for collection hints by name.
 */
package cn.dorbevik.toshow.presenter;

public interface PhoneView extends BasePresenter {
    void loadCollectionHints(String name);
}
