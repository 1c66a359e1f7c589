/*
 * Posts a phone value and a sign to a ranking URL as soon as the object is built, and reports the
 * outcome to the caller's Handler. The raw response body goes to the inherited onSuccessHandler
 * with the stored message code. Any failure sends a fixed string resource through
 * onFailureHandler. The override at the end passes the BaseRespObj it receives straight to
 * sendHandler without parsing it.
 */
package com.velneria.share.besiness.http;

import android.os.Handler;

import com.velneria.share.R;
import com.velneria.share.bean.BaseRespObj;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPCommonUtils;

import org.apache.http.Header;

/** 排行榜http请求*/
public class RankHttp extends BaseHttp {
	/** handler**/
	private Handler mHandler;
	/** what**/
	private int whatSuccess;
	
	/**
	 * 
	 * @param handler
	 * @param whatSuccess
	 * @param url
	 * @param userId
	 * @param sign
	 */
	public RankHttp(Handler handler,int whatSuccess,
			String url,String userId,String sign) {
		// Both fields are set before getData runs because the asynchronous callbacks read them.
		mHandler = handler;
		this.whatSuccess = whatSuccess;
		getData(url,userId,sign);
	}

	/**
	 * 获取排行数据
	 */
	public void getData(String url,String userId,String sign){
		RequestParams params = new RequestParams();
		// The userId argument is sent under the key phone.
		params.add("phone", userId);
		params.add("sign", sign);
		LPRequestUtils.clientPost(url, params, new LPNetCallBack() {
			
			@Override
			public void onStart() {
				
			}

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
				// The status code, body and error are dropped, so callers only ever see this one
				// message.
				onFailureHandler(mHandler, LPCommonUtils.getString(R.string.string_login_excption));
			}
		});
		
	}
	
	/**
	 * 获取数据
	 */
	@Override
	void getData(Handler handler, BaseRespObj mBaseRespObj, int what) {
		sendHandler(handler, mBaseRespObj, what);
	}
	
	
	
    
   
}
