package cn.dorbevik.toshow.network;

import android.content.Context;

import b.c.a.k;
import b.c.a.l;
import b.c.a.u;
import b.c.a.v;
import b.c.a.w;

import cn.dorbevik.toshow.R;

import java.util.Map;

public class ErrorMessages {

    public static String getErrorMessage(Object error, Context context) {
        // A v error maps to the timeout message.
        if (error instanceof v) {
            return context.getResources().getString(R.string.network_timeout);
        } else if (isServerError(error)) {
            return context.getResources().getString(R.string.generic_server_down);
        } else if (isNoConnectionError(error)) {
            return context.getResources().getString(R.string.network_unavailable);
        } else {
            // Connection errors and all other errors share the same message.
            return context.getResources().getString(R.string.network_unavailable);
        }
    }

    private static boolean isServerError(Object error) {
        return (error instanceof u)
                || error instanceof b.c.a.a_2;
    }

    /**
     * For 401, 404 and 422, returns the "error" field of a JSON body; if that is absent or the
     * body fails to parse, it falls back to the error's own message.
     */
    private static String getServerErrorMessage(Object error, Context context) {
        String serverError = null;
        w response = (w) error;
        l data = response.a;
        if (data != null) {
            switch (data.a) {
                case 401:
                case 404:
                case 422:
                    //Server has some message for the user, Parse it
                    try {
                        String json = new String(data.b);
                        b.f.a.f gson = new b.f.a.f();
                        Map<String, String> result = gson.a(json, new b.f.a.b0.a_2<Map<String, String>>() {
                        }.b());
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
                    // Other status codes get the generic server-down text.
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
        return error instanceof k;
    }

}
