/*
 * Parses a share-token reply. After the base parsing, it copies the user_id found inside the
 * nested tencent object into tencentUserId.
 */
package com.umeng.socialize.api;

import android.text.TextUtils;

import com.umeng.socialize.api.base.BaseResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareTokenResult extends BaseResult {

	public String token;
	
	public String tencentUserId;

	public ShareTokenResult(JSONObject object) {
		super(object);
	}

	@Override
	public void parseJsonObject() {
		super.parseJsonObject();
		parseTencentUserId();
		onParsed();
	}
	
	private void parseTencentUserId(){
		if(mJsonData!=null){
			try {
				JSONObject obj = mJsonData.getJSONObject("tencent");
				if(obj!=null){
					String id = obj.optString("user_id");
					// An empty or missing user_id leaves tencentUserId unchanged. So does a
					// missing nested object, which makes getJSONObject throw.
					if(!TextUtils.isEmpty(id)){
						tencentUserId = id;
					}
				}
			} catch (JSONException e) {
				
			}
			
		}
	}
	
	private void onParsed(){
	}
}
