/*
 * Builds a POST to /share/add/<app key>/<entity key>/ that carries the access token, share text,
 * usid, app key, entity key and the media parameters of a ShareContent. When the media is a local
 * image rather than a URL, getFilePairs also attaches the image bytes as a multipart file.
 * RequestHelper.requestShareAdd runs it and returns the raw BaseResult.
 */
package com.umeng.socialize.api;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.Config;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.api.base.ApiRequest;
import com.umeng.socialize.api.base.BaseResult;
import com.umeng.socialize.api.net.ParamKeys;
import com.umeng.socialize.api.net.multipart.BinaryParam;
import com.umeng.socialize.common.ImageFormat;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.DeviceInfo;
import com.umeng.socialize.utils.SocializeLog;

import java.util.Map;

public class ShareAddRequest extends ApiRequest {
	private static final String PATH = "/share/add/";

	private static final int REQUEST_TYPE = 9;

	private ShareContent shareContent;

	private String accessToken;

	private String userId;

	public ShareAddRequest(Context context, String accessToken, String usid,
			ShareContent msg) {
		super(context, "", BaseResult.class, REQUEST_TYPE,
				RequestMethod.POST);
		this.mContext = context;
		this.accessToken = accessToken;
		this.userId = usid;
		this.shareContent = msg;
	}

	@Override
	protected String getPath() {
		return PATH + DeviceInfo.getAppKey(mContext) + '/' + Config.EntityKey + '/';
	}

	@Override
	public void addParams() {
		addStringParam("", accessToken);
		// shareContent must not be null here, since its fields are read directly.
		addStringParam("", shareContent.mText);
		addStringParam("usid", userId);
		addStringParam("", DeviceInfo.getAppKey(mContext));
		addStringParam("", Config.EntityKey);
		addMediaParam(shareContent.mMedia);

	}

	@Override
	public Map<String, BinaryParam> getFilePairs() {
		// Only non-URL media needs a file part. URL media, missing media and missing content fall
		// through to the base pairs unchanged.
		if (shareContent != null && shareContent.mMedia != null
				&& !shareContent.mMedia.isUrlMedia()) {
			SocializeLog.debug("");
			Map<String, BinaryParam> map = super.getFilePairs();
			// Non-image media returns the base pairs with no image entry added.
			if (shareContent.mMedia instanceof UMImage) {
				UMImage img = shareContent.mMedia;
				img.getFile().getPath();
				byte[] data = img.toBytes();
				// The format is detected from the image bytes. When it is not recognised, the file
				// is named as png.
				String format = ImageFormat.getFormat(data);
				SocializeLog.debug("" + format);
				if (TextUtils.isEmpty(format)) {
					format = "png";
				}
				// The upload name is the current time in milliseconds, with the detected format as
				// its extension.
				String fname = System.currentTimeMillis() + "";

				BinaryParam param = new BinaryParam(fname + "." + format, data);
				map.put(ParamKeys.IMAGE, param);
			}
			return map;
		}

		return super.getFilePairs();

	}
	
}
