/*
 * Requests one page of tasks for a player and area from the given URL, beginning from the
 * constructor. The body string goes to onSuccessHandler with the stored handler and code. Failures
 * send a fixed string resource through onFailureHandler. The getData override builds a TaskListObj
 * from a BaseRespObj: the data field is parsed as a JSON array of TaskObj and the total page count
 * is copied over, then the result goes to sendHandler.
 */
package com.velneria.share.besiness.http;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.velneria.share.R;
import com.velneria.share.bean.BaseRespObj;
import com.velneria.share.bean.TaskListObj;
import com.velneria.share.bean.TaskObj;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPCommonUtils;

import org.apache.http.Header;

/** 任务列表http请求 */
public class TaskHttp extends BaseHttp {
	/** handler**/
	private Handler mHandler;
	/** what**/
	private int whatSuccess;
	
	
	/**
	 * 
	 * @param handler
	 * @param whatSuccess
	 * @param url
	 * @param page
	 * @param pageSize
	 * @param area
	 * @param playerId
	 */
	public TaskHttp(Handler handler,int whatSuccess,
			String url,int page,int pageSize,String area,String playerId) {
		// The fields are set before the request is issued because the callbacks read mHandler and
		// whatSuccess.
		mHandler = handler;
		this.whatSuccess = whatSuccess;
		getData(url, page, pageSize, area, playerId);
	}

	/**
	 * 获取数据
	 * @param url
	 * @param page
	 * @param pageSize
	 * @param area
	 * @param playerId
	 */
	public void getData(String url,int page,int pageSize,String area,String playerId){
		RequestParams params = new RequestParams();
		// The numbers are sent as decimal strings. For example, page 2 with pageSize 20 posts
		// page=2 and pageSize=20.
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(page));
		params.put("area", area);
		params.put("playerId", playerId);
		LPRequestUtils.clientPost(url, params, new LPNetCallBack() {
			@Override
			public void onRequestSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The bytes are decoded with the platform default charset before being handed on.
				String data = new String(responseBody);
				onSuccessHandler(mHandler, data, whatSuccess);
			}
			
			@Override
			public void onRequestFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// The status code, body and error are dropped, and callers get the same resource
				// string for any failure.
				onFailureHandler(mHandler, LPCommonUtils.getString(R.string.string_login_excption));
			}
		});
	}

	@Override
	void getData(Handler handler, BaseRespObj responseObj, int what) {
		TaskListObj mTaskListObj = new TaskListObj();
		// parseArray expects the data field to be a JSON array, and each element becomes one
		// TaskObj.
		mTaskListObj.setTask(JSON.parseArray(responseObj.getData(), TaskObj.class));
		// The total page count comes from the response wrapper, not from the array, so a caller
		// can compare it with the page it asked for.
		mTaskListObj.setTotalPage(responseObj.getTotal_page());
		sendHandler(handler, mTaskListObj, what);
	}
   
}
