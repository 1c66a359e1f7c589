/*
 * Posts a playerId to the given URL, starting the request from the constructor, and reports the
 * result to a Handler. A successful body is passed as a string to the inherited onSuccessHandler
 * with the stored success code. A failure sends a fixed string resource through onFailureHandler.
 * The getData override parses the data field of a BaseRespObj into a RegistrationInfoObj and hands
 * that object to sendHandler.
 */
package com.velneria.share.besiness.http;

import android.content.Context;
import android.os.Handler;

import com.velneria.share.R;
import com.velneria.share.bean.BaseRespObj;
import com.velneria.share.bean.RegistrationInfoObj;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPCommonUtils;
import com.telratix.lpclasslibraries.utils.LPJsonUtil;

import org.apache.http.Header;

/** 签到列表**/
public class RegistrationMonthHttp extends BaseHttp {
	/** handler**/
	private Handler handler;
	/** what**/
	private int whatSuccess;
	/** context**/
	private Context context;
	
	/**
	 * 
	 * @param whatSuccess
	 * @param handler
	 * @param context
	 * @param url
	 * @param playerId
	 */
	public RegistrationMonthHttp(int whatSuccess, Handler handler, Context context,
			String url,String playerId) {
		// The fields are assigned before the request starts because the callbacks read handler and
		// whatSuccess.
		this.whatSuccess = whatSuccess;
		this.handler = handler;
		this.context = context;
		getDate(url,playerId);
	}
	
	
	private void getDate(String url,String playerId){
		RequestParams params = new RequestParams();
		// The request carries only this one form field.
		params.put("playerId", playerId);
		LPRequestUtils.clientPost(url, params, new LPNetCallBack() {

			@Override
			public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The bytes are decoded with the platform default charset.
				String data = new String (responseBody);
				onSuccessHandler(handler, data, whatSuccess);
				
			}

			@Override
			public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// The status code, body and error are ignored, and the same resource string is
				// sent on every failure.
				onFailureHandler(handler, LPCommonUtils.getString(R.string.string_login_excption));				
			}
		});
	}


	
	
	@Override
	void getData(Handler handler, BaseRespObj mBaseRespObj, int what) {
			// The data string of the response is parsed as JSON into a RegistrationInfoObj.
			RegistrationInfoObj re = LPJsonUtil.parseJsonToBean(mBaseRespObj.getData(), RegistrationInfoObj.class);
			sendHandler(handler, re, whatSuccess);
		}
		
		
	}
