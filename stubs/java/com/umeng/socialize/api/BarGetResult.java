// Stand-in for the Umeng share SDK's BarGetResult: the reply type of the project's BarGetRequest.
package com.umeng.socialize.api;

import com.umeng.socialize.api.base.BaseResult;

import org.json.JSONObject;

public class BarGetResult extends BaseResult {

    public BarGetResult(JSONObject json) {
        super(json);
    }
}
