/*
 * Requests one page of the total-earnings ranking for a player and hands the result to a Handler.
 * The constructor stores the handler and success code, then posts page, pageSize and playerId to
 * the given URL at once. The success callback passes the raw body text to BaseHttp's
 * onSuccessHandler. The overridden getData turns the envelope's data into a TotalObtionListObj
 * carrying the total page count and sends it with whatSuccess. Failures report a string resource
 * through onFailureHandler.
 */
package com.velneria.share.besiness.http;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.velneria.share.R;
import com.velneria.share.bean.BaseRespObj;
import com.velneria.share.bean.TotalObtionListObj;
import com.velneria.share.bean.TotalObtionObj;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPCommonUtils;

import org.apache.http.Header;

import java.util.List;

/**
 *总收益排行
 */
public class TotalObtionHttp extends BaseHttp {
	/**
	 * The network callbacks read both of these fields, so they must be set before getData runs.
	 */
	private Handler mHandler;
	private int whatSuccess;
	
	public TotalObtionHttp(Handler handler,int whatSuccess,String url,int page,int pageSize, String playerId){
		this.mHandler = handler;
		this.whatSuccess = whatSuccess;
		getData(url, page, pageSize, playerId);
	}
	
	/**获取总收益列表*/
	public void getData(String url,int page,int pageSize, String playerId){
		RequestParams params = new RequestParams();
		// Paging values are sent as text. For example, page 2 with pageSize 20 goes out as "2" and
		// "20".
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(page));
		params.put("playerId", playerId);
		LPRequestUtils.clientPost(url, params, new LPNetCallBack() {
			@Override
			public void onRequestFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				onFailureHandler(mHandler, LPCommonUtils.getString(R.string.string_login_excption));
			}
			
			@Override
			public void onRequestSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				String json = new String(responseBody);
				onSuccessHandler(mHandler, json,whatSuccess);
			}
		});
	}
	
	@Override
	void getData(Handler handler, BaseRespObj responseObj,int whatSuccess) {
		TotalObtionListObj mTotalObtionListObj = new TotalObtionListObj();
		List<TotalObtionObj> mTotalObtionList = JSON.parseArray(responseObj.getData(),TotalObtionObj.class);
		mTotalObtionListObj.setTotalObtion(mTotalObtionList);
		mTotalObtionListObj.setTotal_page(responseObj.getTotal_page());
		sendHandler(handler, mTotalObtionListObj, whatSuccess);
	}

}
