/*
 * Submits a login request with phone, code, device flag and invite code, and reports each stage
 * through an Android Handler. It sends a start message before the request goes out, the parsed
 * user info on success, or a localized error string on any failure. The success body is logged,
 * then passed as text to onSuccessHandler from BaseHttp. The getData override turns the response's
 * data field into a UserInfoObj.
 */
package com.velneria.share.besiness.http;

import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.velneria.share.R;
import com.velneria.share.bean.BaseRespObj;
import com.velneria.share.bean.UserInfoObj;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPCommonUtils;

import org.apache.http.Header;

/**
 * 登录
 * 
 *
 */
public class LoginHttp extends BaseHttp {
	private Handler mHandler;
	private int whatSuccess;

	/**
	 * The flag argument is what the server receives as the device parameter.
	 */
	public LoginHttp(Handler handler, int whatSuccess, String url,String telephoneNum, String code,int flag,String inviteCode) {
		mHandler = handler;
		this.whatSuccess = whatSuccess;
		getData(url,telephoneNum,code,flag,inviteCode);
	}

	public void getData(String url, String telephoneNum, String code,int device,String inviteCode) {

		RequestParams params = new RequestParams();
		params.put("phone", telephoneNum);
		params.put("code", code);
		params.put("device", device);
		params.put("inviteCode", inviteCode);
		LPRequestUtils.clientPost(url, params, new LPNetCallBack() {

			@Override
			public void onStart() {
				// Of these request classes, only this one signals its start, which lets the caller
				// react before the response arrives.
				onStartHandler(mHandler);
			}
			
			@Override
			public void onRequestSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String jsonString = new String(responseBody);
				Log.i("Login_login", jsonString);
				onSuccessHandler(mHandler, jsonString, whatSuccess);
			}

			@Override
			public void onRequestFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				onFailureHandler(mHandler,
						LPCommonUtils.getString(R.string.string_login_excption));
			}
		});
	}

	@Override
	void getData(Handler handler, BaseRespObj mBaseRespObj, int what) {
		// fastjson maps the data JSON onto UserInfoObj by property name.
		UserInfoObj mUserInfoObj = JSON.parseObject(mBaseRespObj.getData(),
				UserInfoObj.class);
		sendHandler(handler, mUserInfoObj, what);
	}
}
