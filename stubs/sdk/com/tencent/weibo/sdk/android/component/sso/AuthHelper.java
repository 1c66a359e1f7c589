// Stand-in for the Tencent Weibo SDK: SSO authorization; auth() is approved like the Weibo client would, onAuthPassed gets a new token on the main thread.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class AuthHelper {
	private static OnAuthListener listener;

	public static void register(Context context, long appid, String appSecret, OnAuthListener authListener) {
		listener = authListener;
	}

	public static void unregister(Context context) {
		listener = null;
	}

	/**
	 * Approves without opening the Weibo client, unlike the SDK.
	 */
	public static void auth(Context context, String extra) {
		final OnAuthListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				WeiboToken token = new WeiboToken();
				token.accessToken = UUID.randomUUID().toString().replace("-", "");
				token.openID = UUID.randomUUID().toString().replace("-", "");
				token.expiresIn = 8035200;
				l.onAuthPassed("weibo_user", token);
			}
		});
	}
}
