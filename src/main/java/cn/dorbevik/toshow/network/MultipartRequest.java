/*
 * POSTs a ShareRecord as a multipart/form-data body with three parts in order: its JSON as
 * "param", its thumbnail as a PNG file named "thumbnail", and its description bytes as a file
 * named "data". A final boundary closes the body. It sends the same version, token and device
 * headers as GsonRequest, from the shared SessionState fields, and parses the reply with Gson into
 * dataClass. The boundary fixed at construction ties getBody and getBodyContentType together.
 */
package cn.dorbevik.toshow.network;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import cn.dorbevik.toshow.ApplicationEx;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.share3.ShareRecord;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.util.AppUtils;
import cn.dorbevik.toshow.util.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class MultipartRequest<T extends BaseResponse2> extends Request<T> {

    /**
     * Source of every part. getBody reads it on each call, so changes made before sending show up
     * in the body.
     */
    private ShareRecord payload;
    private Response.Listener<T> listener;
    private final Gson gson = new Gson();
    private String boundary;
    private final Class<T> dataClass;

    public MultipartRequest(String uri, ShareRecord payload, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Method 1 is Volley's POST; the success listener is kept in this class for
        // deliverResponse.
        super(1, uri, errorListener);
        // The timestamp makes the boundary vary per request; getBodyContentType() must return the same value so the
        // server can split the parts.
        boundary = "----------" + System.currentTimeMillis() + "--------";
        this.dataClass = clazz;
        this.listener = listener;
        this.payload = payload;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Without a description the multipart body is skipped and Volley's base getBody is used.
        // That method encodes getParams(), which is not overridden here.
        if (payload.getDescription() == null) {
            return super.getBody();
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();

        StringBuilder paramBuilder = new StringBuilder();
        // Each part opens with "--" plus the boundary and a CRLF. With a boundary of
        // ----------123--------, the line reads ------------123--------.
        paramBuilder.append("--").append(boundary).append("\r\n");
        paramBuilder.append("Content-Disposition: form-data; name=\"param\"\r\n");
        // The blank line after the part headers separates them from the part content.
        paramBuilder.append("Content-Type: application/json\r\n\r\n");
        paramBuilder.append(payload.toJson()).append("\r\n");
        paramBuilder.append("--").append(boundary).append("\r\n");
        paramBuilder.append("Content-Disposition: form-data; name=\"thumbnail\"; filename=\""
                + payload.getDateTime() + "\"\r\n");
        paramBuilder.append("Content-Type: image/png\r\n\r\n");
        try {
            // Header text goes out as UTF-8, followed by the raw thumbnail bytes and a CRLF that
            // ends the part. A write failure is only logged, and building the body continues.
            output.write(paramBuilder.toString().getBytes("utf-8"));
            output.write(payload.getThumbnail());
            output.write("\r\n".getBytes("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        StringBuilder fileBuilder = new StringBuilder();
        fileBuilder.append("--").append(boundary).append("\r\n");
        fileBuilder.append("Content-Disposition: form-data; name=\"data\"; filename=\""
                + payload.getDateTime() + "\"\r\n");
        fileBuilder.append("Content-Type:application/octet-stream\r\n\r\n");

        try {
            output.write(fileBuilder.toString().getBytes("utf-8"));
            // The description is encoded with the platform default charset, unlike the part
            // headers, which are written as UTF-8.
            output.write(payload.getDescription().getBytes());
            output.write("\r\n".getBytes("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // The closing delimiter is the boundary written as --boundary-- followed by a CRLF,
            // marking the end of all parts.
            output.write(("--" + boundary + "--\r\n").getBytes("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return output.toByteArray();
    }

    @Override
    public String getBodyContentType() {
        // Must carry the same boundary that getBody writes, or the server cannot split the parts.
        return "multipart/form-data; boundary=" + boundary;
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
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T t) {
        // Only successful parses reach here.
        listener.onResponse(t);
    }
}
