package cn.dorbevik.toshow.listener;

/**
 * A list screen's loading spinner: onFinish shows it, onStart2 hides it.
 */
public interface ProfileListener extends ErrorListener {
    void onFinish();

    void onStart2();
}
