/*
 * Receives either a plain string result or a user-facing error message from a request.
 */
package cn.dorbevik.toshow.network;

public abstract class Callback<T> {

    protected abstract void onResult(T result);

    protected abstract void onError(String error);

}
