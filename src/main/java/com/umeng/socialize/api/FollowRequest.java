/*
 * Builds a POST to /share/follow/<app key>/<followed uid>/ that adds the user token and fusid to
 * the base parameters. RequestHelper.requestFollow runs it and casts the reply to FollowResult.
 */
package com.umeng.socialize.api;

import android.content.Context;

import com.umeng.socialize.api.base.ApiRequest;
import com.umeng.socialize.utils.DeviceInfo;

public class FollowRequest extends ApiRequest {
	private final static String PATH = "/share/follow/";

	private final static int REQUEST_TYPE = 18;
	private String userToken;
	private String followedUid;
	private String fusid;

	public FollowRequest(Context context, String userToken, String followedUid, String fusid) {
		super(context, "", FollowResult.class, REQUEST_TYPE, RequestMethod.POST);
		mContext = context;
		this.userToken = userToken;
		this.followedUid = followedUid;
		this.fusid = fusid;
	}

	@Override
	protected String getPath() {
		return PATH + DeviceInfo.getAppKey(mContext) + '/' + followedUid + "/";
	}

	@Override
	public void addParams() {
		// The parameters the base class adds are kept, and the two follow-specific values are
		// appended after them.
		super.addParams();

		addStringParam("", userToken);
		addStringParam("fusid", fusid);
	}
}
