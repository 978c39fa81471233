/*
 * Turns a follow reply into a map from each top-level JSON key to an integer status read from that
 * key's nested object.
 */
package com.umeng.socialize.api;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.umeng.socialize.api.base.BaseResult;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowResult extends BaseResult {

	public Map<String, Integer> followStatus;

	public FollowResult(JSONObject object) {
		super(object);
	}

	@Override
	public void parseJsonObject() {
		super.parseJsonObject();

		followStatus = new HashMap<String, Integer>();
		JSONObject obj = null;
		Iterator<String> itr = mJsonData.keys();
		while (itr.hasNext()) {
			String key = itr.next();
			try {
				obj = mJsonData.getJSONObject(key);
				// -102 is stored when the nested object has no usable int. A key whose value is
				// not a JSON object makes getJSONObject throw, so that key is left out of the map.
				int status = -102;
				if (obj != null) {
					status = obj.optInt("", -102);
				}
				followStatus.put(key, status);
			} catch (JSONException e) {

			}

		}
	}

}
