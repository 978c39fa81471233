// Stand-in for the Umeng share SDK's RequestExecutor: sends nothing and answers each request with
// its result class parsed from an empty JSON object (null if that class cannot be built).
package com.umeng.socialize.api.base;

import org.json.JSONObject;

public class RequestExecutor {

    public BaseResult execute(ApiRequest request) {
        try {
            BaseResult result = request.resultClass.getConstructor(JSONObject.class).newInstance(new JSONObject());
            result.parseJsonObject();
            return result;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
