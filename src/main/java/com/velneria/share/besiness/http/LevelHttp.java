/*
 * POSTs an empty parameter set to the given URL and tells an Android Handler only whether the call
 * got through. The constructor stores the handler and success code, then sends the request.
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

public class LevelHttp extends BaseHttp {
	private Handler mHandler;
	private int whatSuccess;

	public LevelHttp(Handler handler, int whatSuccess, String url) {
		mHandler = handler;
		this.whatSuccess = whatSuccess;
		getData(url);
	}

	public void getData(String url) {

		RequestParams params = new RequestParams();
		LPRequestUtils.clientPost(url, params, new LPNetCallBack() {

			@Override
			public void onStart() {
			}

			@Override
			public void onRequestSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The reply body is ignored and a fixed JSON with code 200 is passed on instead,
				// so any response the network layer counts as success reaches the handler as
				// success.
				onSuccessHandler(mHandler, "{\"code\":200}", whatSuccess);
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
		// The data field is passed on as is, with no parsing.
		sendHandler(handler, mBaseRespObj.getData(), what);
	}
}
