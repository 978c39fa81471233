// Stand-in for the Umeng share SDK's BaseResult: a reply's JSON, read by parseJsonObject.
package com.umeng.socialize.api.base;

import org.json.JSONObject;

public class BaseResult {
    protected JSONObject mJsonData;

    public BaseResult(JSONObject json) {
        this.mJsonData = json;
    }

    public void parseJsonObject() {
    }
}
