/*
 * Looks up a bank card by POSTing its number under the key "card" and reports back through an
 * Android Handler. The constructor saves the handler and success code before calling getData, so
 * the request is sent on construction and the callbacks find both fields set. On success the
 * decoded body goes to BaseHttp, and the overridden hook parses the data field into one
 * BankCardObj.
 */
package com.velneria.share.besiness.http;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.velneria.share.R;
import com.velneria.share.bean.BankCardObj;
import com.velneria.share.bean.BaseRespObj;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPCommonUtils;

import org.apache.http.Header;

public class GetBankCardInfoHttp extends BaseHttp {
	private Handler mHandler;
	private int whatSuccess;

	public GetBankCardInfoHttp(Handler handler, int whatSuccess, String url,
			String card) {
		mHandler = handler;
		this.whatSuccess = whatSuccess;
		getData(url, card);
	}

	public void getData(String url, String card) {

		RequestParams params = new RequestParams();
		params.put("card", card);
		LPRequestUtils.clientPost(url, params, new LPNetCallBack() {

			@Override
			public void onRequestSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Decoded with the platform default charset, as no charset is given.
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
		BankCardObj bankCardObj = JSON.parseObject(mBaseRespObj.getData(),
				BankCardObj.class);
		sendHandler(handler, bankCardObj, what);
	}
}
