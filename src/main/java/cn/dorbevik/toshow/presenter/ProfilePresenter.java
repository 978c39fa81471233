package cn.dorbevik.toshow.presenter;

/**
 * Presenter contract for login and profile loading; implementations act only while a view is
 * attached.
 */
public interface ProfilePresenter extends BasePresenter{
    void loadList(String password, String s);

    void loadProfile(int userId);

    void loadDetail(String mail, String login, String s);
}
