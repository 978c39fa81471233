/*
 * Builds a POST to /share/token/<app key>/ that sends only the parameters the base class adds.
 * RequestHelper.requestShareToken runs it and casts the reply to ShareTokenResult.
 */
package com.umeng.socialize.api;

import android.content.Context;

import com.umeng.socialize.api.base.ApiRequest;
import com.umeng.socialize.utils.DeviceInfo;

public class ShareTokenRequest extends ApiRequest {

	private static final String PATH = "/share/token/";

	private static final int REQUEST_TYPE = 21;

	public ShareTokenRequest(Context context) {
		super(context, "", ShareTokenResult.class, REQUEST_TYPE,
				RequestMethod.POST);
	}

	@Override
	protected String getPath() {
		return PATH + DeviceInfo.getAppKey(mContext) + "/";
	}

}
