// Stand-in for the Sina Weibo SDK: web authorization; the user approves and onComplete gets a token bundle on the main thread.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {
	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	/**
	 * Approves at once; the real SDK first shows a login page.
	 */
	public void authorizeWeb(final WeiboAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Bundle values = new Bundle();
				values.putString("uid", "1000000001");
				values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
				values.putString("expires_in", "157679999");
				listener.onComplete(values);
			}
		});
	}
}
