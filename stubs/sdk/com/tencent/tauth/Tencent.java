// Stand-in for the Tencent QQ SDK (com.tencent.tauth): a sign-in service. login completes with a token JSON built
// from the request (app id and scope); shareToQQ / shareToQzone are accepted. Every answer reaches the listener on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
	private final QQToken mToken;

	private Tencent(String appId) {
		mToken = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		return mToken.getAccessToken() != null;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		mToken.setOpenId(uuid(mToken.getAppId()));
		mToken.setAccessToken(uuid(mToken.getAppId() + scope + System.nanoTime()));
		complete(listener, "ret", 0, "openid", mToken.getOpenId(), "access_token", mToken.getAccessToken(),
				"pay_token", uuid(mToken.getAccessToken()), "expires_in", 7776000, "scope", scope, "appid", mToken.getAppId());
		return 0;
	}

	public void logout(Context context) {
		mToken.setAccessToken(null);
	}

	public QQToken getQQToken() {
		return mToken;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		complete(listener, "ret", 0);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		complete(listener, "ret", 0);
	}

	/** Answers already went to the listeners. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private static String uuid(String seed) {
		return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "").toUpperCase();
	}

	/** Answers the listener on the main thread with a JSON object of the given key/value pairs. */
	public static void complete(final IUiListener listener, Object... keyValues) {
		final JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < keyValues.length; i += 2) {
				json.put((String) keyValues[i], keyValues[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(json));
	}
}
