/*
 * Receives QQ login results: subclasses must handle the login and profile JSON, while cancel and
 * error default to doing nothing.
 */
package com.telratix.lpclasslibraries.thirdparty.logins;

import com.tencent.tauth.UiError;

import org.json.JSONObject;

public abstract class LPLoginStateCallBack {

	/**
	 * 回调登录信息
	 */
	public abstract void onLoginInfo(JSONObject response);

	/**
	 * 登录成功后回调
	 */
	public abstract void onUserInfo(JSONObject response);

	/**
	 * 取消登录
	 */
	public void onCancel() {

	}

	/**
	 * 错误回调
	 */
	public void onError(UiError e) {

	}
}
