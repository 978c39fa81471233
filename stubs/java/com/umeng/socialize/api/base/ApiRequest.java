// Stand-in for the Umeng share SDK's ApiRequest: base of the project's com.umeng.socialize.api
// requests. Nothing is sent (RequestExecutor), so parameters are not kept.
package com.umeng.socialize.api.base;

import android.content.Context;

import com.umeng.socialize.api.net.multipart.BinaryParam;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

public abstract class ApiRequest {
    public enum RequestMethod { GET, POST }

    protected Context mContext;
    final Class<? extends BaseResult> resultClass;

    /**
     * The url, requestType and method arguments are ignored here, since this stub never builds or
     * sends a request.
     */
    public ApiRequest(Context context, String url, Class<? extends BaseResult> resultClass, int requestType,
                      RequestMethod method) {
        this.mContext = context;
        this.resultClass = resultClass;
    }

    protected abstract String getPath();

    public void addParams() {
    }

    public void addStringParam(String key, String value) {
    }

    public void addMediaParam(UMImage media) {
    }

    public Map<String, BinaryParam> getFilePairs() {
        return new HashMap<>();
    }
}
