package cn.dorbevik.toshow.presenter;

/**
 * One setter per push switch; each sends the checked state to the server.
 */
public interface SwitchContract extends BasePresenter {

    void setFlagA(boolean checked);

    void setFlagB(boolean checked);

    void setFlagC(boolean checked);

    void setFlagD(boolean checked);

    void setFlagE(boolean checked);
}
