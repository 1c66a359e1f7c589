/*
 * Loads one page of a player's balance records and posts the list to a Handler. Creating the
 * object stores the handler and success code and sends playerId, pageSize and page straight away.
 * The success callback forwards the body text to onSuccessHandler. The getData override parses the
 * envelope's data as an array of BalanceStateObj, wraps it in a BalanceStateListObj along with
 * total_page, and sends it with the success code. Failures deliver a string resource through
 * onFailureHandler.
 */
package com.velneria.share.besiness.http;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.velneria.share.R;
import com.velneria.share.bean.BalanceStateListObj;
import com.velneria.share.bean.BalanceStateObj;
import com.velneria.share.bean.BaseRespObj;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPCommonUtils;

import org.apache.http.Header;

import java.util.List;

public class WithDrawListHttp extends BaseHttp {
	private Handler mHandler;
	private int whatSuccess;
	
	public WithDrawListHttp(Handler handler,int whatSuccess,String url,String playerId,int pageSize,int page){
		mHandler = handler;
		this.whatSuccess = whatSuccess;
		// getData takes pageSize before page, matching this constructor's order, so swapping the
		// two ints here would quietly request the wrong page.
		getData(url, playerId, pageSize, page);
	}

	/**获取余额信息列表*/
	public void getData(String url,String playerId,int pageSize,int page) {
		RequestParams params = new RequestParams();
		params.put("playerId", playerId);
		params.put("pageSize", pageSize);
		params.put("page", page);
		LPRequestUtils.clientPost(url, params, new LPNetCallBack() {
			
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
		BalanceStateListObj mBalanceStateListObj = new BalanceStateListObj();
		List<BalanceStateObj> mBalanceStateList = JSON.parseArray(mBaseRespObj.getData(),BalanceStateObj.class);
		mBalanceStateListObj.setBalance(mBalanceStateList);
		mBalanceStateListObj.setTotal_page(mBaseRespObj.getTotal_page());
		sendHandler(handler, mBalanceStateListObj, whatsuccess);
	}

}
