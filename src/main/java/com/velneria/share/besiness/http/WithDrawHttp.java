/*
 * Submits a withdrawal request for a card and amount, then reports the server's answer to a
 * Handler. The constructor saves the handler and success code and sends cardId, playerId and
 * drawmoney in one POST. On success the body text goes to onSuccessHandler, and the getData
 * override parses the envelope's data into a BalanceStateObj sent with the success code. On
 * failure a string resource goes to onFailureHandler.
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

public class WithDrawHttp extends BaseHttp {
	private Handler mHandler;
	private int whatSuccess;
	
	public WithDrawHttp(Handler handler,int whatSuccess,String url,String cardId,String playerId,String monecyNum){
		mHandler = handler;
		this.whatSuccess = whatSuccess;
		getData(url, cardId, playerId, monecyNum);
	}
	
	/**申请提现*/
	public void getData(String url,String cardid,String playerid,String moneyNum) {
		RequestParams params = new RequestParams();
		params.put("cardId", cardid);
		params.put("playerId", playerid);
		// The amount stays a string and is passed on exactly as the caller formatted it.
		params.put("drawmoney", moneyNum);
		LPRequestUtils.clientPost(url, params, new LPNetCallBack() {
			@Override
			public void onRequestFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				onFailureHandler(mHandler, LPCommonUtils.getString(R.string.string_login_excption));
			}

			@Override
			public void onRequestSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				String json = new String(responseBody);
				onSuccessHandler(mHandler, json, whatSuccess);
			}
		});
	}
	@Override
	void getData(Handler handler, BaseRespObj mBaseRespObj, int whatsuccess) {
		BalanceStateObj money = JSON.parseObject(mBaseRespObj.getData(),BalanceStateObj.class);
		sendHandler(handler, money, whatsuccess);
	}

}
