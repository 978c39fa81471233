/*
 * A spinner-only contract: the loading pair plus onError, with no data callback.
 */
package cn.dorbevik.toshow.listener;

/**
 * A list screen's loading spinner: onLoadingStarted shows it, onLoadingFinished hides it.
 */
public interface ProfileListener extends ErrorListener {
    void onLoadingStarted();

    void onLoadingFinished();
}
