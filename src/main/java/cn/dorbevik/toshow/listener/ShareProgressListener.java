/*
 * Three callbacks: onShareStart, onFinish, and handleError with the ApiError; this does not extend
 * ErrorListener.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.network.ApiError;

/** The after-upload screen's progress while it fetches a share or a video. */
public interface ShareProgressListener {
    void onShareStart();

    void onFinish();

    void handleError(ApiError err);
}
