package cn.dorbevik.toshow.presenter;

/**
 * Despite its name this extends BasePresenter and adds the registration requests: asking for
 * and checking the verification code, checking the nickname and registering.
 */
public interface DataView extends BasePresenter {
    void checkCode(String phone, String validateCode);
    void register(String phone, String password, String nickname, int sex, String validateCode);
    void checkNickname(String nickname);
    void requestCode(String phone);
}
