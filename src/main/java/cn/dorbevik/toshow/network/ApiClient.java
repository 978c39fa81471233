/*
 * Wraps the backend HTTP calls. Each public request method builds a Volley request for
 * ApiPaths.API_HOST plus the given path, wraps the caller's handler in a listener, and hands the
 * request to a RequestSender, which tags it by path and queues it. Typed JSON calls go through
 * GsonRequest or MultipartRequest and end in ApiListener, which sorts each reply into a result or
 * an ApiError by its status. downloadFile goes through StringRequest and StringListener instead.
 * Queued requests can later be cancelled by the same tag through cancelRequests.
 */
package cn.dorbevik.toshow.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import cn.dorbevik.toshow.ApplicationEx;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.share3.ShareRecord;
import cn.dorbevik.toshow.config.ApiPaths;

import java.util.Map;

/**
 * this class is the wrapper of all operations with our remote backend server.
 */
public class ApiClient {

    /**
     * Created per ApiClient, but every instance uses whatever queue
     * ApplicationEx.getRequestManager() returns.
     */
    private RequestSender requestSender;
    private Gson gson;

    public ApiClient() {
        requestSender = new RequestSender();
        gson = new Gson();
    }

    /**
     * http get data from uri
     */
    public <T extends BaseResponse2> void get(String path, Class<T> tClass, ResponseHandler<T> handler) {
        // One listener object serves as both the success callback and the error callback for the
        // request.
        ApiClient.ApiListener<T> listener = new ApiClient.ApiListener<>(handler);
        // Method 0 is Volley's GET, so no body is sent. GsonRequest's own 5000 ms retry policy
        // stays in force because none is set here.
        Request<T> request = new GsonRequest<>(0,
                ApiPaths.API_HOST + path, tClass, listener, listener);
        addRequest(request, path);
    }

    /**
     * Serializes params as a JSON object and POSTs it as the body; a null map sends no body.
     */
    public <T extends BaseResponse2> void post(String path, Class<T> tClass, Map<String, ?> params,
                                               ResponseHandler<T> handler) {
        ApiListener<T> listener = new ApiListener<>(handler);
        String json = null;
        if (params != null) {
            json = gson.toJson(params);
        }
        Request<T> request = new GsonRequest<>(1,
                ApiPaths.API_HOST + path, json, tClass, listener, listener);
        // Replaces the 5000 ms policy set by GsonRequest with a 50000 ms timeout, one retry and
        // backoff 1.0. The retry therefore waits 50000 + 50000 × 1.0 = 100000 ms.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(50000, 1, 1.0f);
        request.setRetryPolicy(policy);
        addRequest(request, path);
    }

    /**
     * Same steps as post: a JSON body from params, POST, and a 50000 ms timeout with one retry.
     */
    public <T extends BaseResponse2> void postWithParams(String path, Class<T> tClass, Map<String, ?> params,
                                               ResponseHandler<T> handler) {
        ApiListener<T> listener = new ApiListener<>(handler);
        String json = null;
        if (params != null) {
            json = gson.toJson(params);
        }
        Request<T> request = new GsonRequest<>(1,
                ApiPaths.API_HOST + path, json, tClass, listener, listener);
        DefaultRetryPolicy policy = new DefaultRetryPolicy(50000, 1, 1.0f);
        request.setRetryPolicy(policy);
        addRequest(request, path);
    }

    /**
     * GET with a longer wait: 60000 ms for the first attempt and 120000 ms for the single retry.
     */
    public <T extends BaseResponse2> void getWithLongTimeout(String path, Class<T> tClass, ResponseHandler<T> handler) {
        ApiListener<T> listener = new ApiListener<>(handler);
        GsonRequest<T> request = new GsonRequest<>(0,
                ApiPaths.API_HOST + path, tClass, listener, listener);
        DefaultRetryPolicy policy = new DefaultRetryPolicy(60000, 1, 1f);
        request.setRetryPolicy(policy);
        addRequest(request, path);
    }

    /**
     * Sends the ShareRecord as a multipart POST built by MultipartRequest.
     */
    public <T extends BaseResponse2> void uploadFile(String path, Class<T> tClass, ShareRecord body,
                                                     ResponseHandler<T> handler) {
        ApiListener<T> listener = new ApiListener<>(handler);
        Request<T> request = new MultipartRequest<>(ApiPaths.API_HOST + path, body,
                tClass, listener, listener);
        DefaultRetryPolicy policy = new DefaultRetryPolicy(50000, 1, 1.0f);
        request.setRetryPolicy(policy);
        // Volley keeps no cache entry for the reply to this upload.
        request.setShouldCache(false);
        addRequest(request, path);
    }

    /**
     * Unlike the other calls, path is used as the whole URL with no API_HOST prefix. The body
     * comes back as a plain string through the Callback.
     */
    public void downloadFile(String path, Callback<String> callback) {
        StringListener<String> listener = new StringListener<>(callback);
        Request<String> request = new StringRequest(0, path, listener, listener);
        addRequest(request, path);
    }

    /**
     * Public so callers can queue requests built elsewhere. An empty path makes RequestSender drop
     * the request without sending it.
     */
    public void addRequest(Request request, String path) {
        requestSender.enqueue(request, path);
    }

    /**
     * The tag is the request path with any query string removed, so pass the path without its "?"
     * part to match.
     */
    public void cancelRequests(String requestTag) {
        requestSender.cancelAll(requestTag);
    }

    /**
     * Adapts Volley's two callbacks to a ResponseHandler and turns status codes in the reply body
     * into ApiError.
     */
    private static final class ApiListener<T extends BaseResponse2> implements Response.Listener<T>, Response.ErrorListener {

        private ResponseHandler<T> listener;

        public ApiListener(ResponseHandler<T> listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(T response) {
            if (listener != null) {
                // Status 0 or higher counts as success. For example, status -2 with message m is
                // delivered as ApiError(-2, m).
                if (response.getStatus() >= 0) {
                    listener.deliverResult(response);
                } else {
                    listener.deliverError(new ApiError(response.getStatus(), response.getMessage()));
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (listener != null) {
                // Transport failures such as a timeout, no connection, or a server or auth error
                // become a localized string from ErrorMessages.
                String message = ErrorMessages.getErrorMessage(error, ApplicationEx.getInstance());
                // Code -1000 marks errors raised by the network layer rather than by the status
                // field of a reply.
                listener.deliverError(new ApiError(-1000, message));
            }
        }

    }

    /**
     * Same adapter for plain-string replies: it hands the text, or an error message, to a
     * Callback.
     */
    private static final class StringListener<T extends String> implements Response.Listener<T>, Response.ErrorListener {

        private Callback<T> listener;

        public StringListener(Callback<T> listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(T response) {
            if (listener != null) {
                listener.onResult(response);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (listener != null) {
                String message = ErrorMessages.getErrorMessage(error, ApplicationEx.getInstance());
                listener.onError(message);
            }
        }

    }

}
