package cn.dorbevik.toshow.presenter;

/**
 * A list presenter that also selects an item and confirms or undoes an action on it.
 */
public interface ItemActionPresenter extends ListView3 {

    void selectItem(int position);

    void undoAction();

    void confirmAction();
}
