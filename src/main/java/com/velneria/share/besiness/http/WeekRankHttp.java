/*
 * Sends a paged POST request for the weekly ranking as soon as it is constructed and reports the
 * result to a Handler. The network callback passes the response text to BaseHttp's
 * onSuccessHandler, and the override of getData(Handler, BaseRespObj, int) turns the response into
 * a WeekListObj sent with the stored success code.
 */
package com.velneria.share.besiness.http;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.velneria.share.R;
import com.velneria.share.bean.BaseRespObj;
import com.velneria.share.bean.WeekFragmentObj;
import com.velneria.share.bean.WeekListObj;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPCommonUtils;

import org.apache.http.Header;

import java.util.List;

public class WeekRankHttp extends BaseHttp {
	private Handler mHandler;
	private int whatSuccess;
	
	
	/**
	 * The request starts inside the constructor, so the handler must already be able to receive
	 * messages.
	 */
	public WeekRankHttp(Handler mHandler,int whatSuccess,String url,int page) {
		this.mHandler = mHandler;
		this.whatSuccess = whatSuccess;
		getData(url, page);
	}
	/**获取周排行列表数据*/
	private void getData(String url,final int page) {
		RequestParams params = new RequestParams();
		// Each page holds 10 items; for example, page 3 is sent as "3".
		params.put("pageSize", "10");
		params.put("page", String.valueOf(page));
		params.put("week", "YES");
		LPRequestUtils.clientPost(url, params, new LPNetCallBack() {
			@Override
			public void onRequestSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				// The bytes are decoded with the platform default charset.
				String json = new String(responseBody);
				onSuccessHandler(mHandler, json,whatSuccess);
			}
			
			@Override
			public void onRequestFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				onFailureHandler(mHandler, LPCommonUtils.getString(R.string.string_login_excption));
			}
		});
	}
	
	@Override
	void getData(Handler handler, BaseRespObj mBaseRespObj,int what) {
		WeekListObj mWeekListObj = new WeekListObj();
		List<WeekFragmentObj> mWeekList = JSON.parseArray(mBaseRespObj.getData(),WeekFragmentObj.class);
		mWeekListObj.setWeekList(mWeekList);
		mWeekListObj.setPage(mBaseRespObj.getPage());
		mWeekListObj.setTotal_page(mBaseRespObj.getTotal_page());
		// This uses the stored handler and success code, not the handler and what arguments.
		sendHandler(mHandler, mWeekListObj, whatSuccess);
	}

}
