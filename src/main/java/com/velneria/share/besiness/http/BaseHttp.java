/*
 * Turns a server's JSON reply into Handler messages: onSuccessHandler parses the text into a
 * BaseRespObj, baseParse routes on its numeric code, and each subclass's getData posts the result
 * for the codes treated as success. Errors reach the handler as FAILURE messages carrying text,
 * and an expired token arrives as TOKEN_INVALID with a null obj. Some codes only show a toast and
 * send no message at all. The handler passed into each call is the only channel back to the
 * caller.
 */
package com.velneria.share.besiness.http;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.velneria.share.R;
import com.velneria.share.MyApplication;
import com.velneria.share.bean.BaseRespObj;
import com.telratix.lpclasslibraries.utils.LPCommonUtils;
import com.telratix.lpclasslibraries.utils.LPToastUtil;

public abstract class BaseHttp {
	/**
	 * A subclass's own success what value must differ from 0, -1 and -2, or the handler cannot
	 * tell success from these outcomes.
	 */
	public static final int START = 0;
	public static final int FAILURE = -1;
	public static final int TOKEN_INVALID = -2;
	protected void onStartHandler(Handler handler){
		handler.sendEmptyMessage(START);
	};
	
	protected void onFailureHandler(Handler handler, String msg){
		// A null or empty msg sends nothing, so the handler never learns that the request failed.
		if(!TextUtils.isEmpty(msg)){
			Message message = handler.obtainMessage();
			message.obj = msg;
			message.what = FAILURE;
			handler.sendMessage(message);
		}
	}
	
	protected void onSuccessHandler(Handler handler, String result,
									int what) {
		BaseRespObj requestBean = null;
		try {
			requestBean = JSON.parseObject(result,
					BaseRespObj.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A bean that is still null, because the text could not be parsed, becomes a generic
		// failure and never reaches baseParse.
		if (requestBean == null) {
			onFailureHandler(handler, LPCommonUtils.getString(R.string.get_date_failure));
			return;
		}
		baseParse(handler, requestBean, what);
		

	}
	
	protected void baseParse(Handler handler, BaseRespObj mBaseRespObj, int what){
		// Codes 200, 501, 604, 805 and 806 hand the bean to getData. Any code not listed falls to
		// default and posts nothing.
		switch (mBaseRespObj.getCode()) {
			case 200:
			case 501:
			case 806:
			case 805:
			case 604:
				getData(handler, mBaseRespObj, what);
				break;
			case 201:// 参数有误
				sendHandler(handler, "参数有误", FAILURE);
				break;
			case 202:// 注册码错误
				sendHandler(handler, "注册码错误", FAILURE);
				break;
			case 203:// 用户名或密码错误
				sendHandler(handler, "用户名或密码有误", FAILURE);
				break;
			case 204:// 没有这个用户
				sendHandler(handler, "没有这个用户,请重新登录", FAILURE);
				break;
			case 205:// 用户名过长
				sendHandler(handler, "用户名过长", FAILURE);
				break;
			case 206:// 注册用户已经存在
				sendHandler(handler, "注册用户已经存在", FAILURE);
				break;
			case 207:// 获取验证码失败
				sendHandler(handler, "获取验证码失败", FAILURE);
				break;
			case 304:// token令牌已经过期或无效
				sendHandler(handler, null, TOKEN_INVALID);
				break;
			// Codes 502 through 703 only toast on the application context and post no message, so
			// the handler never hears that the request ended.
			case 502:
				LPToastUtil.showToast(MyApplication.getContext(), "亲！分享太过频繁了，请过一会再来吧");
				break;
			case 602:
				LPToastUtil.showToast(MyApplication.getContext(), "亲！您的账户余额不足");
				break;
			case 603:
				LPToastUtil.showToast(MyApplication.getContext(), "上次提现未完成，暂时不能提现");
				break;
			case 701:
				LPToastUtil.showToast(MyApplication.getContext(), "亲！卡号已存在，不能重复添加");
				break;
			case 702:
				LPToastUtil.showToast(MyApplication.getContext(), "此卡不存在");
				break;

			case 703:
				LPToastUtil.showToast(MyApplication.getContext(), "此卡暂不支持");
				break;

			// Codes 800, 801, 802 and 804 deliver the data and also show a toast; 803 is not among
			// them.
			case 800:
			case 801:
			case 802:
			case 804:
				getData(handler, mBaseRespObj, what);
				LPToastUtil.showToast(MyApplication.getContext(), "签到成功");
				break;

			default:
				break;
			}
		}
	
	
	protected void sendHandler(Handler handler, Object object, int what){
		Message msg = handler.obtainMessage();
		msg.obj = object;
		msg.what = what;
		handler.sendMessage(msg);
	}
	
	/**
	 * Package-private, so only subclasses in this package can implement it.
	 */
	abstract void getData(Handler handler, BaseRespObj mBaseRespObj, int what);
}
