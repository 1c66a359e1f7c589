/*
 * Posts a Sina Weibo status with an image given by URL. The constructor passes the app key and
 * OAuth2 token to AbsOpenAPI. uploadUrlText packs the text, image URL, picture id and coordinates
 * into WeiboParameters and sends them by POST through the inherited requestAsync, which reports
 * back to the given listener.
 */
package com.velneria.share.other.share;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 新浪微博：发布微博
 */
public class StatusesAPI extends AbsOpenAPI {
	private static final String URL_UPLOAD_URL_TEXT = API_SERVER + "/statuses/upload_url_text.json";

	public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		super(context, appKey, accessToken);
	}

	/**
	 * 发布一条带网络图片的微博
	 */
	public void uploadUrlText(String status, String imageUrl, String pic_id, String lat, String lon, RequestListener listener) {
		WeiboParameters params = new WeiboParameters(mAppKey);
		params.put("status", status);
		params.put("url", imageUrl);
		params.put("pic_id", pic_id);
		params.put("lat", lat);
		// The longitude goes out under the key "long", not "lon".
		params.put("long", lon);
		requestAsync(URL_UPLOAD_URL_TEXT, params, HTTPMETHOD_POST, listener);
	}
}
