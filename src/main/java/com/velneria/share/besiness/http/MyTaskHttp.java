/*
 * Fetches one page of a player's tasks and delivers it through an Android Handler as a
 * MyTaskListObj. The constructor stores the handler and the code, then posts at once. On success
 * the text goes to onSuccessHandler from BaseHttp; any failure sends a fixed localized error
 * string. The getData override pairs the parsed task list with the total page count from the
 * response.
 */
package com.velneria.share.besiness.http;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.velneria.share.R;
import com.velneria.share.bean.BaseRespObj;
import com.velneria.share.bean.MyTaskListObj;
import com.velneria.share.bean.TaskObj;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPCommonUtils;

import org.apache.http.Header;

/**
 * 我的任务
 * 
 *
 */
public class MyTaskHttp extends BaseHttp {
	 Context mContext;
	 Handler mHandler;
	private int whatSuccess;

	public MyTaskHttp(Handler handler, int whatSuccess, String url,
			Context mContext,String userId,int page) {
		this.mContext = mContext;
		mHandler = handler;
		this.whatSuccess = whatSuccess;
		getData(url,userId,page);
	}

	public void getData(String url,String userId,int page) {

		RequestParams params = new RequestParams();
		// The page size is fixed at 20, and both numbers are sent as strings; for example, page 3
		// is posted as "3".
		params.put("pageSize", String.valueOf(20));
		params.put("page",String.valueOf(page));
		params.put("playerId", userId);
		LPRequestUtils.clientPost(url, params, new LPNetCallBack() {

			@Override
			public void onStart() {
			}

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
	void getData(Handler handler, BaseRespObj mBaseRespObj, int whatSuccess) {
		MyTaskListObj mTaskListObj = new MyTaskListObj();
		// The data field is parsed as a JSON array of TaskObj, while total_page is read from the
		// outer response object.
		mTaskListObj.setMyTask(JSON.parseArray(mBaseRespObj.getData(),
				TaskObj.class));
		mTaskListObj.setTotalPage(mBaseRespObj.getTotal_page());
		sendHandler(handler, mTaskListObj, whatSuccess);
	}
}
