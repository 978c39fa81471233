/*
 * Turns a Volley error into a localized message from app resources, choosing timeout, server-down
 * or network-unavailable text by the error's class. A second helper can instead read a
 * status-specific message out of the server's reply body.
 */
package cn.dorbevik.toshow.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import cn.dorbevik.toshow.R;

import java.util.Map;

public class ErrorMessages {

    /**
     * Checks run in the order timeout, server, no connection. Any other type, including objects
     * that are not Volley errors, gets the network-unavailable text.
     */
    public static String getErrorMessage(Object error, Context context) {
        // A TimeoutError maps to the timeout message.
        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.network_timeout);
        } else if (isServerError(error)) {
            return context.getResources().getString(R.string.generic_server_down);
        } else if (isNoConnectionError(error)) {
            return context.getResources().getString(R.string.network_unavailable);
        } else {
            return context.getResources().getString(R.string.network_unavailable);
        }
    }

    /**
     * AuthFailureError is grouped with ServerError, so a rejected authorization also shows the
     * server-down text.
     */
    private static boolean isServerError(Object error) {
        return (error instanceof ServerError)
                || error instanceof AuthFailureError;
    }

    /**
     * Picks the text from the HTTP status. For 401, 404 or 422 it returns the "error" field of a
     * JSON object body, so {"error":"bad code"} yields "bad code". If that field is missing or
     * parsing fails, it returns the VolleyError's message. Other codes give the server-down text,
     * and no response at all gives network-unavailable. The cast requires a VolleyError.
     */
    private static String getServerErrorMessage(Object error, Context context) {
        String serverError = null;
        VolleyError response = (VolleyError) error;
        NetworkResponse data = response.networkResponse;
        if (data != null) {
            switch (data.statusCode) {
                case 401:
                case 404:
                case 422:
                    //Server has some message for the user, Parse it
                    try {
                        // Decodes the body bytes with the platform default charset.
                        String json = new String(data.data);
                        Gson gson = new Gson();
                        Map<String, String> result = gson.fromJson(json, new TypeToken<Map<String, String>>() {
                        }.getType());
                        if (result != null && result.containsKey("error")) {
                            return result.get("error");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //no message. return generic message
                    serverError = response.getMessage();
                    break;
                default:
                    serverError = context.getResources().getString(R.string.generic_server_down);
                    break;
            }
        } else {
            //Could not fetch exact error from the server. return a generic message
            serverError = context.getResources().getString(R.string.network_unavailable);
        }
        return serverError;
    }

    private static boolean isNoConnectionError(Object error) {
        return error instanceof NoConnectionError;
    }

}
