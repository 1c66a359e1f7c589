/*
 * Requests one page of ranking entries and delivers it through an Android Handler as a
 * WeekListObj. The constructor stores the handler and the code, then posts at once with a fixed
 * page size of 10. On success the text goes to onSuccessHandler from BaseHttp; any failure sends a
 * fixed localized error string. The getData override combines the parsed entries with the page and
 * total page values from the response.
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

public class QuarterRankHttp extends BaseHttp {
	private Handler mHandler;
	private int whatSuccess;

	public QuarterRankHttp(Handler mHandler, int whatSuccess, String url,
			int page) {
		this.mHandler = mHandler;
		this.whatSuccess = whatSuccess;
		getData(url, page);
	}

	private void getData(String url, int page) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("pageSize", "10");
		requestParams.put("page", String.valueOf(page));
		requestParams.put("week", "");
		LPRequestUtils.clientPost(url, requestParams, new LPNetCallBack() {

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
		WeekListObj weekList=new WeekListObj();
		// The data field must be a JSON array, since each element becomes a WeekFragmentObj.
		weekList.setWeekList(JSON.parseArray(mBaseRespObj.getData(),
				WeekFragmentObj.class));
		weekList.setPage(mBaseRespObj.getPage());
		weekList.setTotal_page(mBaseRespObj.getTotal_page());
		// The message goes to the handler and code given to the constructor, read from the fields
		// rather than from the handler and what arguments.
		sendHandler(mHandler, weekList, whatSuccess);
	}
}
