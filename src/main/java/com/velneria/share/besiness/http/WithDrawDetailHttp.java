/*
 * Fetches the details of one withdrawal for a player and delivers them to a Handler as a
 * BalanceStateObj. Construction stores the handler and success code and immediately posts playerId
 * and drawMoneyId. The success callback forwards the body text to onSuccessHandler, and the
 * getData override parses the envelope's data as a single object before sending it with the given
 * code. Failure sends a string resource via onFailureHandler.
 */
package com.velneria.share.besiness.http;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.velneria.share.R;
import com.velneria.share.bean.BalanceStateObj;
import com.velneria.share.bean.BaseRespObj;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPCommonUtils;

import org.apache.http.Header;

public class WithDrawDetailHttp extends BaseHttp {
	private Handler mHandler;
	private int whatSuccess;
	
	public WithDrawDetailHttp(Handler handler,int whatSuccess,String url,String playerId,String drawId){
		// These are assigned before the request starts because the callbacks below read them.
		mHandler = handler;
		this.whatSuccess = whatSuccess;
		getData(url, playerId, drawId);
	}
	
	/**获取提现详情*/
	public void getData(String url,String playerId,String id) {
		RequestParams params = new RequestParams();
		params.add("playerId", playerId);
		params.add("drawMoneyId", id);
		LPRequestUtils.clientPost(url, params, new LPNetCallBack() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onRequestSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String json = new String(responseBody);
				onSuccessHandler(mHandler, json, whatSuccess);

			}
			
			@Override
			public void onRequestFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				onFailureHandler(mHandler, LPCommonUtils.getString(R.string.string_login_excption));
			}
		});
	}

	@Override
	void getData(Handler handler, BaseRespObj mBaseRespObj, int whatsuccess) {
		BalanceStateObj mBalanceStateObj = JSON.parseObject(mBaseRespObj.getData(), BalanceStateObj.class);
		sendHandler(handler, mBalanceStateObj, whatsuccess);
	}

}
