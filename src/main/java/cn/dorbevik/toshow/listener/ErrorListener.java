/*
 * The shared error callback that most view interfaces here extend; it receives an ApiError.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.network.ApiError;

public interface ErrorListener {
    void onError(ApiError apiError);
}
