/*
 * Reads the id of an added link from the "new" field. newId is an empty string when the field is
 * absent and null when there is no JSON data.
 */
package com.umeng.socialize.api;

import com.umeng.socialize.api.base.BaseResult;

import org.json.JSONObject;

public class LinkAddResult extends BaseResult {

	public int resultCode;

	public String newId;

	public LinkAddResult(JSONObject object) {
		super(object);
	}

	@Override
	public void parseJsonObject() {
		if (mJsonData != null) {
			newId = mJsonData.optString("new");
		}
	}

}
