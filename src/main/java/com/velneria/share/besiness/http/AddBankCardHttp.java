/*
 * Posts a new bank card for a player and delivers the server's reply to a Handler. The constructor
 * stores the handler and message code, then issues the request at once. A successful body goes to
 * onSuccessHandler, and a failure goes to onFailureHandler with a localized error string.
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

public class AddBankCardHttp extends BaseHttp {
	private Handler mHandler;
	private int whatSuccess;

	public AddBankCardHttp( Handler mHandler,int what,String url,String card,String playerId,String name,String address) {
		this.mHandler = mHandler;
		this.whatSuccess = what;
		getData(url,card,playerId,name,address);
	}

	public void getData(String url,String card,String playerId,String name,String address) {
		RequestParams params = new RequestParams();
		// The argument names differ from the form keys: address is sent as cardsource and name as
		// real_name.
		params.put("playerId", playerId);
		params.put("card", card);
		params.put("cardsource", address);
		params.put("real_name", name);


		LPRequestUtils.clientPost(url, params, new LPNetCallBack() {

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
		// fastjson maps the data field to a single BankCardObj, not to a list.
		BankCardObj obj = JSON.parseObject(mBaseRespObj.getData(), BankCardObj.class);

		sendHandler(handler, obj, what);
	}
}
