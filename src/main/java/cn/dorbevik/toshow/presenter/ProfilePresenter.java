/*
 * Presenter contract for phone login, OAuth login and loading a user profile by id.
 */
package cn.dorbevik.toshow.presenter;

public interface ProfilePresenter extends BasePresenter{
    void login(String phone, String password);

    void loadProfile(int userId);

    void loginOAuth(String openId, String token, String platform);
}
