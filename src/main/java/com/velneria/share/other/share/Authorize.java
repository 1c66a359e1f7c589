/*
 * Activity that runs Tencent Weibo SSO when created. On success it stores the token fields through
 * Util and finishes with result code 100; otherwise it shows a cancel toast and finishes without
 * setting a result.
 */
package com.velneria.share.other.share;

import android.app.Activity;
import android.os.Bundle;

import com.velneria.share.R;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.telratix.lpclasslibraries.utils.LPToastUtil;

/**
 * 腾讯微博授权页面：授权成功后保存token等信息，返回结果码100
 */
public class Authorize extends Activity implements OnAuthListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listener must be registered before auth starts, so that the callbacks below reach
		// this activity.
		AuthHelper.register(this, Long.valueOf(Util.getConfig().getProperty("APP_KEY")), Util.getConfig().getProperty("APP_KEY_SEC"), this);
		AuthHelper.auth(this, "");
	}

	@Override
	public void onWeiBoNotInstalled() {
		// A missing or mismatched client takes the same path as a failed authorisation.
		onAuthFail(0, null);
	}

	@Override
	public void onWeiboVersionMisMatch() {
		onAuthFail(0, null);
	}

	@Override
	public void onAuthFail(int result, String err) {
		AuthHelper.unregister(this);
		LPToastUtil.showToast(this, getResources().getString(R.string.string_cancel_auth));
		finish();
	}

	@Override
	public void onAuthPassed(String name, WeiboToken token) {
		Util.saveSharePersistent(this, "ACCESS_TOKEN", token.accessToken);
		Util.saveSharePersistent(this, "EXPIRES_IN", String.valueOf(token.expiresIn));
		Util.saveSharePersistent(this, "OPEN_ID", token.openID);
		Util.saveSharePersistent(this, "REFRESH_TOKEN", "");
		Util.saveSharePersistent(this, "CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
		// Milliseconds divided by 1000 store the authorisation time in seconds.
		Util.saveSharePersistent(this, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000L));
		// Unregistering on both paths stops further callbacks once the activity finishes.
		AuthHelper.unregister(this);
		setResult(100);
		finish();
	}
}
