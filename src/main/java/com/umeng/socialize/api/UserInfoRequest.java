/*
 * Builds a GET to /share/userinfo/<app key>/<usid>/ with only the base parameters, so the path
 * alone picks the user. RequestHelper.requestUserInfo casts the reply to UserInfoResult.
 */
package com.umeng.socialize.api;

import android.content.Context;

import com.umeng.socialize.api.base.ApiRequest;
import com.umeng.socialize.utils.DeviceInfo;

public class UserInfoRequest extends ApiRequest {
	private static final String PATH = "/share/userinfo/";
	private static final int REQUEST_TYPE = 12;
	private String userId;

	public UserInfoRequest(Context context, String _usid) {
		super(context, "", UserInfoResult.class, REQUEST_TYPE,
				RequestMethod.GET);
		this.mContext = context;
		this.userId = _usid;
	}

	@Override
	protected String getPath() {
		return PATH + DeviceInfo.getAppKey(mContext) + '/' + userId + '/';
	}

}
