/*
 * Builds a GET request to /bar/get/ plus the app key and a slash. Its parameters carry Config's
 * descriptor, a JSON-version flag, the UseCocos setting and, only when set, the entity name.
 * RequestHelper.requestBarGet runs it and casts the reply to BarGetResult.
 */
package com.umeng.socialize.api;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.Config;
import com.umeng.socialize.api.base.ApiRequest;
import com.umeng.socialize.api.net.ParamKeys;
import com.umeng.socialize.utils.DeviceInfo;

public class BarGetRequest extends ApiRequest {

	private static final String PATH = "/bar/get/";

	private static final int REQUEST_TYPE = 1;

	private int flag = 0;

	public BarGetRequest(Context context, boolean isJsonVersion) {
		super(context, "", BarGetResult.class, REQUEST_TYPE, RequestMethod.GET);
		mContext = context;
		// isJsonVersion true is sent as "1" and false as "0", both as strings in addParams.
		flag = isJsonVersion ? 1 : 0;
	}

	@Override
	protected String getPath() {
		return PATH + DeviceInfo.getAppKey(mContext) + "/";
	}

	@Override
	public void addParams() {
		addStringParam("", Config.Descriptor);
		addStringParam(ParamKeys.JSON_VERSION, String.valueOf(flag));
		addStringParam("", String.valueOf(Config.UseCocos));
		if (!TextUtils.isEmpty(Config.EntityName)) {
			addStringParam(ParamKeys.ENTITY_NAME, Config.EntityName);
		}
	}
	
}
