/*
 * Builds a POST to /link/add/<app key>/ that sends a link's url and description after the base
 * parameters. RequestHelper.requestLinkAdd runs it and casts the reply to LinkAddResult, whose
 * newId holds the id the server assigns.
 */
package com.umeng.socialize.api;

import android.content.Context;

import com.umeng.socialize.api.base.ApiRequest;
import com.umeng.socialize.utils.DeviceInfo;

public class LinkAddRequest extends ApiRequest {
	private static final String PATH = "/link/add/";

	private static final int REQUEST_TYPE = 26;
	private String description;
	// 链接
	private String url;

	public LinkAddRequest(Context context, String description, String url) {
		super(context, "", LinkAddResult.class, REQUEST_TYPE,
				RequestMethod.POST);
		this.mContext = context;
		this.url = url;
		this.description = description;
	}

	@Override
	protected String getPath() {
		return PATH + DeviceInfo.getAppKey(mContext) + '/';
	}

	@Override
	public void addParams() {
		super.addParams();
		addStringParam("url", url);
		addStringParam("", description);
	}

}
