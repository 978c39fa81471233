/*
 * Volley request that sends an optional JSON body, adds version, token and device headers, and
 * parses the reply with Gson into a BaseResponse2 subtype. Both constructors install a 5000 ms
 * single-retry policy, which callers may replace afterwards. Header values are cached in static
 * SessionState fields, which are filled when empty and reused by later requests, including
 * MultipartRequest ones.
 */
package cn.dorbevik.toshow.network;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import cn.dorbevik.toshow.ApplicationEx;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.util.AppUtils;
import cn.dorbevik.toshow.util.DeviceInfo;
import cn.dorbevik.toshow.prefs.UserPreferences;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T extends BaseResponse2> extends JsonRequest<T> {

    /**
     * Held for deliverResponse, which this class overrides.
     */
    private final Response.Listener<T> listener;
    private final Gson gson = new Gson();
    /**
     * Target type for Gson; the whole reply body is mapped onto it.
     */
    private final Class<T> dataClass;

    /**
     * json becomes the raw request body, which JsonRequest sends with a JSON content type.
     */
    public GsonRequest(int method, String url, String json, Class<T> dataClass,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, json, listener, errorListener);
        this.dataClass = dataClass;
        this.listener = listener;
        configureRetryPolicy();
    }

    /**
     * Form without a body, used for GET calls.
     */
    public GsonRequest(int method, String url, Class<T> dataClass, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
        this.dataClass = dataClass;
        this.listener = listener;
        configureRetryPolicy();
    }

    private void configureRetryPolicy() {
        // 5000 ms for the first try, one retry, backoff 1.0, so the retry gets 10000 ms.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(5000, 1, 1.0F);
        this.setRetryPolicy(retryPolicy);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(SessionState.cityName)) {
            SessionState.cityName = AppUtils.getVersionName(ApplicationEx.getInstance());
        }
        if (TextUtils.isEmpty(SessionState.phoneNumber)) {
            SessionState.phoneNumber = UserPreferences.getToken(ApplicationEx.getInstance());
        }
        if (TextUtils.isEmpty(SessionState.userToken)) {
            SessionState.userToken = DeviceInfo.getDeviceId();
        }
        // The header names and their SessionState fields pair up exactly as written here;
        // MultipartRequest sends the same three.
        params.put("X-Version", SessionState.cityName);
        params.put("X-Token", SessionState.phoneNumber);
        params.put("X-Device", SessionState.userToken);
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            return Response.success(
                    gson.fromJson(json, dataClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Charset and JSON parse failures are both wrapped in ParseError and reported as an error,
            // never as a result.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T t) {
        // Volley calls this only for successful parses; errors go to the error listener given to
        // the constructor.
        listener.onResponse(t);
    }
}
