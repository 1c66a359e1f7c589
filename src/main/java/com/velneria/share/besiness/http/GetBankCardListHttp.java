/*
 * Fetches a user's bank cards by POSTing the user id under the key "playerId" and hands the result
 * to an Android Handler. Constructing the object stores the handler and success code and then
 * sends the request, so the callbacks always find both set. The overridden hook turns the data
 * field into a list rather than a single object.
 */
package com.velneria.share.besiness.http;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.velneria.share.R;
import com.velneria.share.bean.BankCardObj;
import com.velneria.share.bean.BaseRespObj;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPCommonUtils;
import com.telratix.lpclasslibraries.utils.LPJsonUtil;

import java.util.List;

import org.apache.http.Header;

public class GetBankCardListHttp extends BaseHttp {
	private Handler mHandler;
	private int whatSuccess;

	public GetBankCardListHttp(Handler handler, int whatSuccess, String url,
			String userId) {
		mHandler = handler;
		this.whatSuccess = whatSuccess;
		getData(url, userId);
	}

	public void getData(String url, String userId) {

		RequestParams params = new RequestParams();
		params.put("playerId", userId);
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
				// Every failure maps to one localized message, whatever the status code.
				onFailureHandler(mHandler,
						LPCommonUtils.getString(R.string.string_login_excption));
			}
		});
	}

	@Override
	void getData(Handler handler, BaseRespObj mBaseRespObj, int what) {
		// The anonymous TypeToken subclass keeps the element type BankCardObj, which erasure would
		// otherwise lose, so LPJsonUtil can build a List<BankCardObj> instead of generic maps.
		List<?> bankCardList = LPJsonUtil.parseJsonToList(
				mBaseRespObj.getData(),
				new TypeToken<List<BankCardObj>>() {
				}.getType());
		sendHandler(handler, bankCardList, what);
	}
}
