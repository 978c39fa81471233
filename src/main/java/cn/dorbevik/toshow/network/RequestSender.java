/*
 * Puts requests on the app's Volley queue and tags each by its path without the query string, so
 * related requests can be cancelled together.
 */
package cn.dorbevik.toshow.network;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import cn.dorbevik.toshow.ApplicationEx;

public class RequestSender {

    private RequestQueue queue;

    public RequestSender() {
        queue = ApplicationEx.getRequestManager();
    }

    public void enqueue(Request request, String path) {
        // An empty or null path drops the request: it is never queued, and its listeners are never
        // called.
        if (TextUtils.isEmpty(path)) return;
        int index = path.indexOf("?");
        // For example, "user/list?page=2" becomes the tag "user/list". A "?" at position 0 leaves
        // the path unchanged.
        if (index > 0) {
            path = path.substring(0, index);
        }
        request.setTag(path);
        queue.add(request);
    }

    public void cancelAll(String tag) {
        queue.cancelAll(tag);
    }
}
