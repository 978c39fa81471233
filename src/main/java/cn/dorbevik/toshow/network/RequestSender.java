package cn.dorbevik.toshow.network;

import android.text.TextUtils;

import b.c.a.p;
import b.c.a.q;

import cn.dorbevik.toshow.ApplicationEx;

public class RequestSender {

    private q queue;

    public RequestSender() {
        queue = ApplicationEx.getRequestManager();
    }

    public void enqueue(p request, String path) {
        // Requests with an empty or null path are silently dropped and never sent.
        if (TextUtils.isEmpty(path)) return;
        int index = path.indexOf("?");
        // Strips the query string so every request to one endpoint shares a tag and cancels
        // together.
        if (index > 0) {
            path = path.substring(0, index);
        }
        request.b(path);
        queue.a(request);
    }

    public void cancelAll(String tag) {
        queue.a(tag);
    }
}
