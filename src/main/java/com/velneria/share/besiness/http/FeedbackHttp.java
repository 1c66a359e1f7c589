/*
 * Submits a player's feedback text and contact details, and notifies a Handler when the request
 * starts, when it fails and when it succeeds. The success path carries no parsed payload: the
 * overriding getData sends null with the message code, so the code is the only signal this hook
 * gives the handler.
 */
package com.velneria.share.besiness.http;

import android.content.Context;
import android.os.Handler;

import com.velneria.share.R;
import com.velneria.share.bean.BaseRespObj;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPCommonUtils;

import org.apache.http.Header;

public class FeedbackHttp extends BaseHttp {
	Context mContext;
	Handler mHandler;
	private int whatSuccess;

	public FeedbackHttp(Handler mHandler, int what, String url, String content, String connection, String userId) {
		this.mHandler = mHandler;
		this.whatSuccess = what;
		getData(url, content, connection, userId);
	}

	public void getData(String url, String content, String connection, String userId) {
		RequestParams params = new RequestParams();
		// The form keys are set as follows: content is sent as opinion, connection as per_info and
		// userId as playerId.
		params.put("opinion", content);
		params.put("per_info", connection);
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
	void getData(Handler handler, BaseRespObj mBaseRespObj, int what) {
		// Sends a null object with the message code, so receivers must not read obj from this
		// message.
		sendHandler(handler, null, what);
	}
}
