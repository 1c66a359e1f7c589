/*
 * Sends a sign-in POST for one player as soon as an instance is built and reports through a
 * Handler. The plain constructor hands the raw response to the shared success path. The getData
 * override then branches on the code: 200 only shows an already-signed-in toast, and anything else
 * is parsed into a RegistrationInfoObj and sent. The dialog constructor reads the JSON code on the
 * spot, shows a toast and closes the dialog. On a repeat sign-in it also records the player and
 * date under the DATE key, and only codes other than 200 and 204 reach the shared path.
 */
package com.velneria.share.besiness.http;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.velneria.share.R;
import com.velneria.share.bean.BaseRespObj;
import com.velneria.share.bean.RegistrationInfoObj;
import com.velneria.share.util.PropertyConfig;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.telratix.lpclasslibraries.utils.LPCommonUtils;
import com.telratix.lpclasslibraries.utils.LPJsonUtil;
import com.telratix.lpclasslibraries.utils.LPToastUtil;

import java.text.SimpleDateFormat;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/** 签到model**/
public class RegistrationHttp extends BaseHttp {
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
	public RegistrationHttp(int whatSuccess, Handler handler, Context context,
			String url,String playerId) {
		this.whatSuccess = whatSuccess;
		this.handler = handler;
		this.context = context;
		getDate(url,playerId);
	}
	/**
	 * 
	 * @param whatSuccess
	 * @param handler
	 * @param context
	 * @param url
	 * @param playerId
	 * @param dialog
	 */
	public RegistrationHttp(int whatSuccess, Handler handler, Context context,
			String url,String playerId,Dialog dialog) {
		this.whatSuccess = whatSuccess;
		this.handler = handler;
		this.context = context;
		getDate(url,playerId,dialog);
	}
	/**
	 * 
	 * @param url
	 * @param playerId
	 * 获取数据
	 */
	private void getDate(String url,String playerId){
		RequestParams params = new RequestParams();
		// The player id is the only form field sent.
		params.put("playerId", playerId);
		LPRequestUtils.clientPost(url, params, new LPNetCallBack() {

			@Override
			public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Bytes are decoded with the default charset and passed on unparsed.
				String data = new String (responseBody);
				onSuccessHandler(handler, data, whatSuccess);
				
			}

			@Override
			public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				onFailureHandler(handler, LPCommonUtils.getString(R.string.string_login_excption));				
			}
		});
	}
	/**
	 * 
	 * @param url
	 * @param playerId
	 * @param dialog
	 * 点击确定按钮再次签到
	 */
	private void getDate(String url,final String playerId,final Dialog dialog){
		RequestParams params = new RequestParams();
		params.put("playerId", playerId);
		LPRequestUtils.clientPost(url, params, new LPNetCallBack() {

			@Override
			public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String data = new String (responseBody);
				try {
					JSONObject obj = new JSONObject(data);
					int code = obj.getInt("code");
					// Code 200 means the player already signed in today. The stored value is
					// playerId, a colon and today's local date as yyyy-MM-dd, so player 7 gives
					// "7:" followed by that date.
					if (code == 200) {
						LPToastUtil.showToast(context, "亲，今天您已经签到过了，请明天再来");
						long time = System.currentTimeMillis();
						SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
						String tempTime = dateformat.format(time);
						PropertyConfig.getInstance(context).save("DATE", playerId+":"+tempTime);
						dialog.cancel();
					}else if (code == 204) {
						LPToastUtil.showToast(context, "没有这个用户，请重新登录");
						dialog.cancel();
					}else {
						// Any other code counts as a new sign-in and goes through the shared
						// success path with the raw JSON.
						onSuccessHandler(handler, data, whatSuccess);
						LPToastUtil.showToast(context, "签到成功");
						dialog.cancel();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// If the body is not JSON or lacks an integer code, it is reported as a
					// failure, and the dialog is left open, as it is on request failure.
					onFailureHandler(handler, LPCommonUtils.getString(R.string.string_login_excption));
				}
				
			}

			@Override
			public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				onFailureHandler(handler, LPCommonUtils.getString(R.string.string_login_excption));				
			}
		});
	}
	
	
	@Override
	void getData(Handler handler, BaseRespObj mBaseRespObj, int what) {
		// Code 200 ends in a toast only, so no message reaches the Handler.
		if (mBaseRespObj.getCode() == 200) {
			LPToastUtil.showToast(context, "亲，今天您已经签到过了，请明天再来");
		}else {
			// The data part becomes the sign-in details, sent under whatSuccess whatever what
			// holds.
			RegistrationInfoObj info = LPJsonUtil.parseJsonToBean(mBaseRespObj.getData(), RegistrationInfoObj.class);
			sendHandler(handler, info, whatSuccess);
		}
		
		
	}
	
	
}
