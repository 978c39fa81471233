/*
 * Offers one static entry per request type. Each hands the request to a single shared
 * RequestExecutor and casts the returned BaseResult to the result subclass that request registers.
 */
package com.umeng.socialize.api;

import com.umeng.socialize.api.base.BaseResult;
import com.umeng.socialize.api.base.RequestExecutor;

public class RequestHelper {
	private static RequestExecutor factory = new RequestExecutor();
	
	public static BarGetResult requestBarGet(BarGetRequest request){
		return (BarGetResult)factory.execute(request);
	}
	
	public static ShareTokenResult requestShareToken(ShareTokenRequest request){
		return (ShareTokenResult)factory.execute(request);
	}
	
	public static UserInfoResult requestUserInfo(UserInfoRequest request){
		return (UserInfoResult)factory.execute(request);
	}
	
	/**
	 * Share-add replies come back as the plain BaseResult, because that is the result class
	 * ShareAddRequest passes to its base constructor.
	 */
	public static BaseResult requestShareAdd(ShareAddRequest request){
		return factory.execute(request);
	}
	
	public static FollowResult requestFollow(FollowRequest request){
		return (FollowResult)factory.execute(request);
	}
	
	public static LinkAddResult requestLinkAdd(LinkAddRequest request){
		return (LinkAddResult)factory.execute(request);
	}

}
