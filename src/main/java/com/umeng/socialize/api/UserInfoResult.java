/*
 * Flattens the top-level fields of a user-info reply into a string map. Nested objects and arrays
 * become their JSON text through toString.
 */
package com.umeng.socialize.api;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.umeng.socialize.api.base.BaseResult;
import com.umeng.socialize.utils.SocializeLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回用户的基本信息
 */
public class UserInfoResult extends BaseResult {

	public Map<String, String> userInfo;
    
	/**
	 * 构造方法
	 */
	public UserInfoResult(JSONObject jsResponse) {
		super(jsResponse);

	}

	@Override
	public void parseJsonObject() {
        // The map is created first, so callers get an empty map rather than null when mJsonData is
        // null or parsing fails.
        userInfo = new HashMap<String, String>();
		
		try {
			JSONObject mJSONObject = null;
			mJSONObject = mJsonData;
			String value = null;
			Iterator<?> keys = mJSONObject.keys();
			if (keys != null) {
				while (keys.hasNext()) {
					try {
						String key = (String) keys.next();
						value = mJSONObject.get(key).toString();
						userInfo.put(key, value);
					} catch (JSONException e) {
						SocializeLog.error("com.umeng.socialize",e.toString());
					}
				}
			}

		} catch (Exception e) {
			SocializeLog.error("com.umeng.socialize",e.toString());
		}

	}

      
	
}
