/*
 * Contract for loading a list and selecting one item by position.
 */
package cn.dorbevik.toshow.presenter;

public interface ListView2 extends BasePresenter {
    void load();

    void selectItem(int position);
}
