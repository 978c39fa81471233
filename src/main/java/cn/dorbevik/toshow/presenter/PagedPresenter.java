package cn.dorbevik.toshow.presenter;

/**
 * Presenter for a paged list whose items can be updated or deleted by id and list position.
 */
public interface PagedPresenter extends BasePresenter {
    void loadFirst();

    void updateItem(int position, int pos);

    void deleteItem(int position, int pos);
}
