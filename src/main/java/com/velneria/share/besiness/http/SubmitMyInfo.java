/*
 * Posts a user's phone, name, sex and area to the given URL, starting as soon as the object is
 * built. The response body string goes to the inherited onSuccessHandler along with the handler
 * and success code kept in fields. Any failure reports a fixed string resource through
 * onFailureHandler. The getData override uses fastjson to turn the data field of a BaseRespObj
 * into a UserInfoObj, then sends it to the handler with the code it was given.
 */
package com.velneria.share.besiness.http;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.velneria.share.R;
import com.velneria.share.bean.BaseRespObj;
import com.velneria.share.bean.UserInfoObj;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPCommonUtils;

import org.apache.http.Header;

/** 修改用户信息 */
public class SubmitMyInfo extends BaseHttp {
	/** context**/
	private Context mContext;
	/** handler**/
	private Handler mHandler;
	/** what**/
	private int whatSuccess;
	
	/**
	 * 
	 * @param mContext
	 * @param handler
	 * @param whatSuccess
	 * @param url
	 * @param user_account
	 * @param user_name
	 * @param user_sex
	 * @param area
	 */
	public SubmitMyInfo(Context mContext,Handler handler,
			int whatSuccess, String url,String user_account,
			String user_name,String user_sex,String area) {
		// The fields are filled before the request is issued because the callbacks read mHandler
		// and whatSuccess.
		this.mContext = mContext;
		mHandler = handler;
		this.whatSuccess = whatSuccess;
		getData(url, user_account, user_name, user_sex, area);
	}
	
	/**
	 * 
	 * @param url
	 * @param user_account
	 * @param user_name
	 * @param user_sex
	 * @param area
	 */
	private void getData(String url,String user_account,
			String user_name,String user_sex,String area){
		RequestParams params = new RequestParams();
		// The four arguments map to the form keys phone, name, sex and area, so user_account
		// travels under phone.
		params.put("phone", user_account);
		params.put("name", user_name);
		params.put("sex", user_sex);
		params.put("area", area);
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
				// The status code, body and error are discarded, so every failure reads the same.
				onFailureHandler(mHandler, LPCommonUtils.getString(R.string.string_login_excption));
			}
		});
	}
	
	
	@Override
	void getData(Handler handler, BaseRespObj mBaseRespObj, int what) {
		// The nested data string is parsed, not the whole body, using fastjson.
		UserInfoObj userInfo = JSON.parseObject(
				mBaseRespObj.getData(), UserInfoObj.class);
		sendHandler(handler, userInfo, what);
	}
	
   
}
