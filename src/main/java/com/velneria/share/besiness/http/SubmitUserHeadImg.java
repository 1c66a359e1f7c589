/*
 * Uploads an image file together with a phone value to the given URL, starting from the
 * constructor. The response body string goes to onSuccessHandler with the stored handler and code.
 * Failures send a fixed string resource through onFailureHandler. The getData override parses the
 * data field of the reply into a UserInfoObj and passes it to sendHandler with the given code.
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

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

/** 上传用户头像 */
public class SubmitUserHeadImg extends BaseHttp {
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
	 * @param imgFile
	 * @param user_id
	 */
	public SubmitUserHeadImg(Context mContext,Handler handler,
			int whatSuccess, String url,File imgFile,String user_id) {
		// The fields are set before the upload begins because the callbacks read mHandler and
		// whatSuccess.
		this.mContext = mContext;
		mHandler = handler;
		this.whatSuccess = whatSuccess;
		getData(url, imgFile, user_id);
	}
	
	/**
	 * 
	 * @param url
	 * @param imgFile
	 * @param user_id
	 */
	private void getData(String url,File imgFile,String user_id){
		RequestParams params = new RequestParams();
		// user_id is sent under the key phone, the same key the profile update uses.
		params.put("phone", user_id);
		// If the file cannot be opened, the exception is only printed and the post still goes out
		// with the phone field alone, so no imageUrl part is sent.
		try {
			params.put("imageUrl", imgFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		LPRequestUtils.clientPost(url, params, new LPNetCallBack() {
			
			@Override
			public void onRequestSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The bytes are decoded with the platform default charset.
				String data = new String(responseBody);
				onSuccessHandler(mHandler, data, whatSuccess);
			}

			@Override
			public void onRequestFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// The status code, body and error are ignored, and the same resource string is
				// sent for any failure.
				onFailureHandler(mHandler, LPCommonUtils.getString(R.string.string_login_excption));
			}
		});
	}
	
	
	@Override
	void getData(Handler handler, BaseRespObj mBaseRespObj, int what) {
		// The data field is parsed with fastjson into a UserInfoObj, and the result is forwarded
		// with the what it was given.
		UserInfoObj userInfo = JSON.parseObject(
				mBaseRespObj.getData(), UserInfoObj.class);
		sendHandler(handler, userInfo, what);
	}
	
   
}
