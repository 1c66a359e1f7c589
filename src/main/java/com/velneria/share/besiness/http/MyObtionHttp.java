/*
 * Requests one player's records for a given date and delivers them through an Android Handler. The
 * constructor stores the handler and the success code, then posts playerId and date at once. On
 * success the text goes to onSuccessHandler from BaseHttp; any failure sends a fixed localized
 * error string. The getData override parses the response's data field into a MyObtionObj.
 */
package com.velneria.share.besiness.http;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.velneria.share.R;
import com.velneria.share.bean.BaseRespObj;
import com.velneria.share.bean.MyObtionObj;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPCommonUtils;

import org.apache.http.Header;

/**
 * 余额明细
 * 
 *
 */
public class MyObtionHttp extends BaseHttp {
	 Context mContext;
	 Handler mHandler;
	private int whatSuccess;

	public MyObtionHttp(Handler handler, int whatSuccess, String url,
			Context mContext,String userId,String date) {
		this.mContext = mContext;
		mHandler = handler;
		this.whatSuccess = whatSuccess;
		getData(url,userId,date);
	}

	public void getData(String url,String userId,String date) {

		RequestParams params = new RequestParams();
		// The userId argument is sent under the key playerId.
		params.put("playerId", userId);
		params.put("date", date);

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
		// A single object is parsed here, not a list, so the data field must hold one JSON object.
		MyObtionObj mMyObtionObj = JSON.parseObject(mBaseRespObj.getData(),
				MyObtionObj.class);
		sendHandler(handler, mMyObtionObj, what);
	}
}
