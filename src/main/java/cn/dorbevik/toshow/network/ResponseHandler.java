/*
 * Base for typed API callbacks: subclasses receive either the parsed reply or an ApiError.
 */
package cn.dorbevik.toshow.network;

import cn.dorbevik.toshow.api2.BaseResponse2;

public abstract class ResponseHandler<T extends BaseResponse2> {

    /**
     * A status above 0 goes to deliverResult. A status of 0 or below becomes an ApiError carrying
     * the status and message.
     */
    private void dispatch(T response) {
        if (response.getStatus() > 0) {
            deliverResult(response);
        } else {
            deliverError(new ApiError(response.getStatus(), response.getMessage()));
        }
    }

    protected abstract void deliverResult(T response);

    protected abstract void deliverError(ApiError error);

}
