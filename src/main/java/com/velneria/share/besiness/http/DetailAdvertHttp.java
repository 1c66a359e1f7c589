/*
 * Sends an advertisement id to the given URL as soon as the object is built, and reports back to
 * the given Handler. A transport failure posts a FAILURE message with generic text. A success goes
 * through BaseHttp's parsing as code 200 and ends in getData posting an empty string under the
 * caller's what value.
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

public class DetailAdvertHttp extends BaseHttp {
	Handler mHandler;
	private int whatSuccess;

	/**
	 * The fields are assigned before the request starts because the callbacks read them.
	 */
	public DetailAdvertHttp(Handler mHandler, int what,String url,String id) {
		this.mHandler = mHandler;
		this.whatSuccess = what;
		// The request is fired from the constructor, so there is no separate start call.
		getData(url, id);
	}

	public void getData(String url,String id) {
		RequestParams params = new RequestParams();
		params.put("advertisementId", id);


		LPRequestUtils.clientPost(url, params, new LPNetCallBack() {

			@Override
			public void onStart() {
			}

			@Override
			public void onRequestFailure(int statusCode,
					Header[] headers, byte[] responseBody, Throwable error) {
				// The status code and error are dropped; the handler only receives the generic
				// failure text.
				onFailureHandler(mHandler, LPCommonUtils.getString(R.string.get_date_failure));

			}

			@Override
			public void onRequestSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// the response body is ignored; any success is reported as code 200
				onSuccessHandler(mHandler, "{\"code\":200}", whatSuccess);
			}

		});
	}
	
	@Override
	void getData(Handler handler, BaseRespObj mBaseRespObj, int what) {
		// Reached through baseParse's code-200 branch with what equal to whatSuccess; the
		// message's obj is always an empty string.
		sendHandler(handler, "", what);
	}
}
