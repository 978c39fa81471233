package cn.dorbevik.toshow.presenter;

/**
 * Despite its name this extends BasePresenter and adds result, detail, warning and error
 * callbacks.
 */
public interface DataView extends BasePresenter {
    void showResult(String requestID, String message);
    void showDetail(String avatar, String nickname, String signature, int sex, String birthday);
    void showWarning(String message);
    void showError(String message);
}
