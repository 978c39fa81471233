/*
 * Turns an ApiError into a toast of its message, shown on the context given to the constructor.
 */
package cn.dorbevik.toshow;

import android.content.Context;

import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.util.ToastUtils;

/**
 * Shows an API error to the user.
 */
public class ErrorHandler {

    private final Context context;

    public ErrorHandler(Context context) {
        this.context = context;
    }

    public void handleError(ApiError error) {
        ToastUtils.showToast(context, error.getMessage());
    }
}
