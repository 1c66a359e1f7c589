/*
 * Base for Weibo open API calls: subclasses build parameters and call requestAsync, which adds the
 * stored access token and runs the request asynchronously, reporting to the listener.
 */
package com.velneria.share.other.share;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 新浪微博开放接口的基类：带上 access_token 异步请求，结果回调 RequestListener
 */
public abstract class AbsOpenAPI {
	protected static final String API_SERVER = "https://api.weibo.com/2";
	protected static final String HTTPMETHOD_POST = "POST";

	protected Context mContext;
	protected String mAppKey;
	protected Oauth2AccessToken mAccessToken;

	public AbsOpenAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		mContext = context;
		mAppKey = appKey;
		mAccessToken = accessToken;
	}

	protected void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
		// Adds the token to the caller's own params object, so every request carries it.
		params.put("access_token", mAccessToken.getToken());
		// A new runner is created for each request; nothing is shared between calls.
		new AsyncWeiboRunner(mContext).requestAsync(url, params, httpMethod, listener);
	}
}
