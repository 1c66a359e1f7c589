/*
 * Requests a player's list of TaskObj items from the given url and reports the outcome to a
 * Handler. Unlike AboutHttp, the callback also signals the start of the request through
 * onStartHandler, so the handler hears about the request before any success or failure message.
 * The overriding getData builds the typed list from the response's data field.
 */
package com.velneria.share.besiness.http;

import android.content.Context;
import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.velneria.share.R;
import com.velneria.share.bean.BaseRespObj;
import com.velneria.share.bean.TaskObj;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPCommonUtils;
import com.telratix.lpclasslibraries.utils.LPJsonUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;

public class AdvertHttp extends BaseHttp {
	Handler mHandler;
	Context mContext;
	private int whatSuccess;

	public AdvertHttp(Handler mHandler, int what,String url,String userId,Context mContext) {
		this.mHandler = mHandler;
		this.whatSuccess = what;
		this.mContext = mContext;
		// The context is stored before the request starts, but the request itself uses only url
		// and userId.
		getData(url, userId);
	}

	public void getData(String url, String userId) {
		RequestParams params = new RequestParams();
		params.put("playerId", userId);

		LPRequestUtils.clientPost(url, params, new LPNetCallBack() {

			@Override
			public void onStart() {
				onStartHandler(mHandler);
			}

			@Override
			public void onRequestFailure(int statusCode,
					Header[] headers, byte[] responseBody, Throwable error) {
				onFailureHandler(mHandler, LPCommonUtils.getString(R.string.string_login_excption));

			}

			@Override
			public void onRequestSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				onSuccessHandler(mHandler, result, whatSuccess);
			}

		});
	}

	@Override
	void getData(final Handler handler, BaseRespObj mBaseRespObj, int what) {

		// TypeToken keeps TaskObj as the element type at runtime, so LPJsonUtil receives
		// List<TaskObj> as a complete generic Type.
		Type type = new TypeToken<List<TaskObj>>() {
		}.getType();

		List<?> obj = LPJsonUtil.parseJsonToList(mBaseRespObj.getData(), type);

		sendHandler(handler, obj, what);
	}

}
