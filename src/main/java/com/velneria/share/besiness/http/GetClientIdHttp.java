/*
 * Posts a phone number and client id to the given URL as soon as the object is constructed, and
 * reports the result through an Android Handler. On success the body is decoded to text and passed
 * to onSuccessHandler from BaseHttp with the stored message code. On any failure a fixed localized
 * error string goes to onFailureHandler. The getData override forwards the response's data field
 * unchanged as the message payload.
 */
package com.velneria.share.besiness.http;

import android.os.Handler;

import com.velneria.share.R;
import com.velneria.share.bean.BaseRespObj;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPCommonUtils;

import org.apache.http.Header;

public class GetClientIdHttp extends BaseHttp {
	private Handler mHandler;
	private int whatSuccess;

	/**
	 * The fields are set before getData runs because the callbacks read mHandler and whatSuccess
	 * when the response arrives.
	 */
	public GetClientIdHttp(Handler handler, int whatSuccess, String url,
			String telephoneNum, String clientId) {
		mHandler = handler;
		this.whatSuccess = whatSuccess;
		getData(url, telephoneNum, clientId);
	}

	public void getData(String url, String telephoneNum, String clientId) {

		RequestParams params = new RequestParams();
		params.put("phone", telephoneNum);
		params.put("clientId", clientId);
		LPRequestUtils.clientPost(url, params, new LPNetCallBack() {

			@Override
			public void onRequestSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String jsonString = new String(responseBody);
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
		sendHandler(handler, mBaseRespObj.getData(), what);
	}
}
