package cn.dorbevik.toshow.network;

import android.text.TextUtils;

import b.c.a.l;
import b.c.a.n;
import b.c.a.w;
import b.c.a.y.r;
import b.f.a.v;

import cn.dorbevik.toshow.ApplicationEx;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.util.AppUtils;
import cn.dorbevik.toshow.util.DeviceInfo;
import cn.dorbevik.toshow.prefs.UserPreferences;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T extends BaseResponse2> extends r<T> {

    private final b.c.a.r.b_2<T> listener;
    private final b.f.a.f gson = new b.f.a.f();
    private final Class<T> dataClass;

    public GsonRequest(int method, String url, String json, Class<T> dataClass,
                       b.c.a.r.b_2<T> listener, b.c.a.r.a_2 errorListener) {
        // The json string is sent as the request body; the other constructor sends none.
        super(method, url, json, listener, errorListener);
        this.dataClass = dataClass;
        this.listener = listener;
        configureRetryPolicy();
    }

    public GsonRequest(int method, String url, Class<T> dataClass, b.c.a.r.b_2<T> listener,
                       b.c.a.r.a_2 errorListener) {
        super(method, url, null, listener, errorListener);
        this.dataClass = dataClass;
        this.listener = listener;
        configureRetryPolicy();
    }

    private void configureRetryPolicy() {
        // A 5000 ms initial timeout, one retry, and a backoff multiplier of 1.0.
        b.c.a.f retryPolicy = new b.c.a.f(5000, 1, 1.0F);
        this.a(retryPolicy);
    }

    @Override
    protected w b(w volleyError) {
        return super.b(volleyError);
    }

    @Override
    public Map<String, String> g() throws b.c.a.a_2 {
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
        params.put("X-Version", SessionState.cityName);
        params.put("X-Token", SessionState.phoneNumber);
        params.put("X-Device", SessionState.userToken);
        return params;
    }

    @Override
    protected b.c.a.r<T> a(l response) {
        try {
            // Decodes the body with the charset taken from the response headers before parsing it
            // with Gson into dataClass.
            String json = new String(response.b,
                    b.c.a.y.j.a(response.c));
            return b.c.a.r.a(
                    gson.a(json, dataClass),
                    b.c.a.y.j.a(response));
        } catch (UnsupportedEncodingException e) {
            // Charset and JSON parse failures are both wrapped in n and reported as an error,
            // never as a result.
            return b.c.a.r.a(new n(e));
        } catch (v e) {
            return b.c.a.r.a(new n(e));
        }
    }

    @Override
    protected void a(T t) {
        listener.a(t);
    }
}
